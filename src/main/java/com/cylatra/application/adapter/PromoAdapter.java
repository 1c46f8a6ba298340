/*
 * Fills the promo page's grid with a star rating and feedback form, a title, a tile that opens the
 * featured screen, one tile per promoted app, and a privacy policy link. loadData lays out the
 * fixed rows at once, then asks AssetDownloader for a JSON list of apps. On success the downloaded
 * list is used; on failure or a null parse, two bundled string arrays are used instead. Both paths
 * set promoItems and isRemote and then call rebuildItems, which rewrites itemTypes and redraws the
 * grid. isRemote later decides how icons load and which source a tile click is logged under.
 */
package com.cylatra.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylatra.application.AppConfig;
import com.cylatra.application.AppHelper;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.Toaster;
import com.cylatra.application.featured.FeaturedActivity;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.application.open.PromoViewHolder;
import com.cylatra.config.Settings;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.review.ReviewSubmitter;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.PromoApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PromoAdapter extends ContentAdapter {

    private List<PromoApp> promoItems;
    /**
     * This flag is read when icons are bound and when a tile is clicked, not when the list is
     * loaded.
     */
    private boolean isRemote = true;
    /**
     * Java runs field initializers after the super constructor, so context has already been
     * assigned when this reads it.
     */
    private final String packageName = context.getPackageName();

    public PromoAdapter(Context context, Settings settings) {
        super(context, settings);
    }

    @Override
    public void loadData(MenuItemBuilder category) {
        this.category = category;
        // This runs before the download answers, while promoItems may still be null, so the fixed
        // rows appear at once with no app tiles.
        rebuildItems();
        AssetDownloader.getIconApps(new AssetDownloader.BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                //use promo apps from server
                String jsonPromoApps = new String(bytes);
                Gson gson = new Gson();
                Type type = new TypeToken<List<PromoApp>>() {
                }.getType();
                List<PromoApp> promoItemsFromServer = gson.fromJson(jsonPromoApps, type);
                // An empty body or a null JSON value parses to null: the bundled data is used.
                if (promoItemsFromServer == null) {
                    onFailure();
                    return;
                }
                promoItems = promoItemsFromServer;
                // Both name and link get the server referrer suffix; bundled entries get the
                // icon_apps_local suffix instead.
                for (PromoApp promoApp : promoItems) {
                    promoApp.name += "&referrer=utm_source%3Dicon_apps_server";
                    promoApp.link += "&referrer=utm_source%3Dicon_apps_server";
                }
                isRemote = true;
                rebuildItems();
            }

            @Override
            public void onFailure() {
                //fall back to bundled default data

                String[] promoLinksLocal = context.getResources().getStringArray(R.array.promo_packages);
                String[] promoIconsLocal = context.getResources().getStringArray(R.array.promo_icons);

                promoItems = new ArrayList<>();

                // The two arrays are paired by index. If their lengths differ, no bundled app is
                // added and the page shows no app tiles.
                if (promoIconsLocal.length == promoLinksLocal.length) {
                    for (int i = 0; i < promoIconsLocal.length; i++) {
                        // Each package entry with the local referrer appended is passed twice,
                        // followed by the icon name twice.
                        promoItems.add(new PromoApp(promoLinksLocal[i] + "&referrer=utm_source%3Dicon_apps_local",
                                promoLinksLocal[i] + "&referrer=utm_source%3Dicon_apps_local",
                                promoIconsLocal[i], promoIconsLocal[i]));
                    }
                }

                isRemote = false;
                rebuildItems();
            }
        });
    }

    private void rebuildItems() {
        // PromoApp.removeByLink is called with this app's own package name before the tiles are
        // counted.
        PromoApp.removeByLink(promoItems, packageName);
        if (itemTypes == null) {
            itemTypes = new ArrayList<>();
        } else {
            itemTypes.clear();
        }
        // This order fixes positions. With three apps the list is 7, 0, 9, 8, 8, 8, 10, so the
        // first app tile sits at position 3, which bindPromoItem relies on.
        itemTypes.add(7);// RATE_APP
        itemTypes.add(0);//TITLE
        itemTypes.add(9);//"MORE APPS" - open featured
        if (promoItems != null) {
            for (int i = 0; i < promoItems.size(); i++) {
                itemTypes.add(8);//APP ITEM
            }
        }
        itemTypes.add(10);//PRIVACY POLICY
        // This redraws the whole grid, and the pager's span lookup reads this same list, so row
        // widths follow the new types.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            default:
                // Type 0 goes to the base class, which builds the title holder.
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            case 7:
                holder = new ReviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.option_rate_layout, parent, false));
                break;
            // Types 8 and 9 share one holder class. onBindViewHolder tells them apart by the type
            // stored at the holder's position.
            case 8:
            case 9:
                holder = new PromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false));
                break;
            case 10:
                holder = new PolicyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is used rather than the given one. A holder no
        // longer in the adapter reports a negative position and is skipped by the check below.
        int adapterPosition = holder.getAdapterPosition();
        if(itemTypes == null || adapterPosition < 0 || adapterPosition >= itemTypes.size() || itemTypes.get(adapterPosition) == null) return;
        if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, "Download Our Top Apps", null);
        } else if (holder instanceof ReviewViewHolder) {
            bindReviewHolder((ReviewViewHolder) holder);
        } else if (holder instanceof PromoViewHolder) {
            if (itemTypes.get(holder.getAdapterPosition()) == 9) {
                bindMoreItem((PromoViewHolder) holder);
            } else {
                bindPromoItem((PromoViewHolder) holder);
            }
        } else if (holder instanceof PolicyViewHolder) {
            bindPolicy((PolicyViewHolder) holder);
        }
    }

    private void bindReviewHolder(final ReviewViewHolder holder) {
        // Every star is set on each bind because holders are recycled. For example, a rating of 3
        // selects stars 0 to 2 and clears stars 3 and 4.
        int init = AppConfig.rating.get();
        for (int i = 0; i < init; i++) {
            holder.stars[i].setSelected(true);
        }
        for (int i = init; i < holder.stars.length; i++) {
            holder.stars[i].setSelected(false);
        }

        for (int i = 0; i < holder.stars.length; i++) {
            final int j = i;
            // Each listener captures its own zero-based index j.
            holder.stars[i].setOnClickListener((View v) -> onStarClicked(j, holder, v));
        }

        holder.reviewButton.setTypeface(AppHelper.getTypeface(context));
        holder.reviewButton.setOnClickListener((View v) -> submitReview(holder, v));
    }

    private void onStarClicked(int i, ReviewViewHolder holder, View v) {
        // The zero-based index becomes a rating of 1 to 5. For example, tapping the fourth star (i
        // = 3) stores 4 and selects stars 0 to 3.
        AppConfig.rating.set(i + 1);
        AnalyticsEvents.logRate(AppConfig.rating.get());
        for (int j = 0; j < i + 1; j++) {
            holder.stars[j].setSelected(true);
        }
        for (int j = i + 1; j < holder.stars.length; j++) {
            holder.stars[j].setSelected(false);
        }
        // Only the fifth star (i = 4) opens the store rating prompt.
        if (i >= 4) {
            Toaster.showRatePrompt(context, (View v1) -> rateApp(v1));
        }
    }

    private void rateApp(View v) {
        AppHelper.openStorePage(context, context.getPackageName());
    }

    private void submitReview(ReviewViewHolder holder, View v) {
        // An empty message stops the send and shows an error on the field; the mail field is
        // allowed to be empty.
        if (holder.editMessage.getText().toString().equals("")) {
            holder.editMessage.setError("Message is required!");
            return;
        } else {
            // The version is sent as "0" when the package info lookup fails.
            String version = "0";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorReporter.report(e);
                e.printStackTrace();
            }
            ReviewSubmitter.submitReview(version, context.getPackageName(), "" + Build.VERSION.SDK_INT, AppConfig.rating.get(), holder.editMail.getText().toString(), holder.editMessage.getText().toString());
            AnalyticsEvents.logReviewSend();
            Toaster.showReviewSent(context);
            // The form fields are cleared after sending, but the stored rating is kept.
            holder.editMail.setText("");
            holder.editMessage.setText("");
        }

    }

    private void bindMoreItem(PromoViewHolder holder) {
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.ic_more);
        // The featured screen is opened inside a try block, so a failed start is printed and
        // reported instead of thrown.
        holder.icon.setOnClickListener((View v) -> openFeatured(v));
    }

    private void openFeatured(View v) {
        try {
            Intent intent = new Intent(context, FeaturedActivity.class);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    private void bindPromoItem(PromoViewHolder holder) {
        // This subtracts the three fixed rows that come before the tiles (rate, title, more). For
        // example, adapter position 5 maps to promoItems index 2.
        final int position = holder.getAdapterPosition() - 3;
        holder.downloadIcon.setVisibility(View.VISIBLE);
        if (isRemote) {
            if (promoItems.get(position).iconBitmap == null) {
                // Clearing the image first stops a recycled holder from showing another app's icon
                // while this one loads.
                holder.icon.setImageBitmap(null);
                AssetDownloader.loadPromoImage("/cross_promo/icon/" + promoItems.get(position).iconUrl, holder.icon, promoItems.get(position), 0);
            } else {
                holder.icon.setImageBitmap(promoItems.get(position).iconBitmap);
            }
        } else {
            // Bundled icons are drawable resource names looked up at bind time, and getIdentifier
            // returns 0 when no drawable has that name.
            int id = context.getResources().getIdentifier(promoItems.get(position).iconUrl, "drawable", context.getPackageName());
            holder.icon.setImageResource(id);
        }

        // The icon and the download arrow share one listener, so both open the same link.
        PromoClickListener clickListener = new PromoClickListener(promoItems.get(position).link);

        holder.icon.setOnClickListener(clickListener);
        holder.downloadIcon.setOnClickListener(clickListener);

        holder.downloadIcon.setImageResource(R.drawable.ic_download);
    }

    private void bindPolicy(PolicyViewHolder holder) {
        AppHelper.setHtmlText(holder.text, "<html><u>Privacy Policy</u><html>");
        holder.text.setTextColor(context.getResources().getColor(R.color.button_special_normal));
        holder.text.setOnClickListener((View v) -> openGdpr(v));
    }

    private void openGdpr(View v) {
        AnalyticsEvents.logGdprMoreDetailsFromOptions();
        context.startActivity(new Intent(context, GDPRDetailActivity.class));
    }

    private class PromoClickListener implements View.OnClickListener {
        private String url;

        public PromoClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            // isRemote is read at click time, so the logged source is that of the list loaded
            // last.
            AppHelper.openPromoLink(context, url, AnalyticsEvents.AdPlacement.ICON_PAGER,
                    isRemote ? AnalyticsEvents.CrossPromoSource.SERVER : AnalyticsEvents.CrossPromoSource.LOCAL);
        }
    }

    private static class PolicyViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text_policy);

        }
    }

    private static class ReviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public EditText editMail;
        public EditText editMessage;
        public Button reviewButton;

        public ImageView[] stars;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            star1 = (ImageView) itemView.findViewById(R.id.star1);
            star2 = (ImageView) itemView.findViewById(R.id.star2);
            star3 = (ImageView) itemView.findViewById(R.id.star3);
            star4 = (ImageView) itemView.findViewById(R.id.star4);
            star5 = (ImageView) itemView.findViewById(R.id.star5);
            editMail = (EditText) itemView.findViewById(R.id.edit_mail);
            editMessage = (EditText) itemView.findViewById(R.id.edit_message);
            reviewButton = (Button) itemView.findViewById(R.id.button_review);

            // The rating code indexes this array, so star1 must be index 0 and a rating of n
            // selects the first n entries.
            stars = new ImageView[]{star1, star2, star3, star4, star5};

        }
    }

}
