/*
 * One-button notice dialog on the dialog_missing layout: initViews sets the app typeface on the
 * title and the button, and the button, found under the id button_yes, simply dismisses the
 * dialog.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.lib.BaseDialog;

public class MissingDialog extends BaseDialog {

    private TextView titleText;
    private Button okButton;

    public MissingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_missing);

        // Views
        titleText = findViewById(R.id.text_title);
        okButton = findViewById(R.id.button_yes);

        // Fonts
        titleText.setTypeface(AppHelper.getTypeface(getContext()));
        okButton.setTypeface(AppHelper.getTypeface(getContext()));

        // Actions
        okButton.setOnClickListener((v) -> onOkClick(v));
    }

    /**
     * Calls dismiss rather than onBackPressed, so nothing tied to the back key runs.
     */
    private void onOkClick(View v) {
        dismiss();
    }
}
