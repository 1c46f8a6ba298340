package com.cylatra.application;

/**
 * Bit masks of parallax layers as the "background_layers" setting stores them: bit i is layer i,
 * and 100 is added so that a stored mask can be told apart from a single layer number (below
 * 100). For example, three layers all on are 7, stored as 107.
 */
public class LayerMath {

    /**
     * Accepts a stored value (mask + 100) or a plain mask below 100.
     */
    public static boolean isLayerEnabled(int mask, int layer) {
        // Values of 100 or more count as stored: 107 gives 7, and layer 2 is on since 7 & 4 is 4.
        int layers = mask >= 100 ? mask - 100 : mask;
        return (layers & (1 << layer)) != 0;
    }

    /**
     * Returns the changed mask plus 100, ready to be stored.
     */
    public static int setLayerEnabled(int mask, int layer, boolean enabled) {
        // A plain mask must stay below 100, or it is read as a stored one.
        int layers = mask >= 100 ? mask - 100 : mask;
        if (enabled) {
            layers |= 1 << layer;
        } else {
            layers &= ~(1 << layer);
        }
        // A plain 5 with layer 1 turned on gives 7, returned as 107.
        return layers + 100;
    }
}
