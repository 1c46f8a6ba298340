/*
 * Typed preferences that cache daily wallpaper totals. lastDownloadTime marks when the cache
 * window began, and cachedBackgrounds names the wallpapers whose totals are stored. Each total is
 * an int stored under "daily_cache_time_" plus the wallpaper name. The cache counts as valid for
 * 11 hours after lastDownloadTime.
 */
package com.cylatra.tools.remote.daily;

import com.cylatra.application.SharedPrefs;

import java.util.HashSet;
import java.util.Set;

public class CachedPref<T> extends SharedPrefs<T>
{
    public static final CachedPref<Long> lastDownloadTime = new CachedPref<>("daily_cache_time_downloads", -1L);
    public static final CachedPref<Set<String>> cachedBackgrounds = new CachedPref<>("daily_cache_time_backgrounds", new HashSet<>());

    static
    {
        // On first load the marker -1 is replaced with the current time, so a new install starts a
        // valid but empty cache window.
        if (CachedPref.lastDownloadTime.get() == -1)
            CachedPref.lastDownloadTime.set(System.currentTimeMillis());
    }

    protected CachedPref(String key, T defaultValue)
    {
        super(key, defaultValue);
    }

    public static boolean isCacheValid()
    {
        // The window is 11*3600*1000 = 39,600,000 ms, which fits in an int. A reset at time T
        // stays valid until T + 39,600,000.
        return CachedPref.lastDownloadTime.get() + 11 * 3600 * 1000 > System.currentTimeMillis();
    }

    public static void resetCache()
    {
        CachedPref.lastDownloadTime.set(System.currentTimeMillis());
        // Clearing the set is enough to invalidate entries, since getCachedTotal checks membership
        // before reading the int key.
        CachedPref.cachedBackgrounds.set(new HashSet<>());
    }

    public static boolean isBackgroundCached(String wallpaper)
    {
        return CachedPref.cachedBackgrounds.get().contains(wallpaper);
    }

    public static int getCachedTotal(String wallpaper)
    {
        if (isBackgroundCached(wallpaper))
        {
            return prefs().getInt("daily_cache_time_" + wallpaper, 0);
        }
        else
        {
            return 0;
        }
    }

    public static void setCachedTotal(String wallpaper, int total)
    {
        prefs().edit().putInt("daily_cache_time_" + wallpaper, total).apply();
        // Works on a copy instead of changing the set returned by get, then stores the new set.
        Set<String> cached = new HashSet<>(CachedPref.cachedBackgrounds.get());
        cached.add(wallpaper);
        CachedPref.cachedBackgrounds.set(cached);
    }
}
