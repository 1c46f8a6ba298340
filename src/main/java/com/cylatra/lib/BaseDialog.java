package com.cylatra.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog that sets up its views in the constructor, so setters called right after construction
 * find them.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		// Must come before the content view is set, which initViews() does next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before subclass field initializers, so initViews() cannot rely on them.
		initViews();
	}

	/**
	 * Sets the content view and finds its views; runs once, inside the constructor.
	 */
	protected void initViews() {
	}
}
