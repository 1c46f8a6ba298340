/*
 * A Gson model for a background category; JSON key "d" fills folderName, which AssetDownloader
 * uses to build storage paths.
 */
package com.cylatra.tools.remote;

import com.google.gson.annotations.SerializedName;

public class BackgroundFolder
{
    @SerializedName("d")
    public String folderName;

    public String title = null;
}
