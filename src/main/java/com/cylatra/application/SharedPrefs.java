package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * One value kept under its key in the app's SharedPreferences file. Boolean, Integer, Long, String
 * and Set<String> values are stored; get() gives the default until a value has been set.
 */
public class SharedPrefs<T> {

    public final String key;
    private final T defaultValue;

    public SharedPrefs(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        // getAll() returns whatever type was stored, and the unchecked cast does not check it
        // here; a mismatch throws ClassCastException where the caller uses the value.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    public void set(T value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Only these types and String are stored: any other non-null type reaches the String cast
        // and throws ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // A null value removes the key, so get() gives the default again.
            editor.putString(key, (String) value);
        }
        // apply() updates memory at once and writes to disk later, so get() sees the new value
        // immediately.
        editor.apply();
    }
}
