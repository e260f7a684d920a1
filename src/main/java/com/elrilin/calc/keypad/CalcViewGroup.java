/*
 * Layout counterpart of CalcView: it casts the activity's app controller to CalculatorActivity
 * once when constructed and exposes it through a public field and a getter.
 */
package com.elrilin.calc.keypad;

import android.content.Context;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;
import com.elrilin.g.calculator.CalculatorActivity;

public abstract class CalcViewGroup extends BaseLayout
{
	public final CalculatorActivity calcApp;

	protected CalcViewGroup(Context context, AppActivity app)
	{
		super(context, app);
		// The cast throws ClassCastException whenever the controller is of another type.
		calcApp = (CalculatorActivity) app.getAppController();
	}

	@Override
	protected String getLogTag()
	{
		return "CVG";
	}

	public CalculatorActivity getCalcApp()
	{
		return calcApp;
	}
}
