/*
 * Groups integer resource IDs into nested classes by kind: arrays, booleans, integers and strings.
 * Other code passes them to Resources lookups, as Settings does with ArrayIds.yourname_color and
 * WallpaperDefaults does with the two IntegerIds default options. Each constant must equal the ID
 * the build gave that resource in the packaged app. A number that does not match makes a lookup
 * return some other resource or throw Resources.NotFoundException.
 */
package com.cylatra.resources2;

public final class ResourceIds {
    /**
     * IDs of array resources. yourname_color is read with getStringArray and indexed by the stored
     * yourname_color option, so that array must be longer than any value the option can hold.
     */
    public static final class ArrayIds {
        public static final int element_bounds_bottom = 0x7f030001;
        public static final int element_bounds_left = 0x7f030002;
        public static final int element_bounds_right = 0x7f030003;
        public static final int element_bounds_top = 0x7f030004;
        public static final int locations = 0x7f030009;
        public static final int parallax_layers_offsets = 0x7f030013;
        public static final int superactors = 0x7f030016;
        public static final int yourname_color = 0x7f030017;
    }

    /**
     * IDs of boolean resources, each to be passed to a boolean lookup.
     */
    public static final class BooleanIds {
        public static final int has_custom_background = 0x7f050003;
        public static final int has_multi = 0x7f050004;
        public static final int has_static_wallpaper = 0x7f050005;
        public static final int is_test = 0x7f050007;
    }

    /**
     * IDs of integer resources. WallpaperDefaults reads the two default_option entries with
     * getInteger inside its static field initializers, so a wrong ID there fails the first time
     * that class loads, along with the Settings constructor that touches it.
     */
    public static final class IntegerIds {
        public static final int background_settings_number = 0x7f0a0003;
        public static final int backgrounds_number = 0x7f0a0004;
        public static final int cancel_button_image_alpha = 0x7f0a0006;
        public static final int clocks_number = 0x7f0a0007;
        public static final int default_option_background_parallax = 0x7f0a0009;
        public static final int default_option_clock_style = 0x7f0a000a;
        public static final int element_speed = 0x7f0a000d;
        public static final int frames = 0x7f0a000e;
        public static final int frames_number = 0x7f0a000f;
        public static final int google_play_services_version = 0x7f0a0010;
        public static final int magic_frames = 0x7f0a0012;
        public static final int magic_states = 0x7f0a0013;
        public static final int movement = 0x7f0a0014;
        public static final int number_of_actors = 0x7f0a0019;
        public static final int parallax_background_offset = 0x7f0a001a;
        public static final int parallax_layers = 0x7f0a001b;
        public static final int scale = 0x7f0a001c;
        public static final int states = 0x7f0a001e;
        public static final int status_bar_notification_info_maxnum = 0x7f0a001f;
        public static final int yourname_number = 0x7f0a0020;
    }

    /**
     * IDs of string resources; Resources.getString turns one into its text for the current locale.
     */
    public static final class StringIds {
        public static final int ack_name = 0x7f0e0027;
        public static final int com_crashlytics_android_build_id = 0x7f0e003f;
        public static final int common_google_play_services_enable_button = 0x7f0e0040;
        public static final int common_google_play_services_enable_text = 0x7f0e0041;
        public static final int common_google_play_services_enable_title = 0x7f0e0042;
        public static final int common_google_play_services_install_button = 0x7f0e0043;
        public static final int common_google_play_services_install_text = 0x7f0e0044;
        public static final int common_google_play_services_install_title = 0x7f0e0045;
        public static final int common_google_play_services_notification_channel_name = 0x7f0e0046;
        public static final int common_google_play_services_notification_ticker = 0x7f0e0047;
        public static final int common_google_play_services_unknown_issue = 0x7f0e0048;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0049;
        public static final int common_google_play_services_update_button = 0x7f0e004a;
        public static final int common_google_play_services_update_text = 0x7f0e004b;
        public static final int common_google_play_services_update_title = 0x7f0e004c;
        public static final int common_google_play_services_updating_text = 0x7f0e004d;
        public static final int common_google_play_services_wear_update_text = 0x7f0e004e;
        public static final int common_open_on_phone = 0x7f0e004f;
        public static final int common_signin_button_text = 0x7f0e0050;
        public static final int common_signin_button_text_long = 0x7f0e0051;
        public static final int fcm_fallback_notification_channel_label = 0x7f0e0055;
        public static final int s1 = 0x7f0e009c;
        public static final int s2 = 0x7f0e009d;
        public static final int s3 = 0x7f0e009e;
        public static final int s4 = 0x7f0e009f;
        public static final int s5 = 0x7f0e00a0;
        public static final int s6 = 0x7f0e00a1;
        public static final int s7 = 0x7f0e00a2;
        public static final int status_bar_notification_info_overflow = 0x7f0e00a4;
    }
}
