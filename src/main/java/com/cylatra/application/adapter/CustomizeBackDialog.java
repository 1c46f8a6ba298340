/*
 * Two-button confirmation dialog on the dialog_customize_back layout. initViews inflates it, gives
 * all four views the app typeface and wires the buttons: Yes calls the listener stored by
 * setYesClickListener, if there is one, and then dismisses, while No is treated like the back key.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.lib.BaseDialog;

public class CustomizeBackDialog extends BaseDialog {

    private TextView titleText;
    private TextView infoText;
    private Button yesButton;
    private Button noButton;

    /**
     * Read only when Yes is clicked, so it can be set before or after initViews; when it is null,
     * Yes just closes the dialog.
     */
    private View.OnClickListener clickListener;

    public CustomizeBackDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_customize_back);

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
        // Going through onBackPressed rather than dismiss gives No the same handling as the back
        // key.
        onBackPressed();
    }

    private void onYesClick(View v) {
        if(clickListener != null){
            clickListener.onClick(v);
        }
        dismiss();
    }

    public CustomizeBackDialog setYesClickListener(View.OnClickListener listener){
        this.clickListener = listener;
        return this;
    }
}
