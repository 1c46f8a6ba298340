/*
 * Holds one promo cell's icon and download badge. The icon's background is cleared, and the badge
 * is tinted with the accent color using SRC_IN, which keeps the badge's shape from its alpha but
 * paints it in that color.
 */
package com.cylatra.application.open;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cylatra.application.App;
import com.cylatra.application.R;

public class PromoViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public ImageView downloadIcon;


    public PromoViewHolder(View v) {
        super(v);
        icon = (ImageView) v.findViewById(R.id.image);
        icon.setBackground(null);
        downloadIcon = (ImageView) v.findViewById(R.id.image_download);

        int color = App.getInstance().getResources().getColor(R.color.colorAccent);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        downloadIcon.setColorFilter(filter);
    }
}
