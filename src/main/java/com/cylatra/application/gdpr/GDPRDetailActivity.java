/*
 * Shows a fixed privacy policy, written as inline HTML, in a WebView that the activity creates in
 * code, so no layout resource is used.
 */
package com.cylatra.application.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy.
 */
public class GDPRDetailActivity extends Activity {

    private static final String POLICY = "<h3>Privacy Policy</h3>"
            + "<p>This app shows ads. The ad provider may use your device's advertising ID to choose them.</p>"
            + "<p>The app records anonymous usage events and error reports to improve the app.</p>"
            + "<p>A review you send is stored with the e-mail address you enter, if any.</p>"
            + "<p>Backgrounds you add from the camera or the gallery stay on your device.</p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built with this activity as its context and becomes the entire content
        // view.
        WebView webView = new WebView(this);
        webView.loadData(POLICY, "text/html", "UTF-8");
        setContentView(webView);
    }
}
