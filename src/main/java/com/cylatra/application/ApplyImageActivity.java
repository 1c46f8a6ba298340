/*
 * Lets the user pick a background from a horizontal thumbnail list, optionally draw the
 * wallpaper's layers over it, preview the result and set it as the device wallpaper. Three fields
 * carry the state: the static selectedIndex, sourceBitmap holding the plain background, and
 * currentBitmap holding what the preview shows and what gets saved. Item clicks, the checkbox, the
 * refresh button and the delayed reload in onResume each rebuild currentBitmap through applyEffect
 * and push it to previewView. Saving writes currentBitmap to the system wallpaper, then shows the
 * interstitial and closes the screen.
 */
package com.cylatra.application;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.WallpaperSurface;
import com.cylatra.application.ads.base.nativead.NativeAdChain;
import com.cylatra.application.ads.base.nativead.NativeAdLoader;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.icon.ThumbnailRenderer;
import com.cylatra.config.AppConfig;
import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;
import com.cylatra.lib.CenterLayoutManager;

/**
 * Screen for choosing a background and setting it as wallpaper; applyEffect applies the
 * wallpaper's layers to the chosen background.
 */
@SuppressLint("MissingPermission")
public class ApplyImageActivity extends AppCompatActivity {
    /**
     * Static, so the choice outlives this activity instance for as long as the process runs; it
     * starts at 0, the first item.
     */
    private static int selectedIndex;
    protected Settings settings;


    private ImageView previewView;
    private Button setButton;
    private ImageButton refreshButton;
    private CheckBox enableCheckBox;
    private TextView infoText;
    private RecyclerView backgroundsList;

    private Bitmap sourceBitmap;
    private Bitmap currentBitmap;

