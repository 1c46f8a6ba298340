/*
 * Builds a customization screen: a strip of category icons above a ViewPager with one page per
 * category, plus preview, done and previous/next controls. onCreate looks up the views, attaches
 * listeners, then runs setupOptions, which reads categories and their option names from
 * string-array resources and hands the built MenuItemBuilder list and dataStore to
 * CategoryPagerAdapter. Icon taps, swipes and arrow presses all pass through highlightCategory,
 * whose selectedIndex keeps the enlarged icon on the current page. Saving, deleting and
 * downloading wallpapers all end in updateBackgroundStyle, which rewrites the stored background
 * selection and refreshes the page holding that option.
 */
package com.cylatra.application.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylatra.application.App;
import com.cylatra.application.AppHelper;
import com.cylatra.application.AppInfo;
import com.cylatra.application.R;
import com.cylatra.application.Toaster;
import com.cylatra.application.render.BitmapCache;
import com.cylatra.application.daily.DailyActivity;
import com.cylatra.application.model.ImageSource;
import com.cylatra.config.PreferenceStore;
import com.cylatra.image.ImageUtils;
import com.cylatra.tools.analytics.AnalyticsEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomizeActivity extends AdActivity {
    protected LinearLayout optionsLayout;
    protected ViewPager viewPager;
    protected Button previewButton;
    protected Button doneButton;
    protected ImageButton prevButton;
    protected ImageButton nextButton;
    protected CategoryPagerAdapter optionAdapter;
    /**
     * One inflated icon view per category, in the same order as options, so a single category
     * index picks both its page and its icon.
     */
    protected final List<View> optionViews = new ArrayList<>();
    protected List<MenuItemBuilder> options;
    /**
     * Index of the enlarged icon; -1 until setupOptions highlights the first category, so that
     * first call grows icon 0 without shrinking any other.
     */
    protected int selectedIndex = -1;

    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        // dataStore is passed to the pager adapter and written by updateBackgroundStyle, so it
        // must exist before setupOptions runs.
        dataStore = PreferenceStore.createSettings(this);

        showBannerAd();
        // initViews must run first, because setListeners and setupOptions use the views it looks
        // up.
        initViews();
        setListeners();
        setupOptions();
    }

    protected void initViews() {
        previewButton = (Button) findViewById(R.id.button_close);
        optionsLayout = (LinearLayout) findViewById(R.id.layout_selector_items);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        doneButton = (Button) findViewById(R.id.button_done);
        prevButton = (ImageButton) findViewById(R.id.button_prev);
        nextButton = (ImageButton) findViewById(R.id.button_next);

        int color = App.getInstance().getResources().getColor(R.color.colorPrimary);
        // SRC_IN keeps each arrow icon's shape (its alpha) and replaces its colors with the
        // primary color.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

        prevButton.setColorFilter(filter);
        nextButton.setColorFilter(filter);

        doneButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        previewButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        previewButton.setText("Preview");
    }

    private void setListeners() {
        previewButton.setOnClickListener((view) -> onPreviewClick(view));
        doneButton.setOnClickListener((view) -> onDoneClick(view));
        // The first page is shown at start, so the previous arrow starts hidden; onPageSelected
        // keeps both arrows in step afterwards.
        prevButton.setVisibility(View.GONE);
        prevButton.setOnClickListener((view) -> onPrevClick(view));
        nextButton.setOnClickListener((view) -> onNextClick(view));
    }

    /**
     * Toggles preview mode: INVISIBLE hides the pager but keeps its layout space, and the button
     * label swaps between "Preview" and "Edit".
     */
    private void onPreviewClick(View v) {
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.INVISIBLE);
            previewButton.setText("Edit");
        } else {
            viewPager.setVisibility(View.VISIBLE);
            previewButton.setText("Preview");
        }
    }

    private void onDoneClick(View view) {
        finishWithAd();
    }

    /**
     * The bound check keeps the index at 0 or above; any arrow press also leaves preview mode by
     * showing the pager again.
     */
    private void onPrevClick(View v) {
        int idx = viewPager.getCurrentItem();
        if (idx > 0) viewPager.setCurrentItem(idx - 1, true);
        viewPager.setVisibility(View.VISIBLE);
        previewButton.setText("Preview");
    }

    private void onNextClick(View v) {
        int idx = viewPager.getCurrentItem();
        // Bounded by the adapter's last index, count - 1.
        if (idx < viewPager.getAdapter().getCount() - 1) viewPager.setCurrentItem(idx + 1, true);
        viewPager.setVisibility(View.VISIBLE);
        previewButton.setText("Preview");
    }

    private void setupOptions() {
        // Each entry of options_array is both a category name and the name of another string-array
        // resource, found with getIdentifier, that lists that category's option names.
        List<String> optionsCategories = Arrays.asList(getResources().getStringArray(R.array.options_array));
        this.options = new ArrayList<>(optionsCategories.size());
        for (int categoryIndex = 0; categoryIndex < optionsCategories.size(); categoryIndex++) {
            String option = optionsCategories.get(categoryIndex);
            MenuItemBuilder item = MenuFactory.createMenuItem(getApplicationContext(), option);
            List<String> categoryItems = Arrays.asList(getResources().getStringArray(getResources().getIdentifier(option, "array", getPackageName())));
            options.add(item);
            for (String optionName : categoryItems) {
                final MenuOption menuOption = MenuFactory.createOption(this, optionName, dataStore);
                item.addItem(menuOption);
                // Only the option named like option_background gets a long-press handler, deleting
                // the wallpaper at that position; only the option_background_add one gets a tap
                // handler, which onOptionItemClick dispatches by position.
                if(optionName.equals(getResources().getString(R.string.option_background))) {
                    menuOption.setLongClickListener((position) -> deleteWallpaper(position));
                }
                else if(optionName.equals(getResources().getString(R.string.option_background_add))) {
                    menuOption.setClickListener((position) -> { onOptionItemClick(menuOption, position); });
                }
            }

            View optionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_option_category, optionsLayout, false);
            optionsLayout.addView(optionView);
            item.applyTo((ImageView) optionView.findViewById(R.id.image_option));
            optionViews.add(optionView);
            // Copied into an effectively final local so each lambda captures its own iteration's
            // index.
            int catIndex = categoryIndex;
            optionView.setOnClickListener((view) -> selectCategory(catIndex, view));
            // New icons start in the unselected tint, which equals middleColor in
            // highlightCategory: both mix 60% accent with 40% primary.
            applyUnselectedTint(optionView);
        }

        // selectedIndex is still -1 here, so this grows the first icon without shrinking another.
        highlightCategory(optionViews, 0);

        optionAdapter = new CategoryPagerAdapter(this, options, dataStore);
        viewPager.setAdapter(optionAdapter);
        // A limit equal to the page count keeps every category page alive, so switching categories
        // doesn't rebuild pages.
        viewPager.setOffscreenPageLimit(options.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Swipes, arrows and icon taps all land here; if selectCategory already highlighted
            // this index, highlightCategory returns early and no second animation runs.
            @Override
            public void onPageSelected(int position) {
                highlightCategory(optionViews, position);
                optionAdapter.resetScroll(position);

                // First page hides previous, last page hides next, any middle page shows both;
                // with three pages, position 2 shows only previous.
                if (position == 0) {
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                } else if (position == viewPager.getAdapter().getCount() - 1) {
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Long press on a background entry: DAILY wallpapers are refused, GALLERY and CAMERA ones are
     * deleted, any other source is refused as a default image, and a null lookup does nothing.
     */
    private void deleteWallpaper(int position) {
        AppInfo.WallpaperInfo wData = AppInfo.getWallpaper(getApplicationContext(), position);
        if(wData != null) {
            switch (wData.source) {
                case DAILY:
                    Toast.makeText(getApplicationContext(), "We cannot delete purchased wallpapers at this time", Toast.LENGTH_LONG).show();
                    break;
                case GALLERY:
                case CAMERA:
                    AppInfo.deleteWallpaper(getApplicationContext(), wData);
                    // The negated position lets updateBackgroundStyle reset the selection if it
                    // pointed at the deleted entry.
                    updateBackgroundStyle(-position);
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "We cannot delete default images", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * position is the tapped entry of the add-background option: 0 opens DailyActivity with
     * request code 5555 when a network is available, 1 takes a photo, 2 picks from the gallery,
     * and any other position does nothing. Analytics are logged only when the option has a key.
     */
    private void onOptionItemClick(MenuOption menuOption, int position) {
        switch (position) {
            case 0:
                if (menuOption.getKey() != null) {
                    AnalyticsEvents.logCustomizeItemClick(menuOption.getKey());
                    AnalyticsEvents.logDailyFromOptionsItem();
                }

                if (ImageUtils.isNetworkConnected(getApplicationContext())) {
                    Intent intent = new Intent(CustomizeActivity.this, DailyActivity.class);
                    startActivityForResult(intent, 5555);
                } else
                    Toaster.showMessage(CustomizeActivity.this, "No Internet Connection. Please enable internet to download wallpapers");
                break;
            case 1:
                if (menuOption.getKey() != null) {
                    AnalyticsEvents.logCustomizeItemClick(menuOption.getKey());
                    AnalyticsEvents.logCustomizeItemCamera();
                }
                takePhoto();
                break;
            case 2:
                if (menuOption.getKey() != null) {
                    AnalyticsEvents.logCustomizeItemClick(menuOption.getKey());
                    AnalyticsEvents.logCustomizeItemGallery();
                }
                pickFromGallery();
                break;
        }
    }

    /**
     * Also leaves preview mode; highlighting before setCurrentItem means the later onPageSelected
     * sees the same index and skips its animation.
     */
    private void selectCategory(int idx, View view) {
        AnalyticsEvents.logCustomizeCategoryClick();
        viewPager.setVisibility(View.VISIBLE);
        previewButton.setText("Preview");
        highlightCategory(optionViews, idx);
        viewPager.setCurrentItem(idx, true);
    }

    /**
     * Writes AppInfo.getBackgroundStyle into the global settings and dataStore, evicts the cached
     * background bitmap and refreshes the page whose category holds the background_style option.
     * value then adjusts the stored selection: non-negative values are saved wallpaper indexes,
     * negative ones deleted positions.
     */
    protected void updateBackgroundStyle(int value) {
        PreferenceStore.getSettings().setValue("background_style", AppInfo.getBackgroundStyle(App.getInstance()));
        dataStore.setValue("background_style", AppInfo.getBackgroundStyle(App.getInstance()));

        BitmapCache.evict("background_style");

        // Linear search for the first category holding an option keyed background_style; if none
        // matches, adapterIndex stays -1 and no page is refreshed.
        int adapterIndex = -1;
        for (MenuItemBuilder item : this.options) {
            for (MenuOption menuOption : item.getItems()) {
                if (menuOption != null && "background_style".equals(menuOption.getKey())) {
                    adapterIndex = this.options.indexOf(item);
                    break;
                }
            }

            if (adapterIndex != -1) break;
        }

        if (optionAdapter != null && adapterIndex != -1)
            optionAdapter.refreshPage(adapterIndex);

        // A new wallpaper index n selects entry n - 1; onImageReady with index 4 stores 3.
        if(value >= 0) {
            dataStore.setValue("background_style", value - 1);
        }

        // After a deletion value is -position: deleting position 3 passes -3, and a stored
        // selection of 3 falls back to 0. Integer.MIN_VALUE from onActivityResult negates to
        // itself in int arithmetic, so that call only refreshes. The cast requires the stored
        // value to be an Integer.
        if(-value == (int)dataStore.getValue("background_style")) {
            dataStore.setValue("background_style", 0);
        }
    }

    /**
     * selectedIndex is updated before the early return, so repeating the current index is a no-op.
     * Over 200 ms the old icon shrinks 1.5→1.0 while fading from primary to the unselected mix,
     * and the new one grows 1.0→1.5 while fading from that mix to primary.
     */
    private void highlightCategory(List<View> optionsViews, int newIndex) {
        int oldIndex = selectedIndex;
        selectedIndex = newIndex;

        if (oldIndex == newIndex) return;

        int colorStart = getResources().getColor(R.color.colorAccent);
        int colorEnd = getResources().getColor(R.color.colorPrimary);

        // blendARGB weights its second color by the ratio, so this is 40% primary and 60% accent,
        // the same color applyUnselectedTint gives.
        int middleColor = ColorUtils.blendARGB(colorEnd, colorStart, 0.6f);
        if (oldIndex != -1) {
            animateScale(optionsViews.get(oldIndex), 200, 1.5f, 1.0f, colorEnd, middleColor);
        }

        if (newIndex != -1) {
            animateScale(optionsViews.get(newIndex), 200, 1.0f, 1.5f, middleColor, colorEnd);
        }
    }

    private void applyUnselectedTint(View view) {
        ImageView iconView = (ImageView) view.findViewById(R.id.image_option);
        view.setBackgroundColor(Color.argb(0, 0, 0, 0));
        iconView.setColorFilter(ColorUtils.blendARGB(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary), 0.4f), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * @param view      View containing the drawable
     * @param duration  Time in ms to perform the scale animation over
     * @param scaleFrom Starting scale
     * @param scaleTo   Ending scale
     */
    private void animateScale(final View view,
                              int duration, float scaleFrom, float scaleTo,
                              int colorFrom, int colorTo) {
        // Scales both axes about the view's center (0.5, 0.5 relative to itself).
        Animation animation = new ScaleAnimation(
                scaleFrom, scaleTo, scaleFrom, scaleTo,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the end scale once the animation stops; without it the icon would snap
        // back to normal size.
        animation.setFillAfter(true);
        animation.setDuration(duration);
        view.startAnimation(animation);

        ImageView iconView = (ImageView) view.findViewById(R.id.image_option);

        // Runs alongside the scale animation for the same duration; ArgbEvaluator interpolates
        // each ARGB channel separately rather than the packed int.
        ValueAnimator anim = new ValueAnimator();
        anim.setIntValues(colorFrom, colorTo);
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener((valueAnimator) -> { CustomizeActivity.applyTint(iconView, valueAnimator); });
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Called on every animation frame; SRC_ATOP paints the current color over the icon's opaque
     * pixels only.
     */
    private static void applyTint(ImageView iconView, ValueAnimator animation) {
        iconView.setColorFilter((int) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 5555, the DailyActivity request, the background is refreshed whatever the result
        // code; for 1105 and 1106 only RESULT_OK reruns takePhoto or pickFromGallery.
        if (requestCode == 5555) {
            updateBackgroundStyle(Integer.MIN_VALUE);
        } else if (requestCode == 1105) {
            if (resultCode == Activity.RESULT_OK) {
                takePhoto();
            }
        } else if (requestCode == 1106) {
            if (resultCode == Activity.RESULT_OK) {
                pickFromGallery();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the pager is visible, back acts as a Preview tap, hiding the pager, and the press
        // is consumed.
        if (viewPager.getVisibility() == View.VISIBLE) {
            previewButton.callOnClick();
            return;
        }

        AnalyticsEvents.logOptionsBackPressed();
        // With the is_test resource set, back leaves at once; otherwise leaving needs confirmation
        // in the exit dialog.
        if (getResources().getBoolean(R.bool.is_test)) {
            super.onBackPressed();
        } else {
            Toaster.showExitDialog(CustomizeActivity.this, (view) -> exitActivity(view));
        }
    }

    /**
     * Runs the inherited back behavior directly, skipping this class's visibility check and
     * dialog.
     */
    private void exitActivity(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        AnalyticsEvents.logOptionsScreen(this);
        super.onResume();
    }

    @Override
    protected void onImageReady(Context context, Bitmap bitmap, ImageSource imageSource) {
        // saveWallpaper returns the new wallpaper's index, which updateBackgroundStyle turns into
        // the stored selection.
        int index = AppInfo.saveWallpaper(context, bitmap, imageSource);
        updateBackgroundStyle(index);
    }
}
