/*
 * Static helpers that each show one toast or dialog at once and keep no state between calls. The
 * two toast helpers show a short toast. Each dialog helper builds its dialog on the given activity
 * or context, passes the callbacks through the dialog's chained setters and calls show() last, so
 * every listener is attached before the dialog appears. The caller's listeners go through
 * unchanged and run only when the dialog invokes them.
 */
package com.cylatra.application;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.application.adapter.CustomizeBackDialog;
import com.cylatra.application.adapter.CustomizeDoneDialog;
import com.cylatra.application.adapter.MissingDialog;
import com.cylatra.application.adapter.RateDialog;
import com.cylatra.application.adapter.ReviewDialog;
import com.cylatra.application.ads.rewarded.DailyPreviewDialog;
import com.cylatra.application.ads.rewarded.RewardDialog;
import com.cylatra.tools.remote.WallpaperInfo;

/**
 * Shows the app's toasts and dialogs.
 */
public class Toaster {

    /**
     * Same as showToast; it is an overload of show that takes a context and a message.
     */
    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks to save the customization; onYes runs on Yes.
     */
    public static void show(Activity activity, View.OnClickListener onYes) {
        new CustomizeDoneDialog(activity).setYesClickListener(onYes).show();
    }

    public static void showExitDialog(Activity activity, View.OnClickListener onYes) {
        new CustomizeBackDialog(activity).setYesClickListener(onYes).show();
    }

    public static void showMessage(Activity activity, String message) {
        // The message goes into the dialog's text_title view, replacing what that view held,
        // before the dialog is shown.
        MissingDialog dialog = new MissingDialog(activity);
        ((TextView) dialog.findViewById(R.id.text_title)).setText(message);
        dialog.show();
    }

    public static void showRatePrompt(Context context, View.OnClickListener onYes) {
        new RateDialog(context).setYesClickListener(onYes).show();
    }

    public static void showReviewSent(Context context) {
        new ReviewDialog(context).show();
    }

    /**
     * Offers to buy the wallpaper; the context must be an Activity.
     */
    public static void showWithAction(Context context, View.OnClickListener onYes, WallpaperInfo item) {
        // The cast throws ClassCastException when the context is not an Activity, before any
        // dialog is built.
        new DailyPreviewDialog((Activity) context).setItem(item).setOnYesListener(onYes).show();
    }

    public static void showWithAction(Activity activity, View.OnClickListener onWatch, View.OnClickListener onClose, boolean autoDismiss, String rewardText) {
        new RewardDialog(activity).setOnWatchListener(onWatch).setOnCloseListener(onClose).setAutoDismiss(autoDismiss).setRewardText(rewardText).show();
    }
}
