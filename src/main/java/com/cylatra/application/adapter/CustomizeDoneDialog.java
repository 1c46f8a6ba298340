/*
 * Confirmation dialog on the dialog_customize_done layout, set up in initViews with the app
 * typeface on the title, the text and both buttons. The Yes button forwards its click to the
 * optional listener from setYesClickListener and then dismisses; No calls onBackPressed, which
 * matches the back key.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.lib.BaseDialog;

public class CustomizeDoneDialog extends BaseDialog {

    private TextView titleText;
    private TextView infoText;
    private Button yesButton;
    private Button noButton;

    /**
     * Stored in a field rather than bound to the button, so setYesClickListener works even before
     * the views are found.
     */
    private View.OnClickListener clickListener;

    public CustomizeDoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_customize_done);

        // Views
        titleText = findViewById(R.id.text_title);
        infoText = findViewById(R.id.text_info);
        yesButton = findViewById(R.id.button_yes);
        noButton = findViewById(R.id.button_no);

        // Fonts
        titleText.setTypeface(AppHelper.getTypeface(getContext()));
        infoText.setTypeface(AppHelper.getTypeface(getContext()));
        yesButton.setTypeface(AppHelper.getTypeface(getContext()));
        noButton.setTypeface(AppHelper.getTypeface(getContext()));

        // Actions
        noButton.setOnClickListener((v) -> onNoClick(v));
        yesButton.setOnClickListener((v) -> onYesClick(v));
    }

    private void onNoClick(View v) {
        onBackPressed();
    }

    private void onYesClick(View v) {
        if(clickListener != null){
            clickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Returns this for chaining; a later call replaces the earlier listener.
     */
    public CustomizeDoneDialog setYesClickListener(View.OnClickListener listener){
        this.clickListener = listener;
        return this;
    }
}
