/*
 * A Gson model for one wallpaper entry. JSON key "w" fills fileName, and parseVersion derives the
 * five version fields from it. category, downloadState and thumbnail are set by other code after
 * parsing, for example thumbnail by AssetDownloader.loadWallpaperThumb. getViewType returns a
 * fixed type.
 */
package com.cylatra.tools.remote;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.cylatra.application.ErrorReporter;

public class WallpaperInfo
{

    @SerializedName("w")
    public String fileName;

    public int versionMajor;
    public int versionMinor;
    public int versionPatch;
    public int versionBuild;
    public int versionRevision;
    public BackgroundFolder category;
    public int downloadState;
    public Bitmap thumbnail;

    /**
     * Expects at least six parts and ignores part 0. For "x.1.2.3.4.5", major=1 and revision=5. A
     * null fileName throws before any try.
     */
    public void parseVersion()
    {
        // The dot is escaped because split takes a regex. Trailing empty strings are dropped, so
        // "x.1.2.3.4.5." still yields six parts.
        String[] components = fileName.split("\\.");

        // Each part has its own try, so a bad or missing part is reported and keeps its field's
        // old value while later parts still parse. For "x.1.b.3", major=1, minor is unchanged,
        // patch=3, and build and revision fail on the missing indexes.
        try
        {
            versionMajor = Integer.parseInt(components[1]);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        try
        {
            versionMinor = Integer.parseInt(components[2]);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        try
        {
            versionPatch = Integer.parseInt(components[3]);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        try
        {
            versionBuild = Integer.parseInt(components[4]);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        try
        {
            versionRevision = Integer.parseInt(components[5]);
        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns 8 for every wallpaper, whatever its state.
     */
    public int getViewType()
    {
        return 8;
    }
}
