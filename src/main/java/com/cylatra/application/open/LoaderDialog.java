/*
 * Full-screen dialog that shows a timed, simulated loading bar and then closes. After show(), a
 * tick first runs at 600 ms and then every 100 ms, adding 100 to progress and updating the bar and
 * label. Once progress passes 10000, the tick calls scheduleFinish, which waits 800 ms, runs the
 * FinishCallback, stops the ticks and dismisses. Callers may call scheduleFinish earlier to close
 * sooner, and should set the callback before the finish runs.
 */
package com.cylatra.application.open;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;

public class LoaderDialog extends Dialog {
    private TextView titleView, loadingText;
    private ProgressBar progressBar;
    private Context context;
    private FinishCallback finishCallback;

    /**
     * Counts in hundredths of a percent: 100 ticks reach 10000, and the tick that passes it runs
     * at about 10.6 s, before the 800 ms finish delay.
     */
    private int progress = 0;
    private Handler handler;
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            progress += 100;
            if (progress > 10000) {
                scheduleFinish();
            } else {
                // Removing before reposting keeps only a single tick pending.
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100);

                int convertedProgress = 0;

                // For a bar with max 100, progress 2500 gives 25 and the label reads "Loading...
                // (25%)"; the result is clamped to 0..100.
                convertedProgress = Math.abs(progressBar.getMax() * progress / 10000);
                if (convertedProgress < 0) convertedProgress = 0;
                if (convertedProgress > 100) convertedProgress = 100;

                progressBar.setProgress(convertedProgress);
                loadingText.setText("Loading... (" + convertedProgress + "%)");
            }
        }
    };


    public LoaderDialog(Context context) {
        super(context, R.style.AppTheme);
        this.context = context;
        setContentView(R.layout.dialog_loader);

        titleView = (TextView) findViewById(R.id.app_title);
        loadingText = (TextView) findViewById(R.id.text_load_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        titleView.setTypeface(AppHelper.getTypeface(this.context));
        loadingText.setTypeface(AppHelper.getTypeface(this.context));

        handler = new Handler();
    }


    @Override
    public void show() {
        super.show();
        handler.postDelayed(progressUpdater, 600);
    }


    @Override
    public void onBackPressed() {
        try {
            setCancelable(false);
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }


    public int getProgress() {
        return progress;
    }


    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }


    public void scheduleFinish() {
        // The Handler is bound to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            completeAndDismiss();
        }, 800);
    }


    private void completeAndDismiss() {
        if (this.finishCallback != null) {
            // The callback runs while the dialog is still showing, before the ticks are removed.
            this.finishCallback.onFinishCallback();
        }

        handler.removeCallbacks(progressUpdater);
        try {
            // dismiss can throw when the window's activity is already gone; such errors are
            // reported and swallowed.
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }


    public interface FinishCallback {
        void onFinishCallback();
    }
}
