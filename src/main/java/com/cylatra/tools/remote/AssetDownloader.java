/*
 * Downloads files from Firebase Storage into byte arrays and passes them to BytesCallback or
 * FileCallback handlers. initialize must run first because every download goes through the static
 * storage reference it sets. The four JSON getters keep the downloaded list in memory and route
 * through downloadBytes. The image loaders route through downloadBytesOptionalCache, which also
 * keeps a copy under filesDir/cache0. downloadWallpaper saves the downloaded bytes to
 * filesDir/daily_backgrounds, and readFile and writeFile do the disk input and output for both
 * caches.
 */
package com.cylatra.tools.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.RejectedExecutionException;

public class AssetDownloader
{
    /**
     * Null until initialize runs; a download before that throws NullPointerException at
     * getReference, which the RejectedExecutionException handlers do not catch.
     */
    private static FirebaseStorage storage;
    /**
     * The four static arrays are filled on the first successful download and set back to null on
     * failure. They never expire while the process lives.
     */
    private static byte[] featuredAppsJson;
    private static byte[] iconAppsJson;
    private static byte[] dailyBackgroundsJson;
    private static byte[] bestBackgroundsJson;

    public static void initialize()
    {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey(App.getInstance().getResources().getString(R.string.google_api_key))
                .setApplicationId(App.getInstance().getResources().getString(R.string.google_app_id))
                .setDatabaseUrl(App.getInstance().getResources().getString(R.string.firebase_database_url))
                .setProjectId(App.getInstance().getResources().getString(R.string.firebase_project_id))
                .setStorageBucket(App.getInstance().getResources().getString(R.string.firebase_storage_bucket))
                .build();

        // The app is registered under the name "LiveW", separate from the default FirebaseApp.
        // Firebase throws IllegalStateException if initializeApp runs twice with the same name, so
        // initialize must run once per process.
        AssetDownloader.storage = FirebaseStorage.getInstance(FirebaseApp.initializeApp(App.getInstance(), options,"LiveW"));
    }

