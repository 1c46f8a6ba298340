/*
 * Keeps one shared Settings and copies values between Settings objects and the "choices"
 * SharedPreferences. Loading passes each key's current value as the fallback, so a key never saved
 * keeps its constructor default. Only Integer and String values are read or written; values of
 * other types are skipped both ways. Saving writes the given Settings and then reloads the shared
 * one.
 */
package com.cylatra.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylatra.application.App;

import java.util.Set;

public class PreferenceStore {

    /**
     * Runs on first use of the class and reads stored values through App.getContext(), so the app
     * context must exist by then.
     */
    private static Settings settings = createSettings(App.getContext());

    public static Settings getSettings() {
        return settings;
    }

    public static Settings createSettings(Context context) {
        Settings config = new Settings();
        loadSettings(context, config);
        return config;
    }


    public static void saveSettings(Context context, Settings config) {
        Set<String> keys = config.getKeys();
        SharedPreferences.Editor editor = getEditor();
        for (String key : keys) {
            Object o = config.getValue(key);
            if (o instanceof Integer) {
                editor.putInt(key, (Integer) o);
            } else if (o instanceof String) {
                editor.putString(key, (String) o);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk later, so the reload
        // below already sees these values.
        editor.apply();
        // The reload goes through Settings.setValue, so the shared instance's listeners fire for
        // every Integer or String key, changed or not.
        loadSettings(context, settings);
    }

    private static void loadSettings(Context context, Settings config) {
        Set<String> keys = config.getKeys();
        SharedPreferences preferences = getPreferences();
        for (String key : keys) {
            Object o = config.getValue(key);
            if (o instanceof Integer) {
                config.setValue(key, preferences.getInt(key, (Integer) o));
            } else if (o instanceof String) {
                config.setValue(key, preferences.getString(key, (String) o));
            }
        }
    }

    private static SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences("choices", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
}
