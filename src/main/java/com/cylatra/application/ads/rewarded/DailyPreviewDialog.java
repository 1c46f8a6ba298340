package com.cylatra.application.ads.rewarded;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.lib.BaseDialog;
import com.cylatra.tools.remote.WallpaperInfo;

public class DailyPreviewDialog extends BaseDialog {
    private Activity activity;
    private View.OnClickListener yesListener;
    private WallpaperInfo item;
    private TextView titleView;
    private TextView infoView;
    private ImageView previewImage;
    private Button yesButton;
    private Button noButton;

    public DailyPreviewDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_daily_preview);
        titleView = findViewById(R.id.text_title);
        infoView = findViewById(R.id.text_info);
        previewImage = findViewById(R.id.image_preview);
        yesButton = findViewById(R.id.button_yes);
        noButton = findViewById(R.id.button_no);
        
        // Apply the app font to all text elements and buttons
        titleView.setTypeface(AppHelper.getTypeface(getContext()));
        infoView.setTypeface(AppHelper.getTypeface(getContext()));
        yesButton.setTypeface(AppHelper.getTypeface(getContext()));
        noButton.setTypeface(AppHelper.getTypeface(getContext()));
        
        yesButton.setOnClickListener(view -> onYesClicked(view));
        noButton.setOnClickListener(view -> onNoClicked(view));
        
        // Set initial values if item is already provided
        if (item != null) {
            // thumbnail is set as a bitmap, and the price text comes from getViewType().
            previewImage.setImageBitmap(this.item.thumbnail);
            String text = "Buy this wallpaper for " + item.getViewType() + " coins?";
            infoView.setText(text);
        }
    }

    /**
     * The yes listener runs before dismiss, so it still sees the dialog in its open state.
     */
    private void onYesClicked(View view) {
        if (yesListener != null) {
            yesListener.onClick(view);
        }
        dismiss();
    }

    private void onNoClicked(View view) {
        dismiss();
    }

    public DailyPreviewDialog setOnYesListener(View.OnClickListener yesListener) {
        this.yesListener = yesListener;
        return this;
    }

    /**
     * This may be called before or after initViews; the views are updated only if they already
     * exist.
     */
    public DailyPreviewDialog setItem(WallpaperInfo item) {
        this.item = item;
        // If the views are already initialized, update them
        if (previewImage != null) {
            previewImage.setImageBitmap(item.thumbnail);
        }
        // Only titleView is checked here, but infoView is the one written, on the basis that both
        // are found together in initViews.
        if (titleView != null) {
            String text = "Buy this wallpaper for " + this.item.getViewType() + " coins?";
            infoView.setText(text);
        }
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
