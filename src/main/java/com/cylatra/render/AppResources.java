package com.cylatra.render;

import com.cylatra.application.R;

/**
 * Resource ids by name, taken from the generated R. Each nested class holds one resource type,
 * under the R-style name or the "Ids" name the calling code uses.
 */
public final class AppResources {

    public static final class layout {
        public static final int activity_crosspromo_interstitial = R.layout.activity_crosspromo_interstitial;
        public static final int activity_daily = R.layout.activity_daily;
        public static final int activity_settings = R.layout.activity_settings;
        public static final int customize_pager = R.layout.customize_pager;
        public static final int dialog_daily_preview = R.layout.dialog_daily_preview;
        public static final int dialog_reward = R.layout.dialog_reward;
        public static final int fragment_daily = R.layout.fragment_daily;
        public static final int item_actor_category = R.layout.item_actor_category;
        public static final int item_daily = R.layout.item_daily;
        public static final int item_more = R.layout.item_more;
        public static final int item_policy = R.layout.item_policy;
        public static final int native_main_admob_unified = R.layout.native_main_admob_unified;
        public static final int option_rate_layout = R.layout.option_rate_layout;
    }

    public static final class id {
        public static final int ad_unit_main = R.id.ad_unit_main;
        public static final int admob_unified_cta = R.id.admob_unified_cta;
        public static final int admob_unified_imageicon = R.id.admob_unified_imageicon;
        public static final int admob_unified_imagemedia = R.id.admob_unified_imagemedia;
        public static final int admob_unified_layout = R.id.admob_unified_layout;
        public static final int admob_unified_rating = R.id.admob_unified_rating;
        public static final int admob_unified_textbody = R.id.admob_unified_textbody;
        public static final int admob_unified_textheadline = R.id.admob_unified_textheadline;
        public static final int admob_unified_viewmedia = R.id.admob_unified_viewmedia;
        public static final int background_cost = R.id.background_cost;
        public static final int background_download = R.id.background_download;
        public static final int background_extra = R.id.background_extra;
        public static final int button_apply = R.id.button_apply;
        public static final int button_apply_image = R.id.button_apply_image;
        public static final int button_close = R.id.button_close;
        public static final int button_cta = R.id.button_cta;
        public static final int button_customize = R.id.button_customize;
        public static final int button_daily = R.id.button_daily;
        public static final int button_featured = R.id.button_featured;
        public static final int button_no = R.id.button_no;
        public static final int button_review = R.id.button_review;
        public static final int button_video = R.id.button_video;
        public static final int button_yes = R.id.button_yes;
        public static final int daily_pager = R.id.daily_pager;
        public static final int edit_mail = R.id.edit_mail;
        public static final int edit_message = R.id.edit_message;
        public static final int image = R.id.image;
        public static final int image_downloads = R.id.image_downloads;
        public static final int image_icon = R.id.image_icon;
        public static final int image_indicator_overlaytutorial = R.id.image_indicator_overlaytutorial;
        public static final int image_overlaytutorial = R.id.image_overlaytutorial;
        public static final int image_preview = R.id.image_preview;
        public static final int layout_overlaytutorial = R.id.layout_overlaytutorial;
        public static final int layout_tabs = R.id.layout_tabs;
        public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;
        public static final int native_ad_icon = R.id.native_ad_icon;
        public static final int native_ad_image = R.id.native_ad_image;
        public static final int native_ad_title = R.id.native_ad_title;
        public static final int native_banner_layout_admob = R.id.native_banner_layout_admob;
        public static final int native_content_placeholder = R.id.native_content_placeholder;
        public static final int native_install_placeholder = R.id.native_install_placeholder;
        public static final int native_layout_custom = R.id.native_layout_custom;
        public static final int native_main_admob_content = R.id.native_main_admob_content;
        public static final int native_main_admob_install = R.id.native_main_admob_install;
        public static final int recycler_backgrounds = R.id.recycler_backgrounds;
        public static final int recycler_content = R.id.recycler_content;
        public static final int recycler_crosspromo = R.id.recycler_crosspromo;
        public static final int star1 = R.id.star1;
        public static final int star2 = R.id.star2;
        public static final int star3 = R.id.star3;
        public static final int star4 = R.id.star4;
        public static final int star5 = R.id.star5;
        public static final int text_coins = R.id.text_coins;
        public static final int text_crosspromo = R.id.text_crosspromo;
        public static final int text_downloads = R.id.text_downloads;
        public static final int text_fineprint = R.id.text_fineprint;
        public static final int text_info = R.id.text_info;
        public static final int text_overlaytutorial = R.id.text_overlaytutorial;
        public static final int text_policy = R.id.text_policy;
        public static final int text_reward = R.id.text_reward;
        public static final int text_sponsored = R.id.text_sponsored;
        public static final int text_title = R.id.text_title;
        public static final int text_video = R.id.text_video;
        public static final int view_background = R.id.view_background;
        public static final int view_separator = R.id.view_separator;
    }

