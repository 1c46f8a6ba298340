/*
 * Holds one shared FirebaseAnalytics instance that every logging method writes to. init must run
 * before any other method, because each of them uses the field that init sets, and init also tags
 * the user with the app id. Events carry either an empty bundle or one string under a fixed key.
 */
package com.cylatra.tools.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cylatra.application.App;

public class AnalyticsLogger {
    private static FirebaseAnalytics firebaseAnalytics;

    static void logEvent(String code) {
        firebaseAnalytics.logEvent(code, new Bundle());
    }

    static void logEventWithValue(String code, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("tornado_value", value);
        firebaseAnalytics.logEvent(code, bundle);
    }


    public static void setScreen(Activity act, String screen_name) {
        firebaseAnalytics.setCurrentScreen(act, screen_name, null);
    }

    @SuppressLint("MissingPermission")
    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserProperty("app_id", App.getAppId());
    }
}
