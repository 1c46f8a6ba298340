package com.cylatra.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain message with an OK button; it shows itself when created.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// A null listener leaves OK to just dismiss the dialog.
		setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
		// Callers must not call show() again.
		show();
	}
}