    public static final class color {
        public static final int button_special_normal = R.color.button_special_normal;
        public static final int colorAccent = R.color.colorAccent;
        public static final int colorPrimary = R.color.colorPrimary;
    }

    public static final class bool {
        public static final int has_custom_background = R.bool.has_custom_background;
        public static final int has_static_wallpaper = R.bool.has_static_wallpaper;
    }

    public static final class dimen {
        public static final int button_corner_radius = R.dimen.button_corner_radius;
    }

    public static final class string {
        public static final int admob_ad_app_id = R.string.admob_ad_app_id;
        public static final int admob_ad_banner_mrec = R.string.admob_ad_banner_mrec;
        public static final int admob_ad_banner_mrec_apply_image = R.string.admob_ad_banner_mrec_apply_image;
        public static final int admob_ad_banner_mrec_options = R.string.admob_ad_banner_mrec_options;
        public static final int admob_ad_interstitial = R.string.admob_ad_interstitial;
        public static final int admob_ad_interstitial_apply_image = R.string.admob_ad_interstitial_apply_image;
        public static final int admob_ad_interstitial_open = R.string.admob_ad_interstitial_open;
        public static final int admob_ad_native_advanced_main = R.string.admob_ad_native_advanced_main;
        public static final int admob_ad_reward = R.string.admob_ad_reward;
        public static final int firebase_database_url = R.string.firebase_database_url;
        public static final int firebase_project_id = R.string.firebase_project_id;
        public static final int firebase_storage_bucket = R.string.firebase_storage_bucket;
        public static final int first_open_native = R.string.first_open_native;
        public static final int google_api_key = R.string.google_api_key;
        public static final int google_app_id = R.string.google_app_id;
        public static final int next_open_native_admob_banner = R.string.next_open_native_admob_banner;
        public static final int next_open_native_admob_native_advanced = R.string.next_open_native_admob_native_advanced;
        public static final int next_open_native_cross_promo = R.string.next_open_native_cross_promo;
        public static final int no_id = R.string.no_id;
        public static final int open_native_admob_banner = R.string.open_native_admob_banner;
        public static final int open_native_admob_native_advanced = R.string.open_native_admob_native_advanced;
        public static final int open_native_cross_promo = R.string.open_native_cross_promo;
    }

    public static final class array {
        public static final int admob_test_devices = R.array.admob_test_devices;
        public static final int featured_icons = R.array.featured_icons;
        public static final int featured_images = R.array.featured_images;
        public static final int featured_names = R.array.featured_names;
        public static final int featured_packages = R.array.featured_packages;
        public static final int promo_icons = R.array.promo_icons;
        public static final int promo_packages = R.array.promo_packages;
    }

    public static final class drawable {
        public static final int ic_download = R.drawable.ic_download;
        public static final int ic_more = R.drawable.ic_more;
    }

    public static final class LayoutIds {
        public static final int activity_apply_image = R.layout.activity_apply_image;
        public static final int activity_customize = R.layout.activity_customize;
        public static final int activity_featured = R.layout.activity_featured;
        public static final int dialog_customize_back = R.layout.dialog_customize_back;
        public static final int dialog_customize_done = R.layout.dialog_customize_done;
        public static final int dialog_loader = R.layout.dialog_loader;
        public static final int dialog_missing = R.layout.dialog_missing;
        public static final int dialog_rate = R.layout.dialog_rate;
        public static final int dialog_review = R.layout.dialog_review;
        public static final int item_actor = R.layout.item_actor;
        public static final int item_actor_button = R.layout.item_actor_button;
        public static final int item_actor_edittext = R.layout.item_actor_edittext;
        public static final int item_actor_height = R.layout.item_actor_height;
        public static final int item_actor_height_transparent = R.layout.item_actor_height_transparent;
        public static final int item_actor_static = R.layout.item_actor_static;
        public static final int item_actor_withtext = R.layout.item_actor_withtext;
        public static final int item_featured = R.layout.item_featured;
        public static final int item_more = R.layout.item_more;
        public static final int item_option_category = R.layout.item_option_category;
    }