    public static void downloadBytes(String file, BytesCallback callback)
    {
        try
        {
            StorageReference ref = AssetDownloader.storage.getReference().child(file);

            // The limit is 1024*1024 = 1,048,576 bytes, and a larger file fails the task and
            // reaches onFailure. Listeners added without an executor run on the main thread, so
            // callbacks may touch views.
            ref.getBytes(1024*1024).addOnSuccessListener(callback::onSuccess).addOnFailureListener(error -> reportFailure(callback, error));
        }
        catch (RejectedExecutionException e)
        {
            // Failure is reported synchronously here, before the method returns, while task
            // failures arrive later on the listener.
            ErrorReporter.report(e);
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /**
     * The exception is dropped, so callers only learn that the download failed, not why.
     */
    private static void reportFailure(BytesCallback callback, Exception e)
    {
        callback.onFailure();
    }

    public static void downloadBytesNoCache(String file, BytesCallback callback)
    {
        AssetDownloader.downloadBytesOptionalCache(file, callback, false);
    }

    /**
     * With cacheLocally, a file already on disk is returned without any network call. The disk
     * copy is never checked for age or against the server copy.
     */
    public static void downloadBytesOptionalCache(String file, BytesCallback callback, boolean cacheLocally)
    {
        File cachedFile = null;
        if (cacheLocally)
        {
            File dir = App.getInstance().getFilesDir();
            // The storage path becomes the disk path; "/promo/a.png" maps to
            // filesDir/cache0/promo/a.png because File collapses the doubled separator.
            cachedFile = new File(dir, "cache0/" + file);
            if (cachedFile.exists())
            {
                try
                {
                    // If readFile throws, for example because the file shrank, the error is
                    // reported and control falls through to a fresh download.
                    byte[] data = readFile(cachedFile);
                    callback.onSuccess(data);
                    return;
                }
                catch (Exception e)
                {
                    ErrorReporter.report(e);
                    e.printStackTrace();
                }
            }
            // The parent folders are created before the download, so writeFile in deliverBytes can
            // open the file; the mkdirs result is not checked.
            cachedFile.getParentFile().mkdirs();
        }

        try
        {
            StorageReference ref = AssetDownloader.storage.getReference().child(file);
            // An effectively final copy is needed because cachedFile is reassigned above and a
            // lambda cannot capture it.
            File finalCachedFile = cachedFile;
            ref.getBytes(1024*1024).addOnSuccessListener(bytes -> deliverBytes(callback, cacheLocally, finalCachedFile, bytes)).addOnFailureListener(error -> onDownloadError(callback, error));
        }
        catch (RejectedExecutionException e)
        {
            ErrorReporter.report(e);
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /**
     * The caller gets the bytes before the cache write. A failed write is only reported, and the
     * next request downloads again.
     */
    private static void deliverBytes(BytesCallback callback, boolean cacheLocally, File finalCachedFile, byte[] bytes)
    {
        callback.onSuccess(bytes);
        if (cacheLocally && finalCachedFile != null)
        {
            try
            {
                writeFile(finalCachedFile, bytes);
            }
            catch (Exception e)
            {
                ErrorReporter.report(e);
                e.printStackTrace();
            }
        }
    }

    private static void onDownloadError(BytesCallback callback, Exception e)
    {
        callback.onFailure();
    }

    /**
     * Cached data is served only when a callback is given; with a null callback the list is always
     * downloaded again and stored. Calls made before the first download finishes each start their
     * own download.
     */
    public static void getFeaturedApps(BytesCallback callback)
    {
        if (AssetDownloader.featuredAppsJson != null && callback != null)
        {
            callback.onSuccess(AssetDownloader.featuredAppsJson);
            return;
        }

        AssetDownloader.downloadBytes("/cross_promo/featured/apps.json", new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                AssetDownloader.featuredAppsJson = data;
                if (callback != null)
                    callback.onSuccess(AssetDownloader.featuredAppsJson);
            }

            @Override
            public void onFailure()
            {
                // Clearing the field after a failure makes the next call retry the download.
                AssetDownloader.featuredAppsJson = null;
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Same pattern as getFeaturedApps, for the icon promo list.
     */
    public static void getIconApps(BytesCallback callback)
    {
        if (AssetDownloader.iconAppsJson != null && callback != null)
        {
            callback.onSuccess(AssetDownloader.iconAppsJson);
            return;
        }

        AssetDownloader.downloadBytes("/cross_promo/icon/apps.json", new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                AssetDownloader.iconAppsJson = data;
                if (callback != null)
                    callback.onSuccess(AssetDownloader.iconAppsJson);
            }

            @Override
            public void onFailure()
            {
                AssetDownloader.iconAppsJson = null;
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Same pattern as getFeaturedApps, for the daily backgrounds list.
     */
    public static void getDailyBackgrounds(BytesCallback callback)
    {
        if (AssetDownloader.dailyBackgroundsJson != null && callback != null)
        {
            callback.onSuccess(AssetDownloader.dailyBackgroundsJson);
            return;
        }

        AssetDownloader.downloadBytes("/daily/backgrounds/backgrounds.json", new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                AssetDownloader.dailyBackgroundsJson = data;
                if (callback != null)
                    callback.onSuccess(AssetDownloader.dailyBackgroundsJson);
            }

            @Override
            public void onFailure()
            {
                AssetDownloader.dailyBackgroundsJson = null;
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Same pattern as getFeaturedApps, for the best backgrounds list.
     */
    public static void getBestBackgrounds(BytesCallback callback)
    {
        if (AssetDownloader.bestBackgroundsJson != null && callback != null)
        {
            callback.onSuccess(AssetDownloader.bestBackgroundsJson);
            return;
        }

        AssetDownloader.downloadBytes("/daily/backgrounds/backgrounds_best.json", new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                AssetDownloader.bestBackgroundsJson = data;
                if (callback != null)
                    callback.onSuccess(AssetDownloader.bestBackgroundsJson);
            }

            @Override
            public void onFailure()
            {
                AssetDownloader.bestBackgroundsJson = null;
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * No caching is done here. A folderName of "nature" gives
     * "/daily/backgrounds/nature/backgrounds.json", and a null folderName is concatenated as the
     * text "null".
     */
    public static void getCategoryBackgrounds(BackgroundFolder category, BytesCallback callback)
    {
        AssetDownloader.downloadBytes("/daily/backgrounds/" + category.folderName + "/backgrounds.json", new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                if (callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onFailure()
            {
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Uses the disk cache. Index 0 stores the bitmap as the icon, 1 as the preview, and any other
     * index only shows it in the view. On failure the view is left unchanged.
     */
    public static void loadPromoImage(String path, ImageView imageView, PromoApp app, int index)
    {
        AssetDownloader.downloadBytesOptionalCache(path, new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                // decodeByteArray returns null for bytes it cannot decode, and that null is then
                // set on the view and stored.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                imageView.setImageBitmap(bitmap);
                if (index == 0)
                    app.iconBitmap = bitmap;
                else if (index == 1)
                    app.previewBitmap = bitmap;
            }

            @Override
            public void onFailure()
            {

            }
        }, true);
    }

    /**
     * Same flow as loadPromoImage, but only index 0 keeps the bitmap as the wallpaper thumbnail.
     */
    public static void loadWallpaperThumb(String path, ImageView imageView, WallpaperInfo wallpaper, int index)
    {
        AssetDownloader.downloadBytesOptionalCache(path, new BytesCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                imageView.setImageBitmap(bitmap);
                if (index == 0)
                    wallpaper.thumbnail = bitmap;
            }

            @Override
            public void onFailure()
            {

            }
        }, true);
    }

    /**
     * Skips the disk cache and saves the bytes to filesDir/daily_backgrounds/<wallpaper>. The 1
     * MiB download limit still applies.
     */
    public static void downloadWallpaper(BackgroundFolder category, String wallpaper, FileCallback fileCallback)
    {
        AssetDownloader.downloadBytesNoCache("/daily/backgrounds/" + category.folderName + "/wallpapers/" + wallpaper,
                new BytesCallback()
                {
                    @Override
                    public void onSuccess(byte[] data)
                    {
                        File dir = App.getInstance().getFilesDir();
                        File result = new File(dir, "daily_backgrounds/" + wallpaper);
                        result.getParentFile().mkdirs();
                        // Removes any earlier copy, so a failed write does not leave an old file
                        // under the same name.
                        result.delete();
                        try
                        {
                            writeFile(result, data);
                        }
                        catch (IOException e)
                        {
                            ErrorReporter.report(e);
                            e.printStackTrace();
                            // A partly written file would list the wallpaper as downloaded.
                            result.delete();
                            fileCallback.onFailure();
                            return;
                        }

                        fileCallback.onSuccess(result);
                    }

                    @Override
                    public void onFailure()
                    {
                        fileCallback.onFailure();
                    }
                });
    }


    /**
     * The buffer is sized from file.length(), and read is looped because one call may return fewer
     * bytes. For a 10-byte file, a read of 6 then a read of 4 fills it. If the file got shorter,
     * read returns -1 early and the IOException below is thrown; bytes added after sizing are not
     * read.
     */
    public static byte[] readFile(File file) throws IOException
    {
        // Closed by try-with-resources, also when a read or a short read throws.
        try (InputStream myInput = new FileInputStream(file))
        {
            byte[] buffer = new byte[(int) file.length()];
            int index = 0;
            while (index < buffer.length)
            {
                int read = myInput.read(buffer, index, buffer.length - index);
                if (read < 0)
                    break;

                index += read;
            }

            if (index < buffer.length)
                throw new IOException("Could not completely read file " + file.getName());

            return buffer;
        }
    }

    /**
     * FileOutputStream without the append flag truncates, so any existing content is replaced.
     */
    public static void writeFile(File resultFile, byte[] buffer) throws IOException
    {
        // Closed by try-with-resources, also when a write or flush throws.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(resultFile)))
        {
            outputStream.write(buffer);
            outputStream.flush();
        }
    }

    public interface BytesCallback
    {
        void onSuccess(byte[] data);
        void onFailure();
    }

    public interface FileCallback
    {
        void onSuccess(File data);
        void onFailure();
    }

}
