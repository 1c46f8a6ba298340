/*
 * Holds fixed int identifiers in three nested classes, one each for colors, integers and arrays.
 * Most are initialized inline, which makes them compile-time constants that Java copies into any
 * class that uses them. The rest are blank finals set in static blocks. Those are not constant
 * expressions, cannot be switch case labels, and are read from this class at run time, so the
 * first read triggers initialization of the nested class.
 */
package com.cylatra.ids;

public final class ResourceIds {

    /**
     * Color identifiers; colorPrimary is the only one set in the static block.
     */
    public static final class ColorIds {
        public static final int button_special_hover = 2131099697;
        public static final int button_special_normal = 2131099698;

        public static final int colorAccent = 2131099709;
        /**
         * Blank final: the static block below must assign it exactly once, or the class does not
         * compile.
         */
        public static final int colorPrimary;
        public static final int colorPrimaryDark = 2131099711;
        public static final int colorWhite = 2131099712;
        public static final int common_google_signin_btn_text_dark = 2131099713;
        public static final int common_google_signin_btn_text_dark_default = 2131099714;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099715;
        public static final int common_google_signin_btn_text_dark_focused = 2131099716;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099717;
        public static final int common_google_signin_btn_text_light = 2131099718;
        public static final int common_google_signin_btn_text_light_default = 2131099719;
        public static final int common_google_signin_btn_text_light_disabled = 2131099720;

        public static final int common_google_signin_btn_text_light_focused = 2131099721;
        public static final int common_google_signin_btn_text_light_pressed = 2131099722;
        public static final int common_google_signin_btn_tint = 2131099723;
        public static final int notification_action_color_filter = 2131099795;
        public static final int notification_icon_bg_color = 2131099796;
        public static final int notification_material_background_media_default_color = 2131099797;

        public static final int primary_text_default_material_dark = 2131099802;

        public static final int ripple_material_light = 2131099807;

        public static final int secondary_text_default_material_dark = 2131099808;

        public static final int secondary_text_default_material_light = 2131099809;

        static {
            // Runs once when ColorIds is first initialized, before any code can read colorPrimary.
            colorPrimary = 2131099710;
        }
    }

    /**
     * Integer identifiers; seven of them (frames, magic_frames, magic_states, movement,
     * parallax_background_offset, parallax_layers, states) are assigned in the static block.
     */
    public static final class IntegerIds {

        public static final int background_settings_number = 2131361795;

        public static final int backgrounds_number = 2131361796;

        public static final int cancel_button_image_alpha = 2131361798;

        public static final int clocks_number = 2131361799;

        public static final int default_option_background_parallax = 2131361801;

        public static final int default_option_clock_style = 2131361802;

        public static final int element_speed = 2131361805;
        public static final int frames;
        public static final int frames_number = 2131361807;

        public static final int google_play_services_version = 2131361808;

        public static final int magic_frames;

        public static final int magic_states;

        public static final int movement;

        public static final int number_of_actors = 2131361817;

        public static final int parallax_background_offset;

        public static final int parallax_layers;

        public static final int scale = 2131361820;

        public static final int states;

        public static final int status_bar_notification_info_maxnum = 2131361823;

        public static final int yourname_number = 2131361824;

        static {
            // The order of these assignments does not matter, because no value depends on another.
            movement = 2131361812;

            parallax_background_offset = 2131361818;

            parallax_layers = 2131361819;

            states = 2131361822;

            frames = 2131361806;

            magic_frames = 2131361810;

            magic_states = 2131361811;

        }
    }

    /**
     * Array identifiers; locations, parallax_layers_offsets and superactors are set in the static
     * block, and the rest inline.
     */
    public static final class ArrayIds {
        public static final int element_bounds_bottom = 2130903041;
        public static final int element_bounds_left = 2130903042;
        public static final int element_bounds_right = 2130903043;
        public static final int element_bounds_top = 2130903044;

        public static final int locations;
        public static final int parallax_layers_offsets;

        public static final int superactors;

        public static final int yourname_color = 2130903063;

        static {
            // Each blank final in ArrayIds gets its single assignment here.
            parallax_layers_offsets = 2130903059;

            superactors = 2130903062;
            locations = 2130903049;
        }
    }
}
