/*
 * Abstract base for calculator views that casts the host activity's app controller to
 * CalculatorActivity once, at construction, and shares it with subclasses.
 */
package com.elrilin.calc.keypad;

import android.content.Context;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;
import com.elrilin.g.calculator.CalculatorActivity;

public abstract class CalcView extends BaseView
{
	protected final CalculatorActivity calcApp;

	protected CalcView(Context context, AppActivity app)
	{
		super(context, app);
		// The cast throws ClassCastException if the controller is not a CalculatorActivity, so the
		// view cannot be built under any other controller.
		calcApp = (CalculatorActivity) app.getAppController();
	}

	@Override
	protected String getLogTag()
	{
		return "CV";
	}

	public CalculatorActivity getCalcApp()
	{
		return calcApp;
	}
}
