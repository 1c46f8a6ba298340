/*
 * Turns a settings key and an option index into the preview bitmap for that option, dispatching
 * each key to a renderer in the icon package. Some keys depend only on the index. Others first
 * read the current value of a sibling setting from tempSettings, such as the chosen element or
 * clock style, and render the option on top of that base image, so those previews change when the
 * sibling setting changes. A null or unrecognized key gives null. getStyleText supplies a caption
 * only for sound options.
 */
package com.cylatra.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cylatra.application.R;
import com.cylatra.application.icon.ClockRenderer;
import com.cylatra.application.icon.EffectRenderer;
import com.cylatra.application.icon.HintBitmaps;
import com.cylatra.application.icon.IconFactory;
import com.cylatra.application.icon.IconRenderer;
import com.cylatra.application.icon.IndicatorPainter;
import com.cylatra.application.icon.SoundIcons;
import com.cylatra.application.icon.ThumbnailRenderer;
import com.cylatra.config.Settings;

class StyleRenderer {


    public static Bitmap createStyleBitmap(Context context, String key, int index, int frameSize, Settings tempSettings) {
        // BitmapCache stores whatever is returned, so a null here leaves the slot empty and the
        // view unchanged.
        if (key == null) return null;

        switch (key) {
            // Background
            case "background_style":
                // Reads background_layerset through getDisplay, whereas background_layers below
                // reads it through getValue.
                return ThumbnailRenderer.renderLayers(index, (int) tempSettings.getDisplay("background_layerset"));
            case "background_add":
                return ThumbnailRenderer.renderActionIcon(context, index, frameSize);
            case "background_layers":
                // Renders the option tinted with both the current layer set and the currently
                // stored background_layers value.
                return ThumbnailRenderer.renderTintedLayers(index, (int) tempSettings.getValue("background_layerset"), (Integer) tempSettings.getValue("background_layers"));
            case "background_frame":
                return ThumbnailRenderer.renderFrame(index);
            case "background_settings":
                return ThumbnailRenderer.renderSettingsIcon(context, index, frameSize);
            case "background_parallax":
                return ThumbnailRenderer.renderIndicator(context, index, frameSize);

            // Element
            case "element_style":
                // The option index is itself the element style, so each preview shows one style.
                Bitmap iconBitmap = IconRenderer.createFrameBitmapHighlight(index, true);
                return iconBitmap;
            case "element_number":
                // Uses the stored element style as the base icon and the index as the effect
                // option, so changing element_style changes these previews.
                int elementStyle = (int) tempSettings.getValue("element_style");
                iconBitmap = IconRenderer.createFrameBitmapHighlight(elementStyle, true);
                return IconRenderer.createEffectBitmap(context, index, iconBitmap, frameSize);
            case "element_size":
                elementStyle = (int) tempSettings.getValue("element_style");
                iconBitmap = IconRenderer.createFrameBitmapHighlight(elementStyle, true);
                return IconRenderer.createQuadrantBitmap(context, index, iconBitmap, frameSize);
            case "element_speed":
                // Always uses base frame 0, whatever element style is stored.
                iconBitmap = IconRenderer.createFrameBitmapAdjusted(0);
                return IconRenderer.createSpeedIcon(context, index, iconBitmap, frameSize);

            // Super Element
            case "superelement_style":
                return IconFactory.createIcon(index);
            case "superelement_number":
                int superStyle = (int) tempSettings.getValue("superelement_style");
                // The superelement sub-options decorate the icon for the stored superelement_style
                // with the option index.
                Bitmap icon = IconFactory.loadIcon(superStyle);
                return IconFactory.decorateFirst(context, index, icon, frameSize);
            case "superelement_size":
                superStyle = (int) tempSettings.getValue("superelement_style");
                icon = IconFactory.loadIcon(superStyle);
                return IconFactory.decorateSecond(context, index, icon, frameSize);
            case "superelement_speed":
                superStyle = (int) tempSettings.getValue("superelement_style");
                icon = IconFactory.loadIcon(superStyle);
                return IconFactory.decorateThird(context, index, icon, frameSize);

            // Clock
            case "clock_style":
                // Option 0 is a separate icon and the rest are clocks shifted by one: index 3
                // renders clock 2.
                if (index == 0) {
                    return ClockRenderer.renderClockIcon(context, index, frameSize);
                } else {
                    return ClockRenderer.renderClock(index - 1);
                }
            case "clock_size":
                // The stored clock_style is shifted by one in the same way, so a stored 3 previews
                // the size options on clock 2.
                int clockStyle = (int) tempSettings.getValue("clock_style") - 1;
                return ClockRenderer.applyFrameEffect(context, index, ClockRenderer.renderClock(clockStyle), frameSize);
            case "clock_position":
                clockStyle = (int) tempSettings.getValue("clock_style") - 1;
                return ClockRenderer.applyAnimatedEffect(context, index, ClockRenderer.renderClock(clockStyle), frameSize);

            // Your Name
            case "yourname_pattern":
                int yourNameColor = (int) tempSettings.getValue("yourname_color");
                // Color.parseColor reads the colour string at the stored yourname_color position
                // of the yourname_color array resource, and the pattern preview is tinted with it.
                int yourNameColorInt = Color.parseColor(context.getResources().getStringArray(R.array.yourname_color)[yourNameColor]);
                return HintBitmaps.createCircularBitmap(context, index, HintBitmaps.getCachedBitmap(index), yourNameColorInt);
            case "yourname_color":
                int yourNamePattern = (int) tempSettings.getValue("yourname_pattern");
                // Here the roles swap: the index picks the colour and the stored yourname_pattern
                // picks the cached pattern bitmap.
                int yourNameColorCircularInt = Color.parseColor(context.getResources().getStringArray(R.array.yourname_color)[index]);
                return HintBitmaps.createCircularBitmap(context, index, HintBitmaps.getCachedBitmap(yourNamePattern), yourNameColorCircularInt);
            case "yourname_typeface":
                return HintBitmaps.createFontIndicator(context, index, frameSize);
            case "yourname_size":
                return HintBitmaps.createDefaultIndicator(context, index, frameSize);
            case "yourname_position":
                return HintBitmaps.createBoldIndicator(context, index, frameSize);

            // Magic Touch
            case "magictouch_style":
                // Index 0 is its own icon, index 1 requests frame -1, and index 2 onward requests
                // frame index - 2, so index 4 gives frame 2.
                if (index == 0) {
                    return SoundIcons.createMagicTouchIcon(context, index, frameSize);
                } else if (index == 1) {
                    return SoundIcons.getMagicFrame(-1);
                } else {
                    return SoundIcons.getMagicFrame(index - 2);
                }
            case "magictouch_sound":
                return SoundIcons.createSoundIcon(context, index);
            case "magictouch_volume":
                return SoundIcons.createSoundLevelIcon(context, index);


            // Emoji
            case "emoji_animation":
                // Each emoji case loads the ic_emoji drawable again on every call and passes it to
                // a different effect renderer.
                return EffectRenderer.createShapeBitmap(context, index, IndicatorPainter.loadDrawableBitmap(context,R.drawable.ic_emoji), frameSize);
            case "emoji_number":
                return EffectRenderer.createQuadrantEffectBitmap(context, index, IndicatorPainter.loadDrawableBitmap(context,R.drawable.ic_emoji), frameSize);
            case "emoji_size":
                return EffectRenderer.createGridBitmap(context, index, IndicatorPainter.loadDrawableBitmap(context,R.drawable.ic_emoji), frameSize);
            case "emoji_speed":
                return EffectRenderer.createSpeedLabelIcon(context, index, IndicatorPainter.loadDrawableBitmap(context,R.drawable.ic_emoji), frameSize);

        }

        // Reached by any key without a case; the caller gets null.
        return null;
    }


    public static String getStyleText(Context context, String key, int index) {
        // Only magictouch_sound options have a caption, taken from SoundIcons; every other key,
        // and a null key, gets an empty string.
        if("magictouch_sound".equals(key)){
            return SoundIcons.getSoundName(context,index);
        }
        return "";
    }

}
