/*
 * Orders wallpaper entries newest version first, comparing major, then minor, then patch, and
 * checks whether a sequence already follows that order; the fragment uses the check to choose
 * between appending rows and re-sorting its list.
 */
package com.cylatra.application.daily;

import com.cylatra.tools.remote.WallpaperInfo;

import java.util.Comparator;
import java.util.Iterator;

public class BackgroundComparator implements Comparator {

    @Override
    public int compare(Object one, Object two) {
        return compareBackgrounds((WallpaperInfo) one, (WallpaperInfo)two);
    }

    /**
     * Subtracts the first item's number from the second's, so higher versions come first: major 3
     * against major 2 gives 2 - 3 = -1, placing the 3 earlier.
     */
    public int compareBackgrounds(WallpaperInfo one, WallpaperInfo two) {
        if (one.versionMajor != two.versionMajor) {
            return two.versionMajor - one.versionMajor;
        } else if (one.versionMinor != two.versionMinor) {
            return two.versionMinor - one.versionMinor;
        } else {
            return two.versionPatch - one.versionPatch;
        }
    }

    /**
     * Empty and single-item inputs count as sorted; equal neighbours pass, and only a later item
     * with a higher version than the one before it fails the check.
     */
    public boolean isSorted(Iterable<WallpaperInfo> backgrounds) {
        Iterator<WallpaperInfo> i = backgrounds.iterator();
        if (!i.hasNext()) {
            return true;
        }

        WallpaperInfo previous = i.next();
        while (i.hasNext()) {
            WallpaperInfo current = i.next();
            if (compareBackgrounds(previous, current) > 0) {
                return false;
            }

            previous = current;
        }
        return true;
    }
}
