/*
 * Looks up the views of one item_daily row once, when the holder is made, so the adapter can
 * rebind recycled rows by writing to these public fields instead of searching the view tree each
 * time.
 */
package com.cylatra.application.daily;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.cylatra.application.R;


public class BackgroundViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public View backgroundView;
    public TextView downloadText;
    public TextView costText;
    public ImageView extraIcon;
    public TextView downloadCountText;
    public ImageView downloadIcon;
    
    /**
     * A field is null if the inflated layout has no view with that id, since findViewById returns
     * null then.
     */
    public BackgroundViewHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.image);
        backgroundView = itemView.findViewById(R.id.view_background);
        downloadText = itemView.findViewById(R.id.background_download);
        costText = itemView.findViewById(R.id.background_cost);
        extraIcon = itemView.findViewById(R.id.background_extra);
        downloadCountText = itemView.findViewById(R.id.text_downloads);
        downloadIcon = itemView.findViewById(R.id.image_downloads);
    }
    
}
