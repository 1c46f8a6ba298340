/*
 * Tests the featured-apps screen reached from the main screen. The main screen is built and idled
 * first so the featured list it downloads has arrived before the button is tapped. The first test
 * checks that the tiles come from the bucket's list with this app left out, and that tapping a
 * tile opens the store and logs an analytics event. The second points the firebase.storage.dir
 * property at an empty folder, then at a cut-short copy of the list, and expects the bundled
 * four-app list both times.
 */
package com.cylatra.application.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.R;
import com.cylatra.application.SettingsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J8: the main screen's Featured button opens the two-column grid of promoted apps.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedTest {
    /**
     * A new empty folder for each test, removed afterwards; it serves as a bucket with no files.
     */
    @Rule
    public TemporaryFolder emptyBucket = new TemporaryFolder();

    /** The main screen (which starts the featured download), then its Featured button. */
    private FeaturedActivity openFeatured() {
        SettingsActivity main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the download the main screen started finish before the Featured button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.button_featured).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return featured;
    }

    /** The titles of the tiles, checking that each tile shows its preview and icon. */
    private static List<String> titles(FeaturedActivity featured) {
        RecyclerView grid = featured.findViewById(R.id.recycler_featured);
        List<String> titles = new ArrayList<>();
        // Only tiles the grid has laid out are children, so this reads the visible tiles in grid
        // order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            assertNotNull(((ImageView) tile.findViewById(R.id.featured_img)).getDrawable());
            assertNotNull(((ImageView) tile.findViewById(R.id.featured_icon)).getDrawable());
            titles.add(((TextView) tile.findViewById(R.id.featured_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsTheBucketsAppsWithoutThisAppAndATileOpensTheStore() {
        FeaturedActivity featured = openFeatured();
        // The bucket's list holds this app too ("Live Wallpaper", com.cylatra.application).
        assertEquals(Arrays.asList("Featured App One", "Featured App Two", "Featured App Three"), titles(featured));

        ((RecyclerView) featured.findViewById(R.id.recycler_featured)).getChildAt(0).performClick();
        Intent store = shadowOf(featured).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the tapped app's id and a URL-encoded referrer, with "=" written
        // as %3D.
        assertEquals("market://details?id=com.example.featured1&referrer=utm_source%3Dfeatured_apps_server", store.getDataString());
        // Events are read from the analytics instance's events list; the last one belongs to the
        // tap.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(featured).events;
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("CrossPromo_All", last.first);
        // The logged value is "fese_" followed by the tapped app's package.
        assertEquals("fese_com.example.featured1", last.second.getString("tornado_value"));
    }

    @Test
    public void showsTheBundledListWhenTheDownloadFailsOrIsCutShort() throws Exception {
        // The real bucket path is kept to restore in finally and to read the full list from later.
        String bucket = System.getProperty("firebase.storage.dir");
        System.setProperty("firebase.storage.dir", emptyBucket.getRoot().getPath());
        try {
            List<String> bundled = Arrays.asList("Featured App One", "Featured App Two", "Featured App Three", "Featured App Four");
            assertEquals(bundled, titles(openFeatured()));

            // A list that arrives cut short is not JSON; the bundled list shows as well.
            byte[] list = Files.readAllBytes(new File(bucket, "cross_promo/featured/apps.json").toPath());
            File cut = new File(emptyBucket.getRoot(), "cross_promo/featured/apps.json");
            cut.getParentFile().mkdirs();
            // Only the first half of the bytes is written (integer division), so the file ends
            // mid-JSON and cannot be parsed.
            Files.write(cut.toPath(), Arrays.copyOf(list, list.length / 2));
            assertEquals(bundled, titles(openFeatured()));
        } finally {
            System.setProperty("firebase.storage.dir", bucket);
        }
    }
}
