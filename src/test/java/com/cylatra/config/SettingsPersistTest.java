/*
 * Saves edited Settings through PreferenceStore.saveSettings, checks the raw "choices"
 * preferences, then reads the values back through both a fresh Settings and the shared one. The
 * finally block clears the preferences and saves defaults, because the shared Settings carries
 * over into later tests.
 */
package com.cylatra.config;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J12: settings saved through PreferenceStore land in "choices" and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersistTest {

    @Test
    public void savedSettingsComeBackInANewSettingsAndInTheSharedOne() {
        Context app = RuntimeEnvironment.getApplication();
        Settings edited = PreferenceStore.createSettings(app);
        edited.setValue("clock_style", 2);
        edited.setValue("yourname_text", "Ann");
        edited.setValue("background_style", 2);
        edited.setValue("background_layers", 1);
        PreferenceStore.saveSettings(app, edited);
        // -1 is returned only if the key is missing, so this proves clock_style was written as an
        // int.
        assertEquals(2, app.getSharedPreferences("choices", 0).getInt("clock_style", -1));
        try {
            for (Settings read : new Settings[] {PreferenceStore.createSettings(app), PreferenceStore.getSettings()}) {
                assertEquals(2, read.getValue("clock_style"));
                assertEquals("Ann", read.getValue("yourname_text"));
                assertEquals(2, read.getValue("background_style"));
                assertEquals(2, read.getValue("background_layerset"));
                // Setting 1, a value below 100, toggles layer 1 off the default mask of 107: 107 -
                // (1 << 1) = 105.
                assertEquals(105, read.getValue("background_layers"));
            }
        } finally {
            // The shared Settings outlives this test: give it the defaults back
            app.getSharedPreferences("choices", 0).edit().clear().commit();
            PreferenceStore.saveSettings(app, PreferenceStore.createSettings(app));
        }
    }
}
