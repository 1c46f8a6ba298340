/*
 * Shows a reward offer dialog with a title text and a single watch-video button. The text and the
 * click listener can be set before or after the views exist. setRewardText stores the text, and
 * initViews applies it once the layout is inflated. Pressing the button runs the watch listener
 * and then closes the dialog.
 */
package com.cylatra.application.ads.rewarded;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.lib.BaseDialog;

public class RewardDialog extends BaseDialog {
    private Activity activity;
    private View.OnClickListener watchListener;
    private TextView titleView;
    private TextView videoTextView;
    private Button videoButton;
    /**
     * Holds the title text so a value set before initViews is not lost and can be applied when the
     * views appear.
     */
    private String rewardText;

    public RewardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_reward);
        titleView = findViewById(R.id.text_title);
        videoTextView = findViewById(R.id.text_video);
        videoButton = findViewById(R.id.button_video);
        
        // Apply the app font to all text elements and buttons
        titleView.setTypeface(AppHelper.getTypeface(getContext()));
        videoTextView.setTypeface(AppHelper.getTypeface(getContext()));
        videoButton.setTypeface(AppHelper.getTypeface(getContext()));
        
        // The lambda routes clicks to onVideoClicked, which reads watchListener at click time, so
        // a listener set after initViews still takes effect.
        videoButton.setOnClickListener(view -> onVideoClicked(view));
        
        // Show the reward text set before the views were created
        if (titleView != null) {
            titleView.setText(rewardText);
        }
    }

    private void onVideoClicked(View view) {
        if (watchListener != null) {
            watchListener.onClick(view);
        }
        // Dismissal follows the listener call and happens even when no listener was set.
        dismiss();
    }

    /**
     * Returns this so the setters can be chained while building the dialog.
     */
    public RewardDialog setOnWatchListener(View.OnClickListener watchListener) {
        this.watchListener = watchListener;
        return this;
    }

    /**
     * If this is called before initViews, the text is kept and applied when the views are
     * created.
     */
    public RewardDialog setRewardText(String rewardText) {
        this.rewardText = rewardText;
        // titleView stays null until initViews runs; in that case the stored text is applied there
        // instead.
        if (titleView != null) {
            titleView.setText(rewardText);
        }
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public RewardDialog setAutoDismiss(boolean autoDismiss) {
        return this;
    }

    public RewardDialog setOnCloseListener(View.OnClickListener listener) {
        return this;
    }
}
