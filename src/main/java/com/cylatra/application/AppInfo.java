package com.cylatra.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylatra.application.model.ImageSource;
import com.cylatra.image.ImageUtils;
import com.cylatra.resources2.ResourceIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The list of backgrounds that the "background_style" setting indexes: first the built-in ones
 * (assets backgrounds/background0.lwp ...), then the user's own images, oldest first. Those are
 * image files under the app's files folder, one per background: camera and gallery images in
 * wallpapers/camera and wallpapers/gallery, daily shop downloads in daily_backgrounds.
 */
public class AppInfo {

    /**
     * One entry of the list; a built-in background has no file.
     */
    public static class WallpaperInfo {
        /**
         * BUILT_IN entries carry no file.
         */
        public final ImageSource source;
        private final File file;

        WallpaperInfo(ImageSource source, File file) {
            this.source = source;
            this.file = file;
        }
    }

    /**
     * Number of built-in backgrounds; each has its own parallax layer set.
     */
    public static int getCustomOptionCount() {
        return App.getContext().getResources().getInteger(ResourceIds.IntegerIds.backgrounds_number);
    }

    /**
     * Number of all backgrounds, built-in and the user's.
     */
    public static int getCustomOptionCountFor(Context context) {
        // Lists the folders again on every call.
        return getCustomOptionCount() + listWallpapers(context).size();
    }

    /**
     * Null for a position past the end of the list.
     */
    public static WallpaperInfo getWallpaper(Context context, int position) {
        // Any position below the built-in count, negative ones included, gives a built-in entry.
        if (position < getCustomOptionCount()) {
            return new WallpaperInfo(ImageSource.BUILT_IN, null);
        }
        List<WallpaperInfo> wallpapers = listWallpapers(context);
        // With 5 built-in backgrounds, position 7 gives index 2, the third user image.
        int index = position - getCustomOptionCount();
        return index < wallpapers.size() ? wallpapers.get(index) : null;
    }

    /**
     * Saves a camera or gallery image as a PNG and returns its place in the list counted from 1,
     * one more than its index: updateBackgroundStyle stores that value less one.
     */
    public static int saveWallpaper(Context context, Bitmap bitmap, ImageSource source) {
        File folder = getFolder(context, source);
        // If the folder cannot be made, opening the file throws and the error is reported.
        folder.mkdirs();
        // The file is named by the current millis, so two saves of one source in the same
        // millisecond write the same file.
        try (FileOutputStream stream = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            // The count below is returned even when writing failed.
            ErrorReporter.report(e);
        }
        // The newest image is the last one
        return getCustomOptionCountFor(context);
    }

    public static void deleteWallpaper(Context context, WallpaperInfo wallpaper) {
        // Only for user entries; a built-in entry's file is null. The delete result is not
        // checked.
        wallpaper.file.delete();
    }

    /**
     * The background_style value to store once the list has changed: the index of the newest
     * background, which is the last one, so an image just saved or downloaded is selected.
     */
    public static int getBackgroundStyle(Context context) {
        // With 5 built-in backgrounds and 3 user images this is 7.
        return getCustomOptionCountFor(context) - 1;
    }

    /**
     * The background_style value of the daily shop download with the given file name; the newest
     * background's if there is no such file.
     */
    public static int getBackgroundStyle(Context context, String dailyName) {
        // Built the same way as the listed files, so equals matches on the path.
        File file = new File(getFolder(context, ImageSource.DAILY), dailyName);
        List<WallpaperInfo> wallpapers = listWallpapers(context);
        for (int i = 0; i < wallpapers.size(); i++) {
            // The list holds only user files, so file is never null here.
            if (wallpapers.get(i).file.equals(file)) {
                return getCustomOptionCount() + i;
            }
        }
        return getBackgroundStyle(context);
    }

    /**
     * The full background at the given index, decoded anew on every call; null past the end.
     */
    public static Bitmap getBackgroundBitmap(int style) {
        // The caller owns the result; nothing is cached.
        return loadIconBitmap(App.getContext(), style);
    }

    /**
     * A new bitmap that the caller may recycle; null past the end of the list.
     */
    public static Bitmap loadIconBitmap(Context context, int frame) {
        if (frame < getCustomOptionCount()) {
            return ImageUtils.loadAsset("backgrounds/background" + frame + ".lwp");
        }
        WallpaperInfo wallpaper = getWallpaper(context, frame);
        if (wallpaper == null) {
            return null;
        }
        try (InputStream stream = new FileInputStream(wallpaper.file)) {
            // decodeStream gives null for a file that is not a decodable image.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    private static File getFolder(Context context, ImageSource source) {
        // CAMERA gives "wallpapers/camera"; Locale.US keeps the lowercase independent of the
        // device language.
        String folder = source == ImageSource.DAILY ? "daily_backgrounds" : "wallpapers/" + source.name().toLowerCase(Locale.US);
        return new File(context.getFilesDir(), folder);
    }

    /**
     * The user's images, oldest first; files with the same time go by name.
     */
    private static List<WallpaperInfo> listWallpapers(Context context) {
        List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
        for (ImageSource source : new ImageSource[] { ImageSource.CAMERA, ImageSource.GALLERY, ImageSource.DAILY }) {
            // listFiles gives null for a folder that was never made, which adds nothing.
            File[] files = getFolder(context, source).listFiles();
            if (files != null) {
                for (File file : files) {
                    wallpapers.add(new WallpaperInfo(source, file));
                }
            }
        }
        // Ties go by name as text, so "999.png" sorts after "1000.png".
        Collections.sort(wallpapers, (one, two) -> one.file.lastModified() != two.file.lastModified()
                ? Long.compare(one.file.lastModified(), two.file.lastModified())
                : one.file.getName().compareTo(two.file.getName()));
        return wallpapers;
    }
}
