/*
 * A Gson model for one cross-promoted app, holding its name, link and image paths. The iconBitmap
 * and previewBitmap fields start null and are filled by AssetDownloader.loadPromoImage after
 * decoding. removeByLink drops an entry whose link matches a given link.
 */
package com.cylatra.tools.remote;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.cylatra.application.AppHelper;

import java.util.List;

public class PromoApp
{
    @SerializedName("name")
    public String name;

    @SerializedName("link")
    public String link;

    @SerializedName("icon")
    public String iconUrl;

    @SerializedName("preview")
    public String previewUrl;

    public Bitmap iconBitmap;

    public Bitmap previewBitmap;

    public PromoApp(String name, String link, String iconUrl, String previewUrl)
    {
        this.name = name;
        this.link = link;
        this.iconUrl = iconUrl;
        this.previewUrl = previewUrl;
    }

    /**
     * Only the first match is removed. The stored link is lowercased, trimmed and passed through
     * AppHelper.normalize, while the given link is only lowercased and trimmed. An entry with a
     * null link throws NullPointerException. A null list or link returns without change.
     */
    public static void removeByLink(List<PromoApp> list, String link)
    {
        if (list == null || link == null)
            return;

        int index = -1;
        for (int i = 0; i < list.size(); i++)
        {
            PromoApp promoApp = list.get(i);
            if (AppHelper.normalize(promoApp.link.toLowerCase().trim()).equalsIgnoreCase(link.toLowerCase().trim()))
            {
                index = i;
                break;
            }
        }

        if (index != -1)
            list.remove(index);
    }
}
