/*
 * Binds PromoApp entries to featured cards. The constructor picks the data: a non-null list from
 * the server, or entries built from four bundled string arrays. serverData records which one was
 * used, every link gets a referrer tag naming that source, and the entry linking to this app is
 * dropped. Binding loads server images by path through AssetDownloader or looks up local names as
 * drawables, and one listener per card opens its link through AppHelper, tagged with the same
 * source.
 */
package com.cylatra.application.featured;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.PromoApp;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedViewHolder> {
    private List<PromoApp> items;
    /**
     * Chooses how images are loaded and which source is reported on clicks; it is set once, in the
     * constructor.
     */
    private boolean serverData = true;
    private final String packageName;
    private Activity activity;


    public FeaturedAdapter(Activity activity, List<PromoApp> items) {
        this.activity = activity;
        this.packageName = activity.getPackageName();


        if (items == null) {
            String[] names = activity.getResources().getStringArray(R.array.featured_names);
            String[] packages = activity.getResources().getStringArray(R.array.featured_packages);
            String[] icons = activity.getResources().getStringArray(R.array.featured_icons);
            String[] images = activity.getResources().getStringArray(R.array.featured_images);


            this.items = new ArrayList<>();
            for (int i = 0; i < names.length; ++i) {
                // All four arrays must have the same length, or no entry is added at all; for
                // example, five names and four images give an empty list.
                if (icons.length == packages.length && names.length == images.length && icons.length == names.length) {
                    this.items.add(new PromoApp(names[i],
                            packages[i] + "&referrer=utm_source%3Dfeatured_apps_local",
                            icons[i],
                            images[i]));
                }
            }
            serverData = false;
        } else {
            this.items = items;
            for (PromoApp item : this.items) {
                // Changes the passed PromoApp objects in place, so building another adapter over
                // the same objects appends the tag again.
                item.link += "&referrer=utm_source%3Dfeatured_apps_server";
            }
            serverData = true;
        }

        // Drop the entry that points to this app itself
        PromoApp.removeByLink(this.items, packageName);
    }


    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured, parent, false);
        return new FeaturedViewHolder(view);
    }


    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();


        if (serverData) {
            if (items.get(adapterPosition).iconBitmap == null) {
                // Cleared first so a recycled holder does not keep the previous item's icon while
                // the download runs; the item is passed along with 0 here for the icon, and with 1
                // below for the preview.
                holder.icon.setImageBitmap(null);
                AssetDownloader.loadPromoImage("/cross_promo/featured/" + items.get(adapterPosition).iconUrl, holder.icon, items.get(adapterPosition), 0);
            } else {
                // A bitmap already stored on the item is shown directly, without another load
                // call.
                holder.icon.setImageBitmap(items.get(adapterPosition).iconBitmap);
            }

            if (items.get(adapterPosition).previewBitmap == null) {
                holder.preview.setImageBitmap(null);
                AssetDownloader.loadPromoImage("/cross_promo/featured/" + items.get(adapterPosition).previewUrl, holder.preview, items.get(adapterPosition), 1);
            } else {
                holder.preview.setImageBitmap(items.get(adapterPosition).previewBitmap);
            }
        } else {

            // Local entries name drawables by string, and getIdentifier returns 0 when no drawable
            // of that name exists.
            int imgId = activity.getResources().getIdentifier(items.get(adapterPosition).previewUrl, "drawable", activity.getPackageName());
            holder.preview.setImageResource(imgId);

            imgId = activity.getResources().getIdentifier(items.get(adapterPosition).iconUrl, "drawable", activity.getPackageName());
            holder.icon.setImageResource(imgId);

        }

        holder.title.setText(items.get(adapterPosition).name);
        holder.title.setTypeface(AppHelper.getTypeface(this.activity));
        holder.callToAction.setTypeface(AppHelper.getTypeface(this.activity));

        // The whole card and the call-to-action share one listener for this item's link.
        ItemClickListener listener = new ItemClickListener(items.get(adapterPosition).link);
        holder.itemView.setOnClickListener(listener);
        holder.callToAction.setOnClickListener(listener);
        holder.callToAction.setText("Free Download");
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    private class ItemClickListener implements View.OnClickListener {
        private String url;

        public ItemClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Reports SERVER or LOCAL according to where the list came from.
            AppHelper.openPromoLink(FeaturedAdapter.this.activity, url, AnalyticsEvents.AdPlacement.FEATURED, serverData ? AnalyticsEvents.CrossPromoSource.SERVER : AnalyticsEvents.CrossPromoSource.LOCAL);
        }
    }
}
