/*
 * Maps category and option type strings to the menu entries that the settings screens show. Each
 * method compares its input to string resources in order and returns the first match, so the same
 * string always yields the same title and key. The key on each MenuOption is what
 * MenuOption.getWeight and MenuItemBuilder.getOffsetOf use to look up the chosen index in the
 * stored settings. The magic touch sound and volume options also get a click listener that plays
 * the stored sound at the stored volume.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cylatra.application.App;
import com.cylatra.application.icon.IconFactory;
import com.cylatra.application.icon.IconRenderer;
import com.cylatra.common.R;
import com.cylatra.config.Settings;

public class MenuFactory {

    /**
     * Builds the header entry for one category. Its key is always the category string, and a
     * matching category also sets an image and a label. An unknown category returns an item with
     * an empty label and no image, so applyTo leaves the ImageView as it was. The category must
     * not be null, since equals is called on it.
     */
    public static MenuItemBuilder createMenuItem(Context context, String category) {
        MenuItemBuilder item = new MenuItemBuilder();
        item.setKey(category);
        if (category.equals(context.getResources().getString(R.string.options_actor))) {
            // Both element categories get a bitmap created in code instead of a drawable id;
            // applyTo prefers the bitmap when both are set.
            return item.setImage(IconRenderer.createFrameBitmapAdjusted(0)).setLabel("Element");
        } else if (category.equals(context.getResources().getString(R.string.options_superactor))) {
            return item.setImage(IconFactory.loadIcon(0)).setLabel("Element");
        } else if (category.equals(context.getResources().getString(R.string.options_background))) {
            return item.setImageRes(R.drawable.ic_background).setLabel("Background");
        } else if (category.equals(context.getResources().getString(R.string.options_magic_touch))) {
            return item.setImageRes(R.drawable.ic_magic_touch).setLabel("Magic Touch");
        } else if (category.equals(context.getResources().getString(R.string.options_clock))) {
            return item.setImageRes(R.drawable.ic_clock).setLabel("Clock");
        } else if (category.equals(context.getResources().getString(R.string.options_yourname))) {
            return item.setImageRes(R.drawable.ic_font).setLabel("Your Name");
        } else if (category.equals(context.getResources().getString(R.string.options_emoji))) {
            return item.setImageRes(R.drawable.ic_emoji).setLabel("Emoji");
        } else if (category.equals(context.getResources().getString(R.string.options_done))) {
            // The done entry is the only one whose label comes from a string resource; the other
            // labels are fixed English text.
            return item.setImageRes(R.drawable.ic_star_on).setLabel(context.getResources().getString(R.string.step_done));
        }
        return item;
    }

    /**
     * Returns the option for one step of the settings flow, or null for a null argument or an
     * unrecognised type, so callers must skip nulls. Every matched option gets the type itself as
     * its subtitle. For example, the clock size type gives a title from step_clock_size and the
     * key clock_size, whose stored index then sets that option's weight.
     */
    public static MenuOption createOption(Context context, String type, Settings settings) {
        if (context == null || type == null || settings == null) {
            return null;
        }
        // Comparisons run top to bottom with a fresh resource lookup for each, so an unmatched
        // type costs one lookup per branch before null is returned. A type equal to two resources
        // takes the earlier branch.
        if (type.equals(context.getResources().getString(R.string.option_background))) {
            MenuOption result = new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_background))
                    .setKey("background_style")
                    .setSubtitle(type);
            // The delete hint is added only where the has_custom_background flag is set, so in
            // other builds this option has no hint.
            if (context.getResources().getBoolean(R.bool.has_custom_background)) {
                result.setHint("*Tap & Hold to Delete Added Backgrounds");
            }
            return result;
        } else if (type.equals(context.getResources().getString(R.string.option_background_add))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_background_add))
                    .setKey("background_add")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_background_layers))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_background_layers))
                    .setKey("background_layers")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_background_frame))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_background_frames))
                .setKey("background_frame")
                .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_parallax))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_parallax))
                    .setKey("background_parallax")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_actor_state))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_element))
                    .setKey("element_style")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_actor_number))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_element_numbers))
                    .setKey("element_number")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_actor_size))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_element_size))
                    .setKey("element_size")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_actor_speed))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_element_speed))
                    .setKey("element_speed")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_superactor_state))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_superelement))
                    .setKey("superelement_style")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_superactor_number))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_superelement_numbers))
                    .setKey("superelement_number")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_superactor_size))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_superelement_size))
                    .setKey("superelement_size")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_superactor_speed))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_superelement_speed))
                    .setKey("superelement_speed")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_magic_touch))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_magictouch))
                    .setKey("magictouch_style")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_magic_touch_sound))) {
            // Tapping any entry of the sound option plays the sound stored in settings at the
            // moment of the tap; the tapped index is not used.
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_magictouch_sound))
                    .setKey("magictouch_sound")
                    .setSubtitle(type).setClickListener(index -> playMagicSound(settings, index))
                    .setHint("*Requires Media Volume");
        } else if (type.equals(context.getResources().getString(R.string.option_magic_touch_volume))) {
            // The volume option gets the same playback, so a tap plays the stored sound at the
            // stored volume.
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_magictouch_volume))
                    .setKey("magictouch_volume")
                    .setSubtitle(type).setClickListener(index -> playMagicVolume(settings, index));
        } else if (type.equals(context.getResources().getString(R.string.option_settings))) {
            return new MenuOption()
                    .setTitle(context.getResources().getString(R.string.step_background_settings))
                    .setKey("background_settings")
                    .setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_clock_style))) {
            // From here on the options differ only in their title resource and key; none of them
            // has a hint or a listener.
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_clock))
                    .setKey("clock_style").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_clock_size))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_clock_size))
                    .setKey("clock_size").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_clock_position))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_clock_position))
                    .setKey("clock_position").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_yourname_text))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_yourname_text))
                    .setKey("yourname_text").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_yourname_pattern))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_yourname_pattern))
                    .setKey("yourname_pattern").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_yourname_color))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_yourname_color))
                    .setKey("yourname_color").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_yourname_typeface))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_yourname_typeface))
                    .setKey("yourname_typeface").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_yourname_size))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_yourname_size))
                    .setKey("yourname_size").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_yourname_position))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_yourname_position))
                    .setKey("yourname_position").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_emoji_items))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_emoji_items))
                    .setKey("emoji_items").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_emoji_animation))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_emoji_animation))
                    .setKey("emoji_animation").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_emoji_numbers))) {
            // Like element_number and superelement_number, this key is singular although its
            // resource names are plural; the key is what settings lookups use.
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_emoji_numbers))
                    .setKey("emoji_number").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_emoji_size))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_emoji_size))
                    .setKey("emoji_size").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_emoji_speed))) {
            return new MenuOption().setTitle(context.getResources().getString(R.string.step_emoji_speed))
                    .setKey("emoji_speed").setSubtitle(type);
        } else if (type.equals(context.getResources().getString(R.string.option_done))) {
            // The done option has an empty title and no key, so its weight comes from getIndex
            // called with a null key.
            return new MenuOption().setTitle("").setSubtitle(type);
        } else {
            return null;
        }
    }

    /**
     * Plays the stored magic touch sound at the stored volume and ignores the index from the click
     * listener. The sound must be stored as a String and the volume as a Float, or the casts fail;
     * a null volume fails when it is unboxed for setVolume.
     */
    private static void playMagicSound(Settings settings, int ignore) {
        String sound = (String) settings.getDisplay("magictouch_sound");
        // An empty string means no sound has been chosen, so nothing plays.
        if ("".equals(sound)) { return; }
        // MediaPlayer.create returns null when the URI cannot be played; then nothing plays.
        MediaPlayer mediaPlayer = MediaPlayer.create(App.getContext(), Uri.parse(sound));
        if (mediaPlayer == null) { return; }
        Float volume = (Float) settings.getDisplay("magictouch_volume");
        // The same value sets both channels, so playback stays centred.
        mediaPlayer.setVolume(volume, volume);
        // Each tap makes its own player, so each one is released once its sound has played.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Same steps as playMagicSound, attached to the volume option's click listener. Both read the
     * current settings on each call, so a tap plays with whatever sound and volume are stored at
     * that moment.
     */
    private static void playMagicVolume(Settings settings, int ignore) {
        String sound = (String) settings.getDisplay("magictouch_sound");
        if ("".equals(sound)) { return; }
        MediaPlayer mediaPlayer = MediaPlayer.create(App.getContext(), Uri.parse(sound));
        if (mediaPlayer == null) { return; }
        Float volume = (Float) settings.getDisplay("magictouch_volume");
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
}
