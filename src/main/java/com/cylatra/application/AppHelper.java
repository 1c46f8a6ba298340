package com.cylatra.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import com.cylatra.tools.analytics.AnalyticsEvents;

/**
 * Font, store-link and text helpers shared by the screens.
 */
public class AppHelper {

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * Gives the package id of a store link: "market://details?id=com.app&referrer=x" and
     * "com.app&referrer=x" both give "com.app".
     */
    public static String normalize(String link) {
        // Keeps the text before the first "&"; a link with no "&" stays whole.
        String id = link.split("&")[0];
        // indexOf gives -1 when there is no "=", so the whole id is kept: "com.app" stays
        // "com.app".
        return id.substring(id.indexOf('=') + 1);
    }

    /**
     * Logs the click and opens the store page of the promoted app; url is its package id, with
     * any referrer appended.
     */
    public static void openPromoLink(Context context, String url, AnalyticsEvents.AdPlacement placement, AnalyticsEvents.CrossPromoSource source) {
        AnalyticsEvents.logCrossPromo(placement, source, normalize(url));
        // The url goes to the store unchanged, so any referrer stays in the link.
        openStorePage(context, url);
    }

    /**
     * Opens the store app, or the web store when no app handles market links.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // The same id is used; if no browser handles it either, this second call throws out of
            // the method.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
    }
}
