/*
 * Shows a full-screen promotion for one app, picked at random from the featured resource arrays,
 * with its name, icon, preview image, an install button and a close button. onCreate builds the
 * whole screen once. The install button's listener passes the promo link to
 * AppHelper.openPromoLink and tags the click as a local cross-promo from the interstitial
 * placement. The close button only finishes the activity.
 */
package com.cylatra.application.ads.interstitial;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.AppHelper;
import com.cylatra.application.R;
import com.cylatra.image.ImageUtils;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.PromoApp;

public class CrossPromoInterstitialAd extends AppCompatActivity {

    private ImageView iconImage;
    private ImageView previewImage;
    private Button installButton;
    private TextView titleView;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crosspromo_interstitial);

        // The index is drawn against the length of featured_packages, so featured_names,
        // featured_icons and featured_images must each have at least that many entries, or the
        // lookups below throw.
        int index = ImageUtils.randomInt(getResources().getStringArray(R.array.featured_packages).length);

        titleView = findViewById(R.id.text_title);
        installButton = findViewById(R.id.button_cta);
        previewImage = findViewById(R.id.image_preview);
        closeButton = findViewById(R.id.button_close);
        iconImage = findViewById(R.id.image_icon);
        TextView sponsoredText = findViewById(R.id.text_sponsored);

        sponsoredText.setText("AD");
        String name = getResources().getStringArray(R.array.featured_names)[index];
        String packageId = getResources().getStringArray(R.array.featured_packages)[index];
        String iconUrl = getResources().getStringArray(R.array.featured_icons)[index];
        String imageUrl = getResources().getStringArray(R.array.featured_images)[index];
        // The suffix added after the package id carries utm_source=interstitial_app_local in
        // URL-encoded form.
        PromoApp app = new PromoApp(name, packageId + "&referrer=utm_source%3Dinterstitial_app_local", iconUrl, imageUrl);
        // The promo's preview and icon values are used as drawable resource names in this app's
        // own package, so both images come from bundled resources.
        int imageResId = getResources().getIdentifier(app.previewUrl, "drawable", getPackageName());
        previewImage.setImageResource(imageResId);

        int iconResId = getResources().getIdentifier(app.iconUrl, "drawable", getPackageName());
        iconImage.setImageResource(iconResId);

        titleView.setText(app.name);
        titleView.setTypeface(AppHelper.getTypeface(this));
        closeButton.setOnClickListener(this::onCloseClicked);

        // SRC_IN paints the accent colour only over the icon's opaque pixels, so the close icon
        // keeps its shape and changes colour.
        closeButton.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN));

        PromoClickListener listener = new PromoClickListener(this, app.link);

        installButton.setOnClickListener(listener);
        installButton.setText("INSTALL");
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Keeps the context and link it was created with, so every click opens the same link.
     */
    class PromoClickListener implements View.OnClickListener {
        private Context context;
        private String url;

        public PromoClickListener(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            AppHelper.openPromoLink(context, url, AnalyticsEvents.AdPlacement.INTERSTITIAL, AnalyticsEvents.CrossPromoSource.LOCAL);
        }
    }
}
