/*
 * Robolectric tests that drive the daily wallpaper shop through its screens as a user would:
 * opening it from the main screen, buying with coins, being offered a reward when coins run short,
 * a save that fails, and how the download counts are shown. The helpers read the shop's views
 * (openShop, rows, text), the Firestore counter shards under daily/<wallpaper>/daily (shards,
 * shardTotal) and the selected background (assertSelected). The tests share state that outlives
 * one test: the coin setting, PreferenceStore's shared settings and the static
 * DailyActivity.wallpapersJson and packsJson fields.
 */
package com.cylatra.application.daily;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppConfig;
import com.cylatra.application.AppInfo;
import com.cylatra.application.R;
import com.cylatra.application.SettingsActivity;
import com.cylatra.application.ads.rewarded.DailyPreviewDialog;
import com.cylatra.application.ads.rewarded.RewardDialog;
import com.cylatra.application.model.ImageSource;
import com.cylatra.config.PreferenceStore;
import com.cylatra.lib.MessageDialog;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.BackgroundFolder;
import com.cylatra.tools.review.ReviewSubmitter;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {
    /**
     * The wallpaper that heads the LATEST tab, whose counter shards the first test seeds and whose
     * bytes it expects in the downloads folder.
     */
    private static final String NEWEST = "bg.2024.2.25.0.0";

    /** Opens the shop with the main screen's Daily button, as the user does. */
    private static DailyActivity openShop() {
        SettingsActivity main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        main.findViewById(R.id.button_daily).performClick();
        // Robolectric records the started intent but does not launch the activity, so the shop is
        // built from that same intent to receive whatever extras the button put on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        DailyActivity shop = Robolectric.buildActivity(DailyActivity.class, intent).setup().get();
        // Idling the main looper lets posted work, such as the listing and thumbnail loads,
        // deliver to the views before any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    /** The rows of a tab (0 LATEST, 1 SELECTED), in list order. */
    private static ViewGroup rows(DailyActivity shop, int tab) {
        ViewPager pager = shop.findViewById(R.id.daily_pager);
        // getView is read straight off the returned fragment, so getItem must hand back the
        // fragment the pager already shows; one that was never attached would have no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_backgrounds);
    }

    /**
     * The row is a child index of the list view, so only rows that have been laid out can be read.
     */
    private static String text(ViewGroup rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static CollectionReference shards(String wallpaper) {
        // Each wallpaper's counter is split over documents in a "daily" collection nested under
        // daily/<wallpaper>, and the total is their sum.
        return ReviewSubmitter.getFirestore().collection("daily").document(wallpaper).collection("daily");
    }

    private static int shardTotal(String wallpaper) {
        int total = 0;
        // getResult is read at once, so the query's task must already be complete when get()
        // returns, or Tasks throws IllegalStateException.
        for (DocumentSnapshot shard : shards(wallpaper).get().getResult().getDocuments())
            total += shard.getDouble("count").intValue();
        return total;
    }

    private static void assertSelected(String wallpaper) {
        int style = (Integer) PreferenceStore.getSettings().getValue("background_style");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "daily_backgrounds/" + wallpaper);
        // Compares pixels with sameAs, so the selected background must decode to exactly the bytes
        // saved under daily_backgrounds/<wallpaper>.
        assertTrue(AppInfo.getBackgroundBitmap(style).sameAs(BitmapFactory.decodeFile(file.getPath())));
    }

    private static int welcomeDialogs() {
        int count = 0;
        // The shown-dialog list covers the whole current test, so a count that stays at 1 across
        // two visits proves the second visit showed no welcome.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof MessageDialog) count++;
        return count;
    }

    @Test
    public void firstVisitGivesTenCoinsOnceAndBuyingDownloadsSpendsCountsAndSelects() throws Exception {
        // The server side holds the counter's ten shards.
        for (int i = 0; i < 10; i++)
            shards(NEWEST).document(String.valueOf(i)).set(Collections.singletonMap("count", (Object) 0.0));
        // Every shard starts at 0.0, and the total is taken before buying so the later check asks
        // for exactly one more download.
        int countedBefore = shardTotal(NEWEST);

        DailyActivity shop = openShop();
        // An untouched coin setting gets the welcome: one MessageDialog and a balance of 10.
        assertEquals(1, welcomeDialogs());
        assertEquals("10", ((TextView) shop.findViewById(R.id.text_coins)).getText().toString());
        ViewGroup latest = rows(shop, 0);
        assertEquals(5, latest.getChildCount());
        ViewGroup selected = rows(shop, 1);
        assertEquals(2, selected.getChildCount());
        // Thumbnails come from <folder>/preview/<w>; SELECTED rows name their folder from the version.
        assertNotNull(((BitmapDrawable) ((ImageView) latest.getChildAt(4).findViewById(R.id.image)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) selected.getChildAt(1).findViewById(R.id.image)).getDrawable()).getBitmap());
        assertEquals("BUY", text(latest, 0, R.id.background_download));
        assertEquals("8", text(latest, 0, R.id.background_cost));

        // Tapping BUY with enough coins opens the DailyPreviewDialog to confirm the purchase
        // rather than buying at once.
        latest.getChildAt(0).findViewById(R.id.background_download).performClick();
        DailyPreviewDialog preview = (DailyPreviewDialog) ShadowDialog.getLatestDialog();
        assertEquals("Buy this wallpaper for 8 coins?", ((TextView) preview.findViewById(R.id.text_info)).getText().toString());
        preview.findViewById(R.id.button_yes).performClick();
        // The download, the save, the counter update and the selection finish only once the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "daily_backgrounds/" + NEWEST);
        // The saved file must match the bucket's copy byte for byte, taken from the folder that
        // the listing gives for this wallpaper.
        assertArrayEquals(AssetDownloader.readFile(new File("stubs/bucket/daily/backgrounds/202402/wallpapers/" + NEWEST)), AssetDownloader.readFile(file));
        // 10 coins minus the cost of 8 leaves 2, both in the stored setting and on screen.
        assertEquals(2, (int) AppConfig.CoinsSetting.get());
        assertEquals("2", ((TextView) shop.findViewById(R.id.text_coins)).getText().toString());
        assertEquals(countedBefore + 1, shardTotal(NEWEST));
        assertEquals("USE BACKGROUND", text(latest, 0, R.id.background_download));
        int style = (Integer) PreferenceStore.getSettings().getValue("background_style");
        // The bought wallpaper is selected at once, at the first style index after the custom
        // options.
        assertEquals(AppInfo.getCustomOptionCount(), style);
        assertEquals(ImageSource.DAILY, AppInfo.getWallpaper(shop, style).source);
        assertEquals(style + 1, PreferenceStore.getSettings().getIndex("background_style"));

        // A second visit gives no more coins and still knows the item as owned.
        ViewGroup again = rows(openShop(), 0);
        // Still one welcome dialog and still 2 coins, so the grant happens only once.
        assertEquals(1, welcomeDialogs());
        assertEquals(2, (int) AppConfig.CoinsSetting.get());
        assertEquals("USE BACKGROUND", text(again, 0, R.id.background_download));

        // Buying a second one selects it; USE BACKGROUND on the first selects the first again.
        AppConfig.CoinsSetting.set(8);
        // Row 1 of LATEST is bg.2024.2.15.0.0, second in newest-first order.
        again.getChildAt(1).findViewById(R.id.background_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected("bg.2024.2.15.0.0");
        // USE BACKGROUND on an owned row selects it without a dialog or idling, so the check can
        // follow the click directly.
        again.getChildAt(0).findViewById(R.id.background_download).performClick();
        assertSelected(NEWEST);
    }

    @Test
    public void notEnoughCoinsOffersARewardThatNeverFillsAndChangesNothing() {
        // 7 is one short of the cost of 8; background_style is set to 1 first so the test can show
        // it stays untouched.
        AppConfig.CoinsSetting.set(7);
        PreferenceStore.getSettings().setValue("background_style", 1);
        DailyActivity shop = openShop();
        // With the coin setting already stored, opening the shop shows no welcome dialog.
        assertEquals(0, welcomeDialogs());

        rows(shop, 0).getChildAt(0).findViewById(R.id.background_download).performClick();
        RewardDialog offer = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not Enough Coins :(", ((TextView) offer.findViewById(R.id.text_title)).getText().toString());
        // Here the rewarded video never loads, so tapping it only shows the error toast.
        offer.findViewById(R.id.button_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Something went horribly wrong with your video :(. Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(7, (int) AppConfig.CoinsSetting.get());
        assertEquals("7", ((TextView) shop.findViewById(R.id.text_coins)).getText().toString());
        // A failed offer creates no downloads folder and grants no coins.
        assertFalse(new File(shop.getFilesDir(), "daily_backgrounds").exists());
        assertEquals(1, PreferenceStore.getSettings().getValue("background_style"));
    }

    @Test
    public void aSaveThatFailsShowsAnErrorAndSpendsNoCoins() throws Exception {
        // A file where the downloads folder belongs makes writing the wallpaper fail.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "daily_backgrounds").createNewFile());
        DailyActivity shop = openShop();
        rows(shop, 0).getChildAt(0).findViewById(R.id.background_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Something went wrong with your download :(", ShadowToast.getTextOfLatestToast());
        // The balance stays at the welcome 10: no coins are taken when writing the file fails.
        assertEquals(10, (int) AppConfig.CoinsSetting.get());
    }

    @Test
    public void aCategoryListDoesNotReplaceTheDailyList() throws Exception {
        BackgroundFolder folder = new BackgroundFolder();
        folder.folderName = "202402";
        // A one-slot array lets the anonymous callback store the bytes, since a captured local
        // must be effectively final.
        byte[][] daily = new byte[1][];
        // The category fetch runs first with no callback and is let finish, so any effect it had
        // on the daily data would show in the next fetch.
        AssetDownloader.getCategoryBackgrounds(folder, null);
        shadowOf(Looper.getMainLooper()).idle();
        AssetDownloader.getDailyBackgrounds(new AssetDownloader.BytesCallback() {
            @Override
            public void onSuccess(byte[] data) {
                daily[0] = data;
            }

            @Override
            public void onFailure() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The daily fetch must still return the bytes of backgrounds.json rather than the
        // category's list.
        assertArrayEquals(AssetDownloader.readFile(new File("stubs/bucket/daily/backgrounds/backgrounds.json")), daily[0]);
    }

    @Test
    public void countsAreShortenedAndLatestIsNewestFirst() {
        // A listing with the older folder first: its rows arrive first and must be sorted after.
        DailyActivity.wallpapersJson = "[{\"d\": \"202401\"}, {\"d\": \"202402\"}]";
        String[] newestFirst = {NEWEST, "bg.2024.2.15.0.0", "bg.2024.2.5.0.0", "bg.2024.1.20.0.0", "bg.2024.1.10.0.0"};
        // The newest has no total yet: its row keeps "0", not the count of the row it moved into.
        int[] totals = {-1, 1234, 12345, 1050, 0};
        // The loop starts at 1, so the newest wallpaper gets no total document and totals[0] is
        // never written.
        for (int i = 1; i < totals.length; i++) {
            Map<String, Object> total = new HashMap<>();
            total.put("total", (double) totals[i]);
            ReviewSubmitter.getFirestore().collection("daily_totals").document(newestFirst[i]).set(total);
        }

        // Opened twice: the second time the rows arrive before the list's view exists.
        String[] shown = {"0", "1.2K", "12K", "1K", "0 "};
        for (int opening = 0; opening < 2; opening++) {
            ViewGroup latest = rows(openShop(), 0);
            for (int i = 0; i < shown.length; i++)
                assertEquals(shown[i], text(latest, i, R.id.text_downloads));
        }
    }

    @Test
    public void emptyListingsFromTheServerOpenAnEmptyShop() {
        // Empty strings stand for empty listings; both tabs must then open with no rows instead of
        // failing.
        DailyActivity.wallpapersJson = "";
        DailyActivity.packsJson = "";
        try {
            DailyActivity shop = openShop();
            assertEquals(0, rows(shop, 0).getChildCount());
            assertEquals(0, rows(shop, 1).getChildCount());
        } finally {
            // Resetting to null in finally keeps the empty listings from reaching other tests,
            // since these fields are static.
            DailyActivity.wallpapersJson = null;
            DailyActivity.packsJson = null;
        }
    }
}
