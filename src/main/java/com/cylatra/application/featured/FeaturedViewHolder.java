package com.cylatra.application.featured;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.cylatra.application.R;


/**
 * Holds the views of one featured item; icon shows the preview image and thumbnail shows the app
 * icon.
 */
public class FeaturedViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public ImageView thumbnail;
    public TextView title;
    public TextView callToAction;


    public FeaturedViewHolder(View v) {
        super(v);
        icon = (ImageView) v.findViewById(R.id.featured_img);
        // Backgrounds removed so only the loaded bitmaps are visible.
        icon.setBackground(null);

        thumbnail = (ImageView) v.findViewById(R.id.featured_icon);
        thumbnail.setBackground(null);

        title = (TextView) v.findViewById(R.id.featured_title);

        callToAction = (TextView) v.findViewById(R.id.featured_call_to_action);
    }
}
