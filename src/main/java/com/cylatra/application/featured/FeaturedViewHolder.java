package com.cylatra.application.featured;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.cylatra.application.R;


/**
 * Holds the views of one featured item; preview shows the preview image and icon shows the app
 * icon.
 */
public class FeaturedViewHolder extends RecyclerView.ViewHolder {
    public ImageView preview;
    public ImageView icon;
    public TextView title;
    public TextView callToAction;


    public FeaturedViewHolder(View v) {
        super(v);
        preview = (ImageView) v.findViewById(R.id.featured_img);
        // Backgrounds removed so only the loaded bitmaps are visible.
        preview.setBackground(null);

        icon = (ImageView) v.findViewById(R.id.featured_icon);
        icon.setBackground(null);

        title = (TextView) v.findViewById(R.id.featured_title);

        callToAction = (TextView) v.findViewById(R.id.featured_call_to_action);
    }
}
