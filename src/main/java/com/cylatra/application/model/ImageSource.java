package com.cylatra.application.model;

/**
 * Where a background image comes from: shipped with the app, taken with the camera, picked from
 * the gallery, or bought in the daily shop.
 */
public enum ImageSource {
    /**
     * ordinal() follows this order, so new values belong at the end.
     */
    BUILT_IN, CAMERA, GALLERY, DAILY
}
