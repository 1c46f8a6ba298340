package com.cylatra.application;

/**
 * The app's persisted flags and counters, each stored under its own name.
 */
public class AppConfig {

    /**
     * SettingsActivity sets this to false on every create.
     */
    public static final SharedPrefs<Boolean> firstRun = new SharedPrefs<>("firstRun", true);
    public static final SharedPrefs<Boolean> isFirstOpen = new SharedPrefs<>("isFirstOpen", true);
    /**
     * Raised by one on every create of SettingsActivity.
     */
    public static final SharedPrefs<Integer> appOpenCount = new SharedPrefs<>("appOpenCount", 0);
    /**
     * -1 until the day of the first open is stored.
     */
    public static final SharedPrefs<Long> firstDayMillis = new SharedPrefs<>("firstDayMillis", -1L);
    /**
     * Whole UTC days since firstDayMillis; whenever it changes, adShownCounter goes back to 0.
     */
    public static final SharedPrefs<Integer> daysSinceFirst = new SharedPrefs<>("daysSinceFirst", 0);
    public static final SharedPrefs<Integer> adShownCounter = new SharedPrefs<>("adShownCounter", 0);
    /**
     * Once true, the apply tutorial is not shown again.
     */
    public static final SharedPrefs<Boolean> applyClicked = new SharedPrefs<>("applyClicked", false);
    /**
     * Set by tapping Customize; it shows the apply button and allows the tutorial.
     */
    public static final SharedPrefs<Boolean> customizeEnabled = new SharedPrefs<>("customizeEnabled", false);

    /**
     * Once true, SettingsActivity never arms the reminder again, even after it has fired.
     */
    public static final SharedPrefs<Boolean> notificationScheduled = new SharedPrefs<>("notificationScheduled", false);
    /**
     * The Base64-serialized class of the screen that armed the reminder.
     */
    public static final SharedPrefs<String> notificationTargetClass = new SharedPrefs<>("notificationTargetClass", null);
    /**
     * True stops the 24 h reminder from being posted.
     */
    public static final SharedPrefs<Boolean> notificationSuppressed = new SharedPrefs<>("notificationSuppressed", false);

    public static final SharedPrefs<Boolean> AdsDisabledSetting = new SharedPrefs<>("AdsDisabledSetting", false);
    public static final SharedPrefs<Boolean> PersonalizedAdsSettings = new SharedPrefs<>("PersonalizedAdsSettings", true);
    public static final SharedPrefs<Integer> NativeAdLoadCount = new SharedPrefs<>("NativeAdLoadCount", 0);

    /**
     * The coin balance; -1 until the first visit to the daily shop.
     */
    public static final SharedPrefs<Integer> CoinsSetting = new SharedPrefs<>("CoinsSetting", -1);
    public static final SharedPrefs<Integer> rating = new SharedPrefs<>("rating", 0);
}
