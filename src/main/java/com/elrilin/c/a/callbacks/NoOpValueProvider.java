/*
 * ValueProvider that answers every request synchronously by passing the fixed value 99 to the
 * listener's onFinished.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.AppActivity;
import com.elrilin.app.ResultListener;

public class NoOpValueProvider extends BaseComponent implements ValueProvider {

	public NoOpValueProvider(AppActivity host) {
		super(host);
	}

	@Override
	public void provideValue(ResultListener listener) {
		listener.onFinished(99);
	}
}
