/*
 * Shows promoted apps in a two-column grid. It requests the featured list from AssetDownloader,
 * parses the bytes as a JSON array of PromoApp with Gson and hands the result to a
 * FeaturedAdapter. On a download failure or a parse error it passes null instead, which makes the
 * adapter use the list bundled in resources. It also logs analytics when the screen is shown and
 * when the user goes back.
 */
package com.cylatra.application.featured;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cylatra.application.R;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.PromoApp;

import java.lang.reflect.Type;
import java.util.List;

public class FeaturedActivity extends AppCompatActivity {
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_featured);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));


        AssetDownloader.getFeaturedApps(new AssetDownloader.BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String jsonString = new String(bytes);
                Gson gson = new Gson();


                Type collectionType = new TypeToken<List<PromoApp>>() {
                }.getType();
                List<PromoApp> apps;
                try {
                    // A JSON null also yields null here, which the adapter handles the same way as
                    // a failure.
                    apps = gson.fromJson(jsonString, collectionType);
                } catch (JsonParseException e) {
                    // Not a valid list, such as a truncated or error page: use the bundled list
                    apps = null;
                }

                recyclerView.setAdapter(new FeaturedAdapter(FeaturedActivity.this, apps));
            }

            @Override
            public void onFailure() {
                // Fall back to the locally bundled list
                recyclerView.setAdapter(new FeaturedAdapter(FeaturedActivity.this, null));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only the first time the screen is shown.
        AnalyticsEvents.logFeaturedScreen(this);
    }


    @Override
    public void onBackPressed() {
        AnalyticsEvents.logFeaturedBackPressed();
        super.onBackPressed();
    }
}
