/*
 * One link in a fallback chain of ad sources. show runs at most once until reset is called. It
 * jumps to next when the ad's string resource is empty or reading it throws; otherwise it calls
 * onDisplay on the UI thread. Subclasses override onDisplay to request their ad, call showNext on
 * failure and finish on success; finish runs onFinish once until reset clears both flags.
 */
package com.cylatra.application.ads.base;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cylatra.application.ErrorReporter;

public class BaseAd {

    /**
     * String resource read in show; an empty value means this source is skipped in favour of next.
     */
    protected int adResId;
    protected String adKey;
    /**
     * Set on the first show; later calls only log until reset clears it.
     */
    protected boolean started;
    protected boolean finished;
    /**
     * Following source tried by showNext; null ends the chain.
     */
    public BaseAd next;

    public BaseAd(int resId) {
        adResId = resId;
    }

    /**
     * Returns this so construction can be chained with setKey.
     */
    public BaseAd setNext(BaseAd nextAd) {
        next = nextAd;
        return this;
    }

    public BaseAd setKey(String key) {
        adKey = key;
        return this;
    }

    /**
     * Must be called before the chain can display again, since show and finish both stop on their
     * flags.
     */
    public void reset() {
        started = false;
        finished = false;
    }

    public void show(Activity activity, @Nullable AdLoadListener adLoadListener) {
        Log.d("TAG", "native ad debugging "+adKey + "  --  run");

        if (!started) {
            Log.d("TAG", "native ad debugging "+adKey + "  --  run false");
            started = true;
            try {
                String value = activity.getResources().getString(adResId);
                // Example: a resource whose value is "" goes straight to showNext without calling
                // onDisplay.
                if ("".equals(value)) {
                    Log.d("TAG", "native ad debugging "+adKey + "  --  run next");
                    showNext(activity, adLoadListener);
                } else {
                    Log.d("TAG", "native ad debugging "+adKey + "  --  run display");
                    activity.runOnUiThread(() -> displayAd(activity, adLoadListener));
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
                showNext(activity, adLoadListener);
            }
        } else {
            Log.d("TAG", "native ad debugging "+adKey + "  --  run true");
        }
    }

    private void displayAd(Activity activity, @Nullable AdLoadListener adLoadListener) {
        onDisplay(activity, adLoadListener);
    }

    protected void onDisplay(Activity activity, @Nullable AdLoadListener adLoadListener) {

    }

    /**
     * A null next silently ends the chain; a next that has already started only logs, because its
     * own started flag is set.
     */
    protected void showNext(Activity activity, @Nullable AdLoadListener adLoadListener) {
        if (next != null)
            try {
                next.show(activity, adLoadListener);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                ErrorReporter.report(e);
            }
    }
    public void destroy() {

    };

    /**
     * Repeated success callbacks reach onFinish only once per reset.
     */
    public void finish() {
        if (!finished) {
            finished = true;
            onFinish();
        }
    }

    protected void onFinish() {

    }

    public interface AdLoadListener {
        void onAdFinishedLoading();
    }
}
