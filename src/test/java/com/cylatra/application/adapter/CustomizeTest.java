/*
 * Drives the Customize screen under Robolectric the way a user would. It starts from the main
 * screen's Customize button, moves between categories, taps value rows and checks what reaches the
 * "choices" preferences, PreferenceStore's settings and the activity's data store. The helpers
 * reach each category's RecyclerView by child index in the view pager and each row by child index
 * in that list, so the expected positions follow the layout of the pages. Other tests cover
 * back-press handling, previews drawn in the background, the promo page's rating and review flow,
 * and AssetDownloader's icon-app list, which is kept in memory between tests and is reset by
 * forcing a failed download.
 */
package com.cylatra.application.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppConfig;
import com.cylatra.application.R;
import com.cylatra.application.SettingsActivity;
import com.cylatra.application.ads.interstitial.CrossPromoInterstitialAd;
import com.cylatra.application.featured.FeaturedActivity;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.config.PreferenceStore;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.review.ReviewSubmitter;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

    /** Opens Customize as the main screen's Customize button does. */
    private static CustomizeActivity open() {
        SettingsActivity main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Drains the main looper so the work the main screen posts during setup runs before its
        // button is clicked.
        idle();
        main.findViewById(R.id.button_customize).performClick();
        // Reuses the intent the button really started, so Customize receives the same extras as in
        // the app.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; this is how posted UI work and callbacks are
        // delivered in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView page(CustomizeActivity activity, int category) {
        // Treats the pager's child at index category as that category's page, so every page must
        // be attached in category order.
        return activity.viewPager.getChildAt(category).findViewById(R.id.recycler_content);
    }

    private static ImageView value(RecyclerView page, int row) {
        // Child indexes count title rows too. A row without an image view gives null here, which
        // the preview test accepts.
        return page.getChildAt(row).findViewById(R.id.image);
    }

    private static void pressYes() {
        // Clicks Yes on whichever dialog was shown last, then idles so the dialog's follow-up work
        // runs before the next check.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        idle();
    }

    /** Waits for the preview job to put a bitmap other than old on the view. */
    private static Bitmap awaitPreview(ImageView view, Bitmap old) throws InterruptedException {
        // Polls up to 400 times with a 25 ms sleep, about ten seconds in all, because previews are
        // drawn off the main thread. Each pass idles first so the result posted back to the main
        // looper can reach the view.
        for (int i = 0; i < 400; i++) {
            idle();
            // The comparison is by identity with old, so a redraw counts only when a new Bitmap
            // object is set. Passing null accepts the first bitmap.
            if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != old) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no new preview");
    }

    @Test
    public void doneStoresValuesChosenInTwoCategories() {
        CustomizeActivity activity = open();
        // The pager takes its first page's height, so that page's rows show without a tap or wait.
        assertTrue(activity.viewPager.getHeight() > 0);
        // A non-empty visible rectangle for row 1 shows the first page was laid out with real
        // height before any interaction.
        assertTrue(value(page(activity, 0), 1).getGlobalVisibleRect(new Rect()));
        // Next moves the pager to category 1 and must reveal the Prev button.
        activity.nextButton.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.prevButton.getVisibility());
        // On page 1, element_style's title and four values take rows 0 to 4 and element_number's
        // title is row 5, so row 9 is its last value, stored as index 3 below.
        value(page(activity, 1), 9).performClick(); // element_number, fourth value
        // Tapping option view 5 jumps straight to category 5, skipping the pages in between.
        activity.optionViews.get(5).performClick();
        assertEquals(5, activity.selectedIndex);
        value(page(activity, 5), 4).performClick(); // yourname_pattern, second value
        ((EditText) page(activity, 5).getChildAt(1).findViewById(R.id.edit)).setText("Ann");

        // Done only asks. Nothing is written until Yes is pressed in CustomizeDoneDialog.
        activity.doneButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomizeDoneDialog);
        pressYes();

        // Saving must update both the "choices" preferences file and PreferenceStore's settings,
        // so both are checked.
        SharedPreferences choices = activity.getSharedPreferences("choices", 0);
        assertEquals(3, choices.getInt("element_number", -1));
        assertEquals(1, choices.getInt("yourname_pattern", -1));
        assertEquals("Ann", choices.getString("yourname_text", null));
        assertEquals(3, PreferenceStore.getSettings().getValue("element_number"));
        assertEquals("Ann", PreferenceStore.getSettings().getValue("yourname_text"));
        assertTrue(activity.isFinishing());
        // No ad fills, so the saving interstitial falls back to the cross-promo screen.
        assertEquals(CrossPromoInterstitialAd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typingTheNameWritesItOnceHoweverOftenItsRowWasBound() {
        CustomizeActivity activity = open();
        List<String> written = new ArrayList<>();
        // From this point the listener records the key of each write to the data store, so only
        // writes caused by the typing below are counted.
        activity.dataStore.addListener(written::add);
        ((EditText) page(activity, 5).getChildAt(1).findViewById(R.id.edit)).append("A");
        // A single entry shows that binding the row more than once did not leave several text
        // listeners that each write the name.
        assertEquals(Collections.singletonList("yourname_text"), written);
    }

    /** The media store with one notification sound. */
    public static class OneSound extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI, returns the same single row. The caller's projection
         * becomes the column list, so the four values must line up with the columns it asks for.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Id 1 is the value the volume test stores in magictouch_sound, so the stored sound
            // resolves to this row.
            cursor.addRow(new Object[]{1L, "Ding", "Ding", "ding"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Writes are ignored and report zero rows changed.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aStoredSoundThatCannotPlayLeavesTheVolumeTapWorking() {
        CustomizeActivity activity = open();
        // The stored sound is in the media store, but the media player can't open it.
        Robolectric.setupContentProvider(OneSound.class, MediaStore.AUTHORITY);
        // Points the sound setting at OneSound's only row. That row has no playable media behind
        // it.
        activity.dataStore.setValue("magictouch_sound", 1);
        RecyclerView magic = page(activity, 3);
        // The last child of the page is the last volume value. The tap must still store its value
        // even though playing the sound fails.
        value(magic, magic.getChildCount() - 1).performClick(); // magictouch_volume, last value
        assertEquals(4, activity.dataStore.getValue("magictouch_volume"));
    }

    @Test
    public void backTogglesPreviewThenLeavesWithoutSaving() {
        CustomizeActivity activity = open();
        // Row 3 is an element_style value. The final check shows this choice was not saved.
        value(page(activity, 1), 3).performClick();
        // The first back press only hides the pager to show the preview and relabels the button
        // Edit; the activity stays open.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.viewPager.getVisibility());
        assertEquals("Edit", activity.previewButton.getText().toString());
        assertFalse(activity.isFinishing());

        // The second back press asks through CustomizeBackDialog before leaving.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomizeBackDialog);
        pressYes();
        assertTrue(activity.isFinishing());
        // Leaving with Yes finishes without writing the tapped element_style to the choices file.
        assertFalse(activity.getSharedPreferences("choices", 0).contains("element_style"));
    }

    @Test
    public void valuesHavePreviewsAndTappingOneRedrawsItsDependents() throws Exception {
        CustomizeActivity activity = open();
        // Previews are drawn one at a time in page order, so the last one comes last.
        RecyclerView emoji = page(activity, activity.options.size() - 2);
        // Waiting for the last value of the second-to-last page first means, given the drawing
        // order, every earlier preview is done before the loop checks them.
        awaitPreview(value(emoji, emoji.getChildCount() - 1), null);
        // Leaves out the last category, the done option, whose rows are not value previews.
        for (int category = 0; category < activity.options.size() - 1; category++) {
            for (int row = 0; row < page(activity, category).getChildCount(); row++) {
                ImageView preview = value(page(activity, category), row);
                // The message names the category and row, so a failure points at the row that
                // lacks a drawable.
                assertTrue(category + "/" + row, preview == null || preview.getDrawable() != null);
            }
        }
        RecyclerView element = page(activity, 1);
        // Rows: element_style title + 4 values, element_number title + 4, element_size title + 3.
        assertEquals(activity.getString(com.cylatra.common.R.string.step_element_size),
                ((TextView) element.getChildAt(10).findViewById(R.id.text_title)).getText().toString());
        // Row 11 is the first element_size value, just after its title at row 10. Its preview
        // depends on the chosen element_style.
        ImageView sizePreview = value(element, 11);
        // Passing null takes whatever bitmap the row first gets as the baseline.
        Bitmap before = awaitPreview(sizePreview, null);

        // Rows 2 and 4 are element_style's second and fourth values. Each wait passes the previous
        // bitmap, so it returns only once the size preview has been redrawn.
        value(element, 2).performClick();
        Bitmap second = awaitPreview(sizePreview, before);
        value(element, 4).performClick();
        Bitmap fourth = awaitPreview(sizePreview, second);
        // Different pixels show the redraw used the new style, not just a new object holding the
        // same image.
        assertFalse(second.sameAs(fourth));
        // The fourth value stores index 3, and the selection moves from row 2 to row 4.
        assertEquals(3, activity.dataStore.getValue("element_style"));
        assertTrue(value(element, 4).isSelected());
        assertFalse(value(element, 2).isSelected());

        // The done option has no key: it makes a title row only.
        CustomizeAdapter done = new CustomizeAdapter(activity, activity.dataStore);
        // Loading the done option into a fresh adapter shows that an option without a key yields
        // only its title row.
        done.loadData(activity.options.get(activity.options.size() - 1));
        assertEquals(1, done.getItemCount());
    }

    @Test
    public void iconAppsReportOnlyTheDownloadsResult() {
        // A failed download empties the list kept in memory from earlier tests, so the next call downloads.
        String bucket = System.getProperty("firebase.storage.dir");
        // Pointing the storage directory at a missing path makes getIconApps fail, which clears
        // its cached list. Null is passed because the result is not needed.
        System.setProperty("firebase.storage.dir", bucket + "/missing");
        try {
            AssetDownloader.getIconApps(null);
            idle();
        } finally {
            // The finally block restores the real directory even if the call throws, so later code
            // reads the normal bucket.
            System.setProperty("firebase.storage.dir", bucket);
        }
        List<String> calls = new ArrayList<>();
        // With the cache cleared, this call really downloads.
        AssetDownloader.getIconApps(new AssetDownloader.BytesCallback() {
            @Override
            public void onSuccess(byte[] data) {
                calls.add("success");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        });
        idle();
        // Exactly one callback, and it is success, so one download neither reports both outcomes
        // nor calls back twice.
        assertEquals(Collections.singletonList("success"), calls);
    }

    @Test
    public void anEmptyPromoListFromTheServerKeepsTheBundledApps() throws Exception {
        String bucket = System.getProperty("firebase.storage.dir");
        // A fresh temporary directory serves as an empty bucket.
        File empty = Files.createTempDirectory("bucket").toFile();
        try {
            // A failed download drops the list kept from earlier, so the next one is fetched.
            System.setProperty("firebase.storage.dir", empty.getPath());
            // Failing against the empty bucket first clears the cached list.
            AssetDownloader.getIconApps(null);
            idle();
            File apps = new File(empty, "cross_promo/icon/apps.json");
            apps.getParentFile().mkdirs();
            // An empty apps.json is then created, so the next download succeeds with a file that
            // lists nothing.
            apps.createNewFile();
            // Opening Customize triggers that download. The promo page must keep the bundled apps
            // rather than show none.
            CustomizeActivity activity = open();
            // Rating, title, more apps, the four bundled apps, privacy policy.
            assertEquals(8, page(activity, activity.options.size() - 1).getChildCount());
        } finally {
            System.setProperty("firebase.storage.dir", bucket);
            // Restores the real bucket and reloads the list from it, so later tests don't inherit
            // the empty one.
            AssetDownloader.getIconApps(null);
            idle();
        }
    }

    @Test
    public void promoPageRatesSendsReviewsAndOpensLinks() throws Exception {
        CustomizeActivity activity = open();
        // Tapping the last option view makes the promo page current.
        activity.optionViews.get(activity.options.size() - 1).performClick();
        RecyclerView promo = page(activity, activity.options.size() - 1);
        // Rating, title, more apps, the three apps of cross_promo/icon/apps.json, privacy policy.
        assertEquals(7, promo.getChildCount());
        // Row 3 is the first promoted app, and its icon must already be loaded.
        assertNotNull(value(promo, 3).getDrawable());

        View rate = promo.getChildAt(0);
        EditText message = rate.findViewById(R.id.edit_message);
        // Pressing review with an empty message sets an error on the field instead of sending.
        rate.findViewById(R.id.button_review).performClick();
        assertNotNull(message.getError());

        // The fifth star stores a rating of 5 in AppConfig and also selects the lower stars. The
        // dialog it opens leads to the store page for this package once Yes is pressed.
        rate.findViewById(R.id.star5).performClick();
        assertEquals(5, (int) AppConfig.rating.get());
        assertTrue(rate.findViewById(R.id.star4).isSelected());
        pressYes();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // The nanoTime suffix makes the message unique, so the search below finds this review
        // among others left in the reviews collection.
        message.setText("Lovely wallpaper " + System.nanoTime());
        String text = message.getText().toString();
        rate.findViewById(R.id.button_review).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReviewDialog);
        // Once sent, the field is cleared and ReviewDialog is shown.
        assertEquals("", message.getText().toString());
        Map<String, Object> sent = null;
        // Scans every document in the reviews collection and keeps the data of the one whose
        // message matches.
        for (DocumentSnapshot review : ReviewSubmitter.getFirestore().collection("reviews").get().getResult().getDocuments()) {
            if (text.equals(review.get("message"))) sent = review.getData();
        }
        assertNotNull(sent);
        // The stored review carries the current rating of 5 and the app's version name.
        assertEquals(5, sent.get("rate"));
        assertEquals("1.0", sent.get("appVersion"));

        // Row 2, more apps, opens FeaturedActivity. Row 3 opens the first app's store page, and
        // row 6, the privacy policy, opens GDPRDetailActivity.
        value(promo, 2).performClick();
        assertEquals(FeaturedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        value(promo, 3).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.promo1"));
        promo.getChildAt(6).performClick();
        assertEquals(GDPRDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started, so each tap launched exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
