/*
 * Rating prompt with Yes and No buttons that logs an analytics event for each way it can close.
 * initViews inflates dialog_rate, sets the app typeface and installs a default Yes handler by
 * calling setYesClickListener(null); a later call replaces that handler with one wrapping the
 * caller's listener. Yes, No and the back key each log their own event before closing.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.lib.BaseDialog;
import com.cylatra.tools.analytics.AnalyticsEvents;

public class RateDialog extends BaseDialog {

    private TextView titleText;
    private TextView infoText;
    private Button yesButton;
    private Button noButton;

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_rate);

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
        setYesClickListener(null);
        noButton.setOnClickListener((v) -> onNoClick(v));
    }

    /**
     * Dismisses directly, so the back-pressed event is not logged for No.
     */
    private void onNoClick(View v) {
        AnalyticsEvents.logRateDialogNo();
        dismiss();
    }

    /**
     * Needs yesButton, so it works only after initViews has run; the listener is captured in the
     * lambda rather than stored in a field.
     */
    public RateDialog setYesClickListener(View.OnClickListener listener) {
        yesButton.setOnClickListener((v) -> onYesClick(listener, v));
        return this;
    }

    private void onYesClick(View.OnClickListener listener, View v) {
        AnalyticsEvents.logRateDialogYes();
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        AnalyticsEvents.logRateDialogBackPressed();
        super.onBackPressed();
    }
}
