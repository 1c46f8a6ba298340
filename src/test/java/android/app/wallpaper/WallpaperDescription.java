package android.app.wallpaper;

/** Stand-in for the API 36 class that Robolectric's ShadowWallpaperManager names in its signatures; the SDK 35 jar lacks it. */
public final class WallpaperDescription {
}
