/*
 * Tests the user's own backgrounds on Customize's first page. It covers adding an image through
 * the permission request and the RxGallery picker, the stored wallpaper and its scaled bitmap, the
 * background_style selection, long-press delete, and the daily-shop value that needs a network.
 * Rows are found by position: a title, the backgrounds AppInfo counts, a second title, then the
 * three add values. builtIn is read when each test instance is built, before that test adds
 * anything, and the positions of added items are derived from it.
 */
package com.cylatra.application.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylatra.application.AppInfo;
import com.cylatra.application.R;
import com.cylatra.application.SettingsActivity;
import com.cylatra.application.daily.DailyActivity;
import com.cylatra.application.model.ImageSource;
import com.marchinram.rxgallery.RxGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import me.tankery.permission.PermissionRequestActivity;

/** J5: own backgrounds in Customize: add from the gallery or camera, long-press delete, the daily-shop link. */
@RunWith(RobolectricTestRunner.class)
public class OwnBackgroundTest {
    /**
     * The Robolectric application, used for permissions, file directories, system services and
     * AppInfo lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The background count before the test runs. An image added during the test takes index
     * builtIn and appears at row 1 + builtIn.
     */
    private final int builtIn = AppInfo.getCustomOptionCount();
    /**
     * Stays null until the first openCustomize call captures the launcher's intent.
     */
    private Intent customizeIntent;

    /** Opens Customize from the launcher's button the first time, then again with the intent the app built. */
    private CustomizeActivity openCustomize() {
        // Only the first call goes through the main screen. Later calls rebuild Customize from the
        // saved intent, as when reopening after Done.
        if (customizeIntent == null) {
            SettingsActivity main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.button_customize).performClick();
            customizeIntent = shadowOf(main).getNextStartedActivity();
        }
        CustomizeActivity customize = Robolectric.buildActivity(CustomizeActivity.class, customizeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return customize;
    }

    /** A row of the background page: title, the backgrounds, title, the three "add" values. */
    private static View row(CustomizeActivity customize, int position) {
        // Page 0 of the pager is the background page.
        RecyclerView list = (RecyclerView) customize.viewPager.getChildAt(0).findViewById(R.id.recycler_content);
        return list.getChildAt(position).findViewById(R.id.image);
    }

    private View addValue(CustomizeActivity customize, int value) {
        // The count is read live, so it follows adds and deletes. For example, with 5 backgrounds
        // the rows are title 0, backgrounds 1 to 5, title 6 and add values 7 to 9, so value 2 is
        // row 5 + 2 + 2 = 9.
        return row(customize, AppInfo.getCustomOptionCountFor(app) + 2 + value);
    }

    private static int selected(CustomizeActivity customize) {
        // getValue returns an Object; background_style holds the Integer index of the chosen
        // background.
        return (Integer) customize.dataStore.getValue("background_style");
    }

