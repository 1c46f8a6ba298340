/*
 * Supplies the row of promoted app icons for two placements. MAIN shows one cell per item, while
 * OPTIONS puts a "more" button at position 0 and shifts every item down by one. The constructor
 * uses a non-null server list or builds entries from two bundled arrays, tags names and links with
 * a referrer, sets serverData and drops the entry for this app. Binding loads server icons through
 * AssetDownloader or local ones as drawables, and clicks open the link with the placement's
 * analytics type and the data source.
 */
package com.cylatra.application.open;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.application.featured.FeaturedActivity;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.PromoApp;

import java.util.ArrayList;
import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoViewHolder> {

    /**
     * Each placement carries the analytics placement reported when one of its icons is clicked.
     */
    public enum Placement {
        MAIN(AnalyticsEvents.AdPlacement.ICON_MAIN), OPTIONS(AnalyticsEvents.AdPlacement.ICON_PAGER);

        AnalyticsEvents.AdPlacement iconType;

        Placement(AnalyticsEvents.AdPlacement iconType) {
            this.iconType = iconType;
        }
    }

    private List<PromoApp> items;
    private boolean serverData = true;
    private final String packageName;
    private Context context;
    private Placement placement;
    public interface FeaturedClickListener {
        void onFeaturedClicked();
    }
    private FeaturedClickListener featuredListener;


    public PromoAdapter(Context context, List<PromoApp> items, Placement placement) {
        this.context = context;
        this.placement = placement;
        this.packageName = this.context.getPackageName();

        if (items == null) {
            String[] packages = context.getResources().getStringArray(R.array.promo_packages);
            String[] iconNames = context.getResources().getStringArray(R.array.promo_icons);
            this.items = new ArrayList<>();
            // Both arrays must be the same length, or the list stays empty; in that case OPTIONS
            // still shows its "more" cell.
            if (iconNames.length == packages.length) {
                for (int i = 0; i < iconNames.length; ++i) {
                    // Local entries pass the tagged package string twice and the icon name twice.
                    this.items.add(new PromoApp(
                            packages[i] + "&referrer=utm_source%3Dicon_apps_local",
                            packages[i] + "&referrer=utm_source%3Dicon_apps_local",
                            iconNames[i],
                            iconNames[i]
                    ));
                }
            }
            serverData = false;
        } else {
            this.items = items;
            for (PromoApp item : this.items) {
                // Both fields are changed in place on the passed objects.
                item.name += "&referrer=utm_source%3Dicon_apps_server";
                item.link += "&referrer=utm_source%3Dicon_apps_server";
            }

            serverData = true;
        }

        PromoApp.removeByLink(this.items, packageName);
    }


    /**
     * Returns this so the call can be chained onto the constructor; a null listener brings back
     * the default of starting the featured screen.
     */
    public PromoAdapter setFeaturedListener(FeaturedClickListener featuredListener) {
        this.featuredListener = featuredListener;
        return this;
    }


    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new PromoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {

        // In OPTIONS the first slot is the "more" button opening the featured screen
        if (holder.getAdapterPosition() == 0 && placement == Placement.OPTIONS) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_more);
            holder.icon.setOnClickListener(this::onMoreClicked);
            // A holder that showed a promo item before still has that item's link listener here.
            holder.downloadIcon.setOnClickListener(null);
            return;
        }

        int adapterPosition;

        if (placement == Placement.OPTIONS) {
            // For example, OPTIONS position 3 maps to items index 2, because position 0 is the
            // "more" cell.
            adapterPosition = holder.getAdapterPosition() - 1;
        } else {
            adapterPosition = holder.getAdapterPosition();
        }

        holder.downloadIcon.setVisibility(View.VISIBLE);

        if (serverData) {
            if (items.get(adapterPosition).iconBitmap == null) {
                // Cleared first so a recycled holder does not show the old icon while the download
                // runs.
                holder.icon.setImageBitmap(null);
                AssetDownloader.loadPromoImage("/cross_promo/icon/" + items.get(adapterPosition).iconUrl, holder.icon, items.get(adapterPosition), 0);
            } else {
                holder.icon.setImageBitmap(items.get(adapterPosition).iconBitmap);
            }
        } else {
            // getIdentifier returns 0 if no drawable of that name exists in this package.
            int imgId = context.getResources().getIdentifier(items.get(adapterPosition).iconUrl, "drawable", context.getPackageName());
            holder.icon.setImageResource(imgId);
        }

        UrlClickListener listener = new UrlClickListener(items.get(adapterPosition).link);
        holder.icon.setOnClickListener(listener);
        // The icon and the download badge share one listener for this item's link.
        holder.downloadIcon.setOnClickListener(listener);
        holder.downloadIcon.setImageResource(R.drawable.ic_download);
    }


    /**
     * A registered listener takes precedence; without one, the featured screen is started directly
     * from the adapter's context.
     */
    private void onMoreClicked(View v) {
        if (featuredListener == null) {
            context.startActivity(new Intent(context, FeaturedActivity.class));
        } else {
            featuredListener.onFeaturedClicked();
        }
    }


    @Override
    public int getItemCount() {
        if (placement == Placement.MAIN) {
            return items == null ? 0 : items.size();
        } else {
            // OPTIONS adds one for the "more" cell, so four items give five cells.
            return items == null ? 1 : 1 + items.size();
        }
    }


    private class UrlClickListener implements View.OnClickListener {
        private String url;

        public UrlClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Reports this adapter's placement and whether the list came from the server or from
            // resources.
            AppHelper.openPromoLink(context, url, placement.iconType, serverData ? AnalyticsEvents.CrossPromoSource.SERVER : AnalyticsEvents.CrossPromoSource.LOCAL);
        }
    }
}
