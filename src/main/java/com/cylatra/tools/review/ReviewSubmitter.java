/*
 * Holds the Firestore instance for the app. initialize must run before getFirestore returns
 * anything but null, and DailyCounter depends on it. submitReview writes one review document per
 * call.
 */
package com.cylatra.tools.review;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatra.application.App;
import com.cylatra.application.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReviewSubmitter
{
    /**
     * Null until initialize runs.
     */
    private static FirebaseFirestore firestore;

    public static void initialize()
    {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey(App.getInstance().getResources().getString(R.string.google_api_key))
                .setApplicationId(App.getInstance().getResources().getString(R.string.google_app_id))
                .setDatabaseUrl(App.getInstance().getResources().getString(R.string.firebase_database_url))
                .setProjectId(App.getInstance().getResources().getString(R.string.firebase_project_id))
                .setStorageBucket(App.getInstance().getResources().getString(R.string.firebase_storage_bucket))
                .build();

        // The name "Live" differs from AssetDownloader's "LiveW", so both can register the same
        // options. A second initialize call with this name throws IllegalStateException.
        firestore = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(App.getInstance(), options,"Live"));
    }

    /**
     * The androidVersion argument is stored under that name. The add call is not awaited, so a
     * failed write goes unnoticed.
     */
    public static void submitReview(String version, String appName, String androidVersion, int rating, String mail, String text)
    {
        Map<String, Object> data = new HashMap<>();
        // The date comes from the device clock, not from a server timestamp. The rating is stored
        // without a range check.
        data.put("date", new Date());
        data.put("rate", rating);
        data.put("mail", mail);
        data.put("message", text);
        data.put("app", appName);
        data.put("appVersion", version);
        data.put("androidVersion", androidVersion);
        // add creates a new document with a generated ID, so each call stores a separate review,
        // duplicates included.
        firestore.collection("reviews").add(data);
    }

    public static FirebaseFirestore getFirestore()
    {
        return firestore;
    }
}