    private static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        // A solid red image lets later checks confirm that the saved pixels came from this file.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the red survives exactly; the quality argument has no effect for
            // PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    @Test
    public void pickedImageIsSelectedSurvivesRestartAndLongPressDeletesIt() throws Exception {
        CustomizeActivity customize = openCustomize();
        // Without storage permission the pick asks for it first and runs again once it is granted
        addValue(customize, 2).performClick();
        // Picking from the gallery without storage permission first starts
        // PermissionRequestActivity for a result, with request code 1106.
        IntentForResult ask = shadowOf(customize).getNextStartedActivityForResult();
        assertEquals(PermissionRequestActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(1106, ask.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting first and then returning RESULT_OK lets the pick run again, now with
        // permission.
        shadowOf(customize).receiveResult(ask.intent, Activity.RESULT_OK, null);

        // The picker's answer comes back through the RxGallery host's activity result
        RxGalleryActivity host = Robolectric.buildActivity(RxGalleryActivity.class, shadowOf(customize).getNextStartedActivity()).setup().get();
        IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 40 by 20 image, twice as wide as it is tall.
        Uri picked = Uri.fromFile(png(new File(app.getCacheDir(), "picked.png"), 40, 20));
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling lets the picked image be decoded, saved and shown before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The new wallpaper takes the first index after the existing ones and is recorded as a
        // gallery source.
        assertEquals(ImageSource.GALLERY, AppInfo.getWallpaper(app, builtIn).source);
        Bitmap saved = AppInfo.getBackgroundBitmap(builtIn);
        // Scaled to cover the 2:1 image's shorter side: as tall as the screen
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, saved.getHeight(), 1);
        assertEquals(Color.RED, saved.getPixel(0, 0));
        // The added image becomes the selection, and its row, 1 + builtIn, is marked selected.
        assertEquals(builtIn, selected(customize));
        assertTrue(row(customize, 1 + builtIn).isSelected());

        // Done saves the choice; the screen opened again lists and selects the image
        customize.doneButton.performClick();
        // Yes stores the choice. The reopened screen below is a new activity that must read it
        // back.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        customize = openCustomize();
        assertEquals(builtIn, selected(customize));
        assertTrue(row(customize, 1 + builtIn).isSelected());

        // Long press deletes it; updateBackgroundStyle moves the selection to the newest one left
        row(customize, 1 + builtIn).performLongClick();
        // Deleting the image at builtIn leaves it with no wallpaper, and the selection falls to
        // builtIn - 1, shown at row builtIn.
        assertNull(AppInfo.getWallpaper(app, builtIn));
        assertEquals(builtIn - 1, selected(customize));
        assertTrue(row(customize, builtIn).isSelected());

        // A built-in background can't be deleted
        row(customize, 1).performLongClick();
        // Row 1 is the first built-in background. Its long press only shows a toast, and the count
        // stays at builtIn.
        assertEquals("We cannot delete default images", ShadowToast.getTextOfLatestToast());
        assertEquals(builtIn, AppInfo.getCustomOptionCountFor(app));
    }

    /** A photos app's provider: its rows have a name but no _data column, so there is no file path. */
    public static class PhotosProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the file
         * before registering the provider.
         */
        static File photo;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always returns only DISPLAY_NAME, whatever projection is asked for, so the image
            // bytes can be read only through openFile.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {photo.getName()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the test's PNG read-only for whoever resolves the content URI.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void imageFromAProviderWithoutFilePathsIsAdded() throws Exception {
        // Must be set before the provider is registered and queried.
        PhotosProvider.photo = png(new File(app.getCacheDir(), "photo.png"), 40, 20);
        Robolectric.setupContentProvider(PhotosProvider.class, "com.cylatra.test.photos");
        // Granting up front means the pick starts the RxGallery host directly, with no permission
        // request in between.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomizeActivity customize = openCustomize();
        addValue(customize, 2).performClick();
        RxGalleryActivity host = Robolectric.buildActivity(RxGalleryActivity.class, shadowOf(customize).getNextStartedActivity()).setup().get();
        IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // A content URI under the test provider's authority, so no file path is available.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.cylatra.test.photos/photo/1")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ImageSource.GALLERY, AppInfo.getWallpaper(app, builtIn).source);
        // A red pixel shows the bytes were copied from the provider's file.
        assertEquals(Color.RED, AppInfo.getBackgroundBitmap(builtIn).getPixel(0, 0));
    }

    @Test
    public void refusalsAndMissingNetworkAddNothing() throws Exception {
        // Written after builtIn was read, this file in daily_backgrounds adds one background. It
        // shows at row 1 + builtIn and makes the count below builtIn + 1.
        File daily = png(new File(app.getFilesDir(), "daily_backgrounds/202402_1.png"), 4, 4);
        CustomizeActivity customize = openCustomize();

        // A refused permission ends the camera request: nothing starts, nothing is added
        addValue(customize, 1).performClick();
        // The camera value first asks for permission, with request code 1105.
        IntentForResult ask = shadowOf(customize).getNextStartedActivityForResult();
        assertEquals(1105, ask.requestCode);
        // Cleared before the refusal, so the null check below sees only activities started after
        // it.
        shadowOf(customize).clearNextStartedActivities();
        shadowOf(customize).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(customize).getNextStartedActivity());
        // Only the daily file was added; the refused camera request added nothing.
        assertEquals(builtIn + 1, AppInfo.getCustomOptionCountFor(app));

        // A daily background isn't deleted either
        row(customize, 1 + builtIn).performLongClick();
        // The daily file survives its long press; only a toast is shown.
        assertEquals("We cannot delete purchased wallpapers at this time", ShadowToast.getTextOfLatestToast());
        assertTrue(daily.exists());

        // The daily-shop value opens the shop only with a network
        addValue(customize, 0).performClick();
        // With a network, the shop value starts DailyActivity for a result with code 5555.
        IntentForResult shop = shadowOf(customize).getNextStartedActivityForResult();
        assertEquals(DailyActivity.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals(5555, shop.requestCode);
        shadowOf(customize).clearNextStartedActivities();
        // A null active network counts as no connection, so the second tap must start nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        addValue(customize, 0).performClick();
        assertNull(shadowOf(customize).getNextStartedActivity());
        // Instead, a dialog tells the user that the internet is needed.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_title);
        assertEquals("No Internet Connection. Please enable internet to download wallpapers", message.getText().toString());
    }
}
