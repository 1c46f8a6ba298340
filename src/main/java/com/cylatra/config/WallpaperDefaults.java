/*
 * Reads two default options from integer resources and builds the default parallax-layer value
 * when the class loads, so App.getContext() and AppConfig must be ready the first time the class
 * is used.
 */
package com.cylatra.config;

import com.cylatra.application.App;
import com.cylatra.resources2.ResourceIds;

public class WallpaperDefaults {

    public static final int backgroundParallaxDefault = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.default_option_background_parallax);
    public static final int clockStyleDefault = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.default_option_clock_style);
    public static int defaultLayers;

    private static int layerMask = 0;

    static {
        // Sets one bit per parallax layer; the +100 marks the value as a full mask
        int layerCount = AppConfig.getParallaxLayers();
        for (int i = 0; i < layerCount; i++) {
            // One bit per layer: with three layers this adds 1, 2 and 4 to make 7, so
            // defaultLayers is 107. The double sum is narrowed back to int by the compound
            // assignment.
            layerMask += Math.pow(2.0d, (double) i);
        }
        defaultLayers = layerMask + 100;
    }
}