    public static final class ViewIds {
        public static final int app_title = R.id.app_title;
        public static final int background = R.id.background;
        public static final int button_close = R.id.button_close;
        public static final int button_done = R.id.button_done;
        public static final int button_next = R.id.button_next;
        public static final int button_no = R.id.button_no;
        public static final int button_prev = R.id.button_prev;
        public static final int button_refresh = R.id.button_refresh;
        public static final int button_set = R.id.button_set;
        public static final int button_yes = R.id.button_yes;
        public static final int check_enable = R.id.check_enable;
        public static final int edit = R.id.edit;
        public static final int featured_call_to_action = R.id.featured_call_to_action;
        public static final int featured_icon = R.id.featured_icon;
        public static final int featured_img = R.id.featured_img;
        public static final int featured_title = R.id.featured_title;
        public static final int image = R.id.image;
        public static final int image_download = R.id.image_download;
        public static final int image_option = R.id.image_option;
        public static final int image_preview = R.id.image_preview;
        public static final int layout_selector_items = R.id.layout_selector_items;
        public static final int progress = R.id.progress;
        public static final int recycler_backgrounds = R.id.recycler_backgrounds;
        public static final int recycler_featured = R.id.recycler_featured;
        public static final int text = R.id.text;
        public static final int text_info = R.id.text_info;
        public static final int text_load_progress = R.id.text_load_progress;
        public static final int text_title = R.id.text_title;
        public static final int view_pager = R.id.view_pager;
    }

    public static final class ColorIds {
        public static final int colorAccent = R.color.colorAccent;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int edittext_text_color_selected = R.color.edittext_text_color_selected;
        public static final int indicator_hint_all = R.color.indicator_hint_all;
        public static final int indicator_hint_current = R.color.indicator_hint_current;
        public static final int item_indicator_normal = R.color.item_indicator_normal;
        public static final int item_indicator_selected = R.color.item_indicator_selected;
    }

    public static final class DimenIds {
        public static final int elevation_normal = R.dimen.elevation_normal;
        public static final int elevation_selected = R.dimen.elevation_selected;
        public static final int indicator_text_hint = R.dimen.indicator_text_hint;
        public static final int pager_margin = R.dimen.pager_margin;
    }

    public static final class DrawableIds {
        public static final int ic_camera = R.drawable.ic_camera;
        public static final int ic_clock = R.drawable.ic_clock;
        public static final int ic_download = R.drawable.ic_download;
        public static final int ic_emoji = R.drawable.ic_emoji;
        public static final int ic_frame = R.drawable.ic_frame;
        public static final int ic_gallery = R.drawable.ic_gallery;
        public static final int ic_magic_touch = R.drawable.ic_magic_touch;
        public static final int ic_more = R.drawable.ic_more;
        public static final int ic_settings_emoji = R.drawable.ic_settings_emoji;
        public static final int ic_settings_flower = R.drawable.ic_settings_flower;
        public static final int ic_settings_heart = R.drawable.ic_settings_heart;
        public static final int ic_settings_wheel = R.drawable.ic_settings_wheel;
        public static final int ic_sound = R.drawable.ic_sound;
        public static final int ic_speed = R.drawable.ic_speed;
    }

    public static final class ArrayIds {
        public static final int featured_icons = R.array.featured_icons;
        public static final int featured_images = R.array.featured_images;
        public static final int featured_names = R.array.featured_names;
        public static final int featured_packages = R.array.featured_packages;
        public static final int options_array = R.array.options_array;
        public static final int promo_icons = R.array.promo_icons;
        public static final int promo_packages = R.array.promo_packages;
        public static final int yourname_color = R.array.yourname_color;
    }

    public static final class StringIds {
        public static final int ack_name = R.string.ack_name;
        public static final int option_background = R.string.option_background;
        public static final int option_background_add = R.string.option_background_add;
    }

    public static final class BoolIds {
        public static final int is_test = R.bool.is_test;
    }

    public static final class StyleIds {
        public static final int AppTheme = R.style.AppTheme;
    }

    public static final class Integers {
        public static final int frames = R.integer.frames;
    }
}