    private WallpaperSurface wallpaper;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_apply_image);
        settings = PreferenceStore.createSettings(this);
        // Both values are reset to 0 each time the screen is created, before the list or any
        // render here reads the settings.
        settings.setValue("background_parallax", 0);
        settings.setValue("background_settings", 0);

        previewView = (ImageView) findViewById(R.id.image_preview);
        setButton = (Button) findViewById(R.id.button_set);
        backgroundsList = (RecyclerView) findViewById(R.id.recycler_backgrounds);
        refreshButton = (ImageButton) findViewById(R.id.button_refresh);
        enableCheckBox = (CheckBox) findViewById(R.id.check_enable);
        infoText = (TextView) findViewById(R.id.text_info);


        enableCheckBox.setOnCheckedChangeListener((button, checked) -> {
            onOverlayToggled(button, checked);
        });
        // Runs after the listener is attached, so if the layout starts the box checked, unchecking
        // it also goes through onOverlayToggled and hides the refresh button.
        enableCheckBox.setChecked(false);
        refreshButton.setVisibility(View.INVISIBLE);

        // SRC_IN keeps the icon's shape from its alpha but replaces its colors with the primary
        // color.
        int color = App.getInstance().getResources().getColor(R.color.colorPrimary);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        refreshButton.setColorFilter(filter);

        setButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        enableCheckBox.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        infoText.setTypeface(AppHelper.getTypeface(getApplicationContext()));

        setButton.setOnClickListener((view) -> {
            saveWallpaper(view);
        });

        refreshButton.setOnClickListener((view) -> {
            applyOverlay(view);
        });

        NativeAdLoader.showNativeAd(this, null, NativeAdChain.mrecApplyImageAd);
        // Preloaded at creation, ahead of the display call that saveWallpaper makes after a
        // successful save.
        InterstitialAdManager.applyingAd.preload(this);

        backgroundsList.setHasFixedSize(true);
        backgroundsList.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backgroundsList.setAdapter(new RecyclerView.Adapter<ApplyItemViewHolder>() {
            @Override
            public ApplyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ApplyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor_static, parent, false));
            }

            @Override
            public void onBindViewHolder(ApplyItemViewHolder holder, int position) {
                // The position is captured at bind time and handed to the click lambda below, so a
                // click selects the position the item had when it was last bound.
                int adapterPosition = holder.getAdapterPosition();


                // Thumbnails are rendered again on every bind from the item position and the
                // current background_layerset value; nothing here caches them.
                holder.image.setImageBitmap(ThumbnailRenderer.renderLayers(adapterPosition, (Integer) settings.getDisplay("background_layerset")));
                holder.image.setOnClickListener((view) -> {
                    onItemClicked(adapterPosition, view);
                });
                // The selected item gets the selected state, full opacity and the higher
                // elevation, while the others are dimmed to 54% alpha. Elevation is only set on
                // Lollipop and later, where View.setElevation exists.
                holder.background.setSelected(adapterPosition == selectedIndex);
                if (adapterPosition == selectedIndex) {
                    holder.image.setAlpha(1f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.background.setElevation(getResources().getDimension(R.dimen.elevation_selected));
                    }
                } else {
                    holder.image.setAlpha(0.54f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.background.setElevation(getResources().getDimension(R.dimen.elevation_normal));
                    }
                }
            }


            // Makes the clicked position the selection: stores it under background_style, loads
            // its bitmap, renders the overlay only if the checkbox is checked, and updates the
            // preview.
            private void onItemClicked(int position, View v) {
                int oldSelected = selectedIndex;

                selectedIndex = position;
                settings.setValue("background_style", selectedIndex);
                sourceBitmap = AppInfo.getBackgroundBitmap(selectedIndex);
                currentBitmap = applyEffect(sourceBitmap, enableCheckBox.isChecked());
                previewView.setImageBitmap(currentBitmap);

                // Rebinding both rows moves the highlight; for example, going from 2 to 5 redraws
                // row 2 as dimmed and row 5 as selected. Clicking the already selected item
                // rebinds the same row twice.
                notifyItemChanged(oldSelected);
                notifyItemChanged(selectedIndex);

                backgroundsList.getLayoutManager().smoothScrollToPosition(backgroundsList, null, selectedIndex);
            }

            @Override
            public int getItemCount() {
                // The item count comes from AppConfig, and each position from 0 to count-1 is used
                // by onItemClicked as a background index.
                return AppConfig.getCustomOptionCountFor();
            }
        });
    }


    /**
     * Shows the refresh button only while the overlay is on, and re-renders from sourceBitmap, so
     * turning the overlay off puts the plain background object itself back in the preview.
     */
    private void onOverlayToggled(CompoundButton v, boolean enabled) {
        refreshButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        currentBitmap = applyEffect(sourceBitmap, enabled);
        previewView.setImageBitmap(currentBitmap);
    }


    /**
     * On success the toast, the interstitial and finish run in that order. Any exception inside
     * the try leaves the screen open with an error toast, and the remaining steps are skipped.
     */
    private void saveWallpaper(View view) {
        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getBaseContext());
            myWallpaperManager.setBitmap(currentBitmap);
            Toast.makeText(this, "Wallpaper changed successfully!", Toast.LENGTH_SHORT).show();


            InterstitialAdManager.applyingAd.display(this);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry, something went wrong :(", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Renders the overlay again from sourceBitmap; the button is visible only while the checkbox
     * is checked, so forcing true matches the checked state.
     */
    private void applyOverlay(View view) {
        currentBitmap = applyEffect(sourceBitmap, true);
        previewView.setImageBitmap(currentBitmap);
    }


    /**
     * Returns source unchanged when disabled. Otherwise it renders onto source through one
     * WallpaperSurface, which is created on first use and then reused by every later call in this
     * activity.
     */
    protected Bitmap applyEffect(Bitmap source, boolean enabled) {
        if (!enabled) {
            return source;
        }
        if (wallpaper == null) {
            wallpaper = new WallpaperSurface(this);
        }
        // The layers are set up again once the size is taken from the background.
        wallpaper.setChoiceMap(settings);
        wallpaper.updateSizeFromBackground();
        wallpaper.setChoiceMap(settings);
        return wallpaper.renderToBitmap(source, true);
    }


    @Override
    protected void onResume() {
        super.onResume();


        // The preview reload runs 200 ms later on a Handler for this thread's looper, while
        // background_style is written right away, before that reload.
        new Handler().postDelayed(() -> { reloadPreview(); }, 200);
        settings.setValue("background_style", selectedIndex);
    }


    private void reloadPreview() {
        sourceBitmap = AppInfo.getBackgroundBitmap(selectedIndex);
        // Passes false, so applyEffect returns sourceBitmap itself and no overlay is rendered
        // here.
        currentBitmap = applyEffect(sourceBitmap, false);
        previewView.setImageBitmap(currentBitmap);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ads of this screen's placement when the activity is destroyed.
        NativeAdChain.mrecApplyImageAd.destroyAll();
    }


    /**
     * Holds one list cell: image is the thumbnail that takes clicks and alpha, and background
     * carries the selected state and elevation.
     */
    private static class ApplyItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView background;

        public ApplyItemViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            background = (ImageView) v.findViewById(R.id.background);
        }
    }
}
