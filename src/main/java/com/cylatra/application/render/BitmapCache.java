/*
 * Caches preview bitmaps per settings key as an array with one slot per option index, and renders
 * missing slots off the main thread. loadBitmap shows a cached bitmap at once. Otherwise it queues
 * a job whose prepare step allocates the array and renders the slot on a single background thread,
 * and whose apply step sets the result on the ImageView in onPostExecute. A null map entry means
 * that no array exists yet; the evict methods reset entries to null so the next load reallocates
 * and re-renders.
 */
package com.cylatra.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cylatra.application.ErrorReporter;
import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BitmapCache {
    /**
     * Splits a load into prepare, which runs in doInBackground, and apply, which runs afterwards
     * in onPostExecute.
     */
    private interface BitmapJob {

        void prepare();

        void apply();

    }

    /**
     * A single thread runs the jobs one at a time in submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized because the per-key locks below let the main thread and the background thread
     * change the map for different keys at once.
     */
    private static Map<String, Bitmap[]> cache = Collections.synchronizedMap(new HashMap<>());


    public static void loadBitmap(Context context, String key, ImageView imageView, int index, int frameSize, Settings tempSettings) {
        synchronized (key) {
            if (!cache.containsKey(key)) {
                // Registers the key with a null value, meaning known but not yet allocated.
                cache.put(key, null);
            }
            if (cache.get(key) != null) {
                if (imageView != null && index >= 0 && index < cache.get(key).length && cache.get(key)[index] != null && !cache.get(key)[index].isRecycled()) {
                    imageView.setImageBitmap(cache.get(key)[index]);
                    return;
                }
            }
            runInBackground(new BitmapJob() {

                // Kept as a field so that the fallback to slot 0 chosen in prepare is also used by
                // apply.
                int currentIndex = index;

                @Override
                public void prepare() {
                    synchronized (key) {
                        try {
                            if (cache.get(key) == null) {
                                // The slot count comes from the stored settings, while rendering
                                // below uses tempSettings.
                                Settings settings = PreferenceStore.getSettings();
                                int tempCount = settings.getIndex(key);
                                cache.put(key, new Bitmap[tempCount]);
                            }
                            // Fall back to the first slot for an out-of-range index
                            if (currentIndex < 0 || currentIndex >= cache.get(key).length) {
                                // With a three-slot array, an index of 5 or -1 becomes 0, so the
                                // view shows option 0.
                                currentIndex = 0;
                            }
                            if (cache.get(key) != null) {
                                if (cache.get(key)[currentIndex] == null || cache.get(key)[currentIndex].isRecycled()) {
                                    // Renders the option of the slot it fills, so slot 0 always
                                    // holds option 0.
                                    cache.get(key)[currentIndex] = StyleRenderer.createStyleBitmap(context, key, currentIndex, frameSize, tempSettings);
                                }
                            }
                        } catch (NullPointerException e) {
                            // A NullPointerException is reported instead of ending the background
                            // task; apply still runs and skips an empty slot.
                            ErrorReporter.report(e);
                        }
                    }
                }

                @Override
                public void apply() {
                    synchronized (key) {
                        try {
                            if (imageView != null && cache.get(key) != null) {
                                if (cache.get(key)[currentIndex] != null && !cache.get(key)[currentIndex].isRecycled()) {
                                    imageView.setImageBitmap(cache.get(key)[currentIndex]);
                                }
                            }
                        } catch (NullPointerException e) {
                            ErrorReporter.report(e);
                        }
                    }
                }
            });

        }

    }

    public static void evictEntries(String key, int count) {
        synchronized (key) {
            if (cache.get(key) == null) {
                return;
            }
            // Clears at most count slots; the whole entry is then reset to null, so the next
            // loadBitmap allocates a new array.
            for (int i = 0; i < cache.get(key).length && i < count; i++) {
                cache.get(key)[i] = null;
            }
            cache.put(key, null);
        }
    }

    public static void evict(String key) {
        evictEntries(key, 100);
    }

    public static void evictWithDependencies(String key, Settings settings) {
        // A key without dependencies is not evicted at all, not even itself; otherwise each
        // dependent key is cleared fully and the key itself through getFlags() slots.
        if (settings.getDependencies(key) != null) {
            for (String mKey : settings.getDependencies(key).getNames()) {
                evict(mKey);
            }
            evictEntries(key, settings.getDependencies(key).getFlags());
        }
    }

    private static void runInBackground(BitmapJob job) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                job.prepare();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                job.apply();
            }
        }.executeOnExecutor(executor);
    }

    public static String getStyleText(Context context, String key, int index) {
        return StyleRenderer.getStyleText(context, key, index);
    }
}
