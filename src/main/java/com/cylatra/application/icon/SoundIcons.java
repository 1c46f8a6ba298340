/*
 * Draws icons for the magic, magic-touch and sound options, and resolves a sound index to a
 * display name. The magic preview tile scatters 40 random sprites from the magic sheet and is
 * cached per state, so repeated calls return the same bitmap. Sound-level icons shrink the
 * ic_sound drawable in tenths of its size. Sound names come from a notification ringtone cursor.
 * Both static fields are created lazily on first use and are never cleared.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;

import com.cylatra.application.App;
import com.cylatra.application.AppImages;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.config.AppConfig;
import com.cylatra.image.ImageUtils;
import com.cylatra.resources2.ResourceIds;

public class SoundIcons {
    /**
     * The cursor is opened once with the first Context passed to getSoundName and reused for all
     * later lookups.
     */
    private static Cursor ringtoneCursor;
    /**
     * The cache has magic_states + 1 slots, sized on first use.
     */
    private static Bitmap[] frameCache;

    /**
     * Valid states run from -1 to magic_states - 1. Any other value indexes past the cache and
     * throws ArrayIndexOutOfBoundsException before drawing.
     */
    public static Bitmap getMagicFrame(int state) {
        if (frameCache == null) {
            frameCache = new Bitmap[App.getContext().getResources().getInteger(ResourceIds.IntegerIds.magic_states) + 1];
        }

        // Cache slots are shifted by one so that state -1 (random states) has its own slot.
        if (frameCache[state + 1] == null) {
            int canvasSize = 96;
            float magicSize = canvasSize * .3f;
            Bitmap output;
            try {
                output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
                e.printStackTrace();
                // Nothing is stored on failure, so a later call for the same state tries the
                // allocation again.
                return null;
            }
            Canvas canvas = new Canvas(output);
            // Draws 40 sprites on top of each other, with the later ones covering the earlier
            // ones. The sheet size and counts are re-read on every pass.
            for (int i = 0; i < 40; i++) {
                int sheetFrames = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.magic_frames);
                int sheetStates = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.magic_states);

                int w = AppImages.getMagicSheetWidth() / sheetFrames;
                int h = AppImages.getMagicSheetHeight() / sheetStates;

                // 30% of 96 is 28.8, which truncates to a sprite width of 28. The height keeps the
                // cell's aspect ratio: for a 64x48 cell it is 28 * 48 / 64 = 21.
                int width = (int) magicSize;
                int height = width * h / w;
                float range = canvasSize - magicSize;
                int left = ImageUtils.randomInt(range) + width / 2 - width / 2;
                // Adding half the width and subtracting half the height centres a non-square
                // sprite vertically within the square it would occupy. For 28x21 the shift is +3.
                int top = ImageUtils.randomInt(range) + width / 2 - height / 2;
                int right = width + left;
                int bottom = height + top;

                int row = state;
                // An out-of-range state, including -1, picks a random row for each sprite, so the
                // -1 tile mixes all states.
                if (row < 0 || row >= sheetStates) {
                    row = ImageUtils.randomInt(AppConfig.getMagicStates());
                }
                int frame = ImageUtils.randomInt(AppConfig.getMagicFrames());

                int sl = frame * w;
                int sr = (frame + 1) * w;
                int st = row * h;
                int sb = (row + 1) * h;

                canvas.drawBitmap(AppImages.getMagicSheet(), new Rect(sl, st, sr, sb), new RectF(left, top, right, bottom), ImageUtils.getPaint());
            }

            // Later calls for this state return this same bitmap, so its random layout is fixed
            // until the process restarts.
            frameCache[state + 1] = output;
        }
        return frameCache[state + 1];
    }

    /**
     * Renders the magic-touch option as a 192-pixel icon. Both the option value and the current
     * game value are passed to drawPauseIcon along with the ic_magic_touch drawable.
     */
    public static Bitmap createMagicTouchIcon(Context context, int magicTouch, int gameMagicTouch) {
        IndicatorPainter.resetPaint();

        int canvasSize = 192;

        Bitmap output;
        try {
            output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);

        IndicatorPainter.drawPauseIcon(context, canvas, canvasSize, magicTouch, gameMagicTouch, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_magic_touch));

        return output;
    }

    public static Bitmap createSoundIcon(Context context, int sound) {
        IndicatorPainter.resetPaint();

        int canvasSize = 192;

        Bitmap output;
        try {
            output = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);

        // Sound 0 is drawn with drawPauseIcon, and any other sound with drawBitmapIcon. Both calls
        // pass -1 as the game value.
        if (sound == 0) {
            IndicatorPainter.drawPauseIcon(context, canvas, canvasSize, sound, -1, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_sound));
        } else {
            IndicatorPainter.drawBitmapIcon(context, canvas, canvasSize, sound, -1, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_sound));
        }

        return output;
    }

    /**
     * The output has the ic_sound drawable's own size. The level scales a centred copy in steps of
     * one tenth per side.
     */
    public static Bitmap createSoundLevelIcon(Context context, int level) {
        final Bitmap soundBase = IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_sound);
        int imageSize = soundBase.getWidth();
        int imageHeight = soundBase.getHeight();

        IndicatorPainter.resetPaint();
        IndicatorPainter.setIndicatorFilter(context, false);

        Bitmap output;
        try {
            output = Bitmap.createBitmap(imageSize, imageHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);

        // With a 100x100 drawable, the step is 10. Level 0 spans 40 to 60, the default level (1)
        // spans 30 to 70, level 2 spans 20 to 80, level 3 spans 10 to 90, and level 4 covers the
        // full image.
        int ten = soundBase.getWidth() / 10;
        int tenth = soundBase.getHeight() / 10;
        final Rect source = new Rect(0, 0, soundBase.getWidth(), soundBase.getHeight());
        RectF destination;
        switch (level) {
            case 0:
                destination = new RectF(ten * 4, tenth * 4, ten * 6, tenth * 6);
                break;
            case 2:
                destination = new RectF(ten * 2, tenth * 2, ten * 8, tenth * 8);
                break;
            case 3:
                destination = new RectF(ten * 1, tenth * 1, ten * 9, tenth * 9);
                break;
            case 4:
                destination = new RectF(0, 0, ten * 10, tenth * 10);
                break;
            default:
                destination = new RectF(ten * 3, tenth * 3, ten * 7, tenth * 7);
                break;
        }

        canvas.drawBitmap(soundBase,
                source,
                destination,
                IndicatorPainter.indicatorPaint);

        return output;
    }

    public static String getSoundName(Context context, int sound) {
        if(sound == 0) {
            return "OFF";
        } else {
            if (ringtoneCursor == null) {
                RingtoneManager ringtoneManager = new RingtoneManager(context);
                ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
                ringtoneCursor = ringtoneManager.getCursor();
            }
            // Sound n maps to cursor row n - 1, so sound 1 is the first notification ringtone. Its
            // title is read from the TITLE_COLUMN_INDEX column.
            ringtoneCursor.moveToPosition(sound - 1);
            return ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
        }
    }
}
