package com.cylatra.application.daily;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.render.AppResources;

/**
 * Looks up all row views once so binding never repeats the lookups; any view missing from the row
 * layout is left null.
 */
public class BackgroundViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public View backgroundView;
    public TextView downloadText;
    public TextView costText;
    public ImageView extraIcon;
    public TextView downloadCountText;
    public ImageView downloadIcon;
    
    public BackgroundViewHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(AppResources.id.image);
        backgroundView = itemView.findViewById(AppResources.id.view_background);
        downloadText = itemView.findViewById(AppResources.id.background_download);
        costText = itemView.findViewById(AppResources.id.background_cost);
        extraIcon = itemView.findViewById(AppResources.id.background_extra);
        downloadCountText = itemView.findViewById(AppResources.id.text_downloads);
        downloadIcon = itemView.findViewById(AppResources.id.image_downloads);
    }
    
}
