/*
 * A Panel with no flags and an indeterminate ProgressBar as its body, so it has a shadow but no
 * close button and cannot be dragged.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.widget.ProgressBar;

import com.elrilin.app.AppActivity;

/**
 * A typical progress indicator.
 */
public class LoadingPanel extends Panel {

	public LoadingPanel(final Context context, final AppActivity appActivity,
			String text) {
		super(context, appActivity, text, 0);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		setBody(progressBar);
	}

}
