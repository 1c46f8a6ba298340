/*
 * Exposes static getters that read the app's integer, boolean and array resources through the
 * shared context from App, plus fixed lists of layer and font file names. Most getters re-read
 * resources on every call and keep no state. The three superelement getters share one lookup: the
 * stored superelement_style setting picks an entry of the superactors typed array, and that
 * entry's resource ID names an int array that each getter reads at its own position. The ringtone
 * count is the only cached value; it is counted through RingtoneManager and kept in a static
 * field.
 */
package com.cylatra.config;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.cylatra.application.App;
import com.cylatra.application.AppInfo;
import com.cylatra.resources2.ResourceIds.ArrayIds;
import com.cylatra.resources2.ResourceIds.BooleanIds;
import com.cylatra.resources2.ResourceIds.IntegerIds;

public class AppConfig {
    /**
     * Six layer names, listed from background through frame and decoration to the hour, minute and
     * seconds hands; position in the array is the only key.
     */
    public final static String[] layerFileNames = new String[] { "background.lwp", "frame.lwp", "decoration.lwp",
            "hand_hours.lwp", "hand_minutes.lwp", "hand_seconds.lwp" };
    public final static String[] fontFileNames = new String[] { "", "princess.ttf",
            "knight.ttf" };

    public final static int getNumberOfActors() {
        return App.getContext().getResources().getInteger(IntegerIds.number_of_actors);
    }

    public final static int getScale() {
        return App.getContext().getResources().getInteger(IntegerIds.scale);
    }

    public final static int getElementSpeed() {
        return App.getContext().getResources().getInteger(IntegerIds.element_speed);
    }

    public final static int getStates() {
        return App.getContext().getResources().getInteger(IntegerIds.states);
    }

    public final static int getSuperactorCount() {
        // Only the length is needed, so the typed array is recycled right after it is read; a
        // TypedArray must not be used after recycle.
        TypedArray xArray = App.getContext().getResources().obtainTypedArray(ArrayIds.superactors);
        int x = xArray.length();
        xArray.recycle();
        return x;
    }

    public final static int getSuperelementNumber() {
        // Stays 0 when superactors is empty or the selected entry holds no resource ID.
        int value = 0;
        TypedArray xArray = App.getContext().getResources().obtainTypedArray(ArrayIds.superactors);
        try {
            int x = xArray.length();
            if (x != 0) {
                // The stored style is a position in superactors, so it must lie in 0 to length-1;
                // with no entries the setting is never read.
                int superStyle = (Integer) PreferenceStore.getSettings().getValue("superelement_style");
                // getResourceId falls back to 0 when the entry is not a resource reference, and
                // the check below turns that into a 0 result.
                int selectedX = xArray.getResourceId(superStyle, 0);
                if (selectedX > 0) {
                    // Reads position 2 of the chosen style's int array, so that array needs at
                    // least three values.
                    value = App.getContext().getResources().getIntArray(selectedX)[2];
                }
            }
        } finally {
            // Recycled even when the lookup throws.
            xArray.recycle();
        }
        return value;
    }

    /**
     * Same lookup as getSuperelementNumber, but reads element [4] of the selected int array.
     */
    public final static int getSuperelementScale() {
        int value = 0;
        TypedArray xArray = App.getContext().getResources().obtainTypedArray(ArrayIds.superactors);
        try {
            int x = xArray.length();
            if (x != 0) {
                int superStyle = (Integer) PreferenceStore.getSettings().getValue("superelement_style");
                int selectedX = xArray.getResourceId(superStyle, 0);
                if (selectedX > 0) {
                    // Position 4, so the chosen style's array needs at least five values.
                    value = App.getContext().getResources().getIntArray(selectedX)[4];
                }
            }
        } finally {
            // Recycled even when the lookup throws.
            xArray.recycle();
        }
        return value;
    }

    /**
     * Same lookup as getSuperelementNumber, but reads element [5] of the selected int array.
     */
    public final static int getSuperelementSpeed() {
        int value = 0;
        TypedArray xArray = App.getContext().getResources().obtainTypedArray(ArrayIds.superactors);
        try {
            int x = xArray.length();
            if (x != 0) {
                int superStyle = (Integer) PreferenceStore.getSettings().getValue("superelement_style");
                int selectedX = xArray.getResourceId(superStyle, 0);
                if (selectedX > 0) {
                    // Position 5, so the chosen style's array needs at least six values.
                    value = App.getContext().getResources().getIntArray(selectedX)[5];
                }
            }
        } finally {
            // Recycled even when the lookup throws.
            xArray.recycle();
        }
        return value;
    }

    public final static boolean hasMulti() {
        return App.getContext().getResources().getBoolean(BooleanIds.has_multi);
    }

    public final static int getParallaxLayers() {
        return App.getContext().getResources().getInteger(IntegerIds.parallax_layers);
    }

    public final static int getFramesNumber() {
        return App.getContext().getResources().getInteger(IntegerIds.frames_number);
    }

    public final static int getCustomOptionCount() {
        return AppInfo.getCustomOptionCount();
    }

    public final static int getCustomOptionCountFor() {
        return AppInfo.getCustomOptionCountFor(App.getContext());
    }

    public final static int getClocksNumber() {
        return App.getContext().getResources().getInteger(IntegerIds.clocks_number);
    }

    public final static int getYournameNumber() {
        return App.getContext().getResources().getInteger(IntegerIds.yourname_number);
    }

    public final static int getYournameColorCount() {
        // Counts the entries of the yourname_color string array instead of reading an integer
        // resource.
        return App.getContext().getResources().getStringArray(ArrayIds.yourname_color).length;
    }

    public final static int getMagicFrames() {
        return App.getContext().getResources().getInteger(IntegerIds.magic_frames);
    }

    public final static int getMagicStates() {
        return App.getContext().getResources().getInteger(IntegerIds.magic_states);
    }

    public final static int getRingtoneCount() {
        Cursor cursor = null;
        try {
            // Counts only when the cache holds its initial -1 or an earlier count of 0, so with no
            // notification sounds present every call queries again.
            if ((ringtoneCount == 0) || (ringtoneCount == -1)) {
                RingtoneManager manager = new RingtoneManager(App.getContext());
                // Restricts the cursor to notification sounds, so ringtones and alarms are not
                // counted.
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);
                cursor = manager.getCursor();
                ringtoneCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure in the query is printed, and the cached value is returned unchanged.
            e.printStackTrace();
        } finally {
            // Closes the cursor if the query threw before the inline close; this close has its own
            // catch.
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return ringtoneCount;
    }

    // Cached number of notification ringtones; 0 or -1 triggers a recount
    private static int ringtoneCount = -1;
}
