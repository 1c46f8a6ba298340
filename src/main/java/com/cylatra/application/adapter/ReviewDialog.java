/*
 * Single-button review prompt on dialog_review. initViews sets the typeface and installs a default
 * handler through setReviewClickListener(null); calling it again with a listener replaces that
 * handler. The button logs its analytics event, runs the listener if one is set and dismisses,
 * while the back key logs a separate event before the normal back handling.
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

public class ReviewDialog extends BaseDialog {

    private TextView titleText;
    private Button reviewButton;

    public ReviewDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_review);

        // Views
        titleText = findViewById(R.id.text_title);
        reviewButton = findViewById(R.id.button_yes);

        // Fonts
        titleText.setTypeface(AppHelper.getTypeface(getContext()));
        reviewButton.setTypeface(AppHelper.getTypeface(getContext()));

        // Actions
        setReviewClickListener(null);
    }

    /**
     * Requires reviewButton from initViews; each call overwrites the previous click handler.
     */
    public ReviewDialog setReviewClickListener(View.OnClickListener listener) {
        reviewButton.setOnClickListener((v) -> onReviewClick(listener, v));
        return this;
    }

    private void onReviewClick(View.OnClickListener listener, View v) {
        AnalyticsEvents.logReviewDialogOk();
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        AnalyticsEvents.logReviewDialogBack();
        super.onBackPressed();
    }
}
