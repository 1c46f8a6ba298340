// Stand-in for support-compat's ColorUtils: only blendARGB, a straight per-channel mix.
package android.support.v4.graphics;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Mixes two colours channel by channel: ratio 0 gives color1, ratio 1 gives color2.
     */
    public static int blendARGB(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb(
                (int) (Color.alpha(color1) * inverse + Color.alpha(color2) * ratio),
                (int) (Color.red(color1) * inverse + Color.red(color2) * ratio),
                (int) (Color.green(color1) * inverse + Color.green(color2) * ratio),
                (int) (Color.blue(color1) * inverse + Color.blue(color2) * ratio));
    }
}
