/*
 * Runs a shop screen where coins buy wallpapers and rewarded videos earn more coins. onCreate
 * grants 10 coins on the first visit and builds two tabs, LATEST and SELECTED, each a
 * DailyFragment with its own grid layout. It then fills both tabs from two remote JSON lists,
 * which are downloaded once per process and kept in static fields. The LATEST list names folders
 * whose contents may need a second download, while SELECTED lists wallpapers directly. Adapters
 * call back through setupListeners to deduct coins on save and store the style on apply, and the
 * coin label is re-read from CoinsSetting after each change.
 */
package com.cylatra.application.daily;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylatra.application.App;
import com.cylatra.application.AppConfig;
import com.cylatra.application.AppHelper;
import com.cylatra.application.AppInfo;
import com.cylatra.application.R;
import com.cylatra.application.Toaster;
import com.cylatra.application.ads.rewarded.RewardedAdManager;
import com.cylatra.application.render.BitmapCache;
import com.cylatra.config.PreferenceStore;
import com.cylatra.lib.MessageDialog;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.BackgroundFolder;
import com.cylatra.tools.remote.WallpaperInfo;
import com.cylatra.tools.remote.daily.DailyCounter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyActivity extends AppCompatActivity {
    /**
     * Static, so the raw JSON outlives this activity and later screens bind without downloading.
     * Null means not fetched yet; a failed download leaves it null, so the next onCreate tries
     * again.
     */
    public static String wallpapersJson, packsJson;

    private TextView coinsText;
    private Button rewardButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DailyFragment latestFragment;
    private DailyFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);

        // -1 marks the first visit; setting the balance to 10 afterwards makes the welcome dialog
        // appear only once.
        if ( AppConfig.CoinsSetting.get() == -1 ) {
            new MessageDialog(this, String.format(Locale.US, "Welcome to the shop. You got %d FREE coins to buy wallpapers!", 10));
            AppConfig.CoinsSetting.set(10);
        }

        if ( getIntent().getBooleanExtra("started_from_notification", false) ) {
            AnalyticsEvents.logNotification24hClick();
        }

        coinsText = (TextView) findViewById(R.id.text_coins);
        rewardButton = (Button) findViewById(R.id.text_reward);

        viewPager = (ViewPager) findViewById(R.id.daily_pager);
        tabLayout = (TabLayout) findViewById(R.id.layout_tabs);

        tabLayout.setupWithViewPager(viewPager);

        coinsText.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        rewardButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        // Type 0 is the "get more coins" offer; type 1 is the not-enough-coins offer.
        rewardButton.setOnClickListener(createRewardClickListener("Get more coins", 0));

        coinsText.setText("" + String.valueOf(AppConfig.CoinsSetting.get()));
        setupPager(viewPager);

        loadWallpapers();
        loadPacks();

        // Unselected tabs get alpha 138 of 255, about 54%, while the selected tab uses the full
        // accent colour.
        int accentColor = getResources().getColor(R.color.colorAccent);
        int transparentColor = Color.argb(138, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        tabLayout.setTabTextColors(transparentColor, accentColor);

        ((TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1)).setTypeface(AppHelper.getTypeface(getApplicationContext()));
        ((TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1)).getChildAt(1)).setTypeface(AppHelper.getTypeface(getApplicationContext()));

        // Requests a rewarded ad up front; rewardListener then handles the earned and closed
        // outcomes.
        RewardedAdManager.INSTANCE.requestReward(this, rewardListener);
    }

    /**
     * The offer's analytics event is logged when the listener is created, not when it is clicked,
     * and the returned listener logs the matching "yes" event on click. A type other than 0 or 1
     * logs nothing.
     */
    View.OnClickListener createRewardClickListener(String name, int type) {
        if ( type == 0 )
            AnalyticsEvents.logDailyMoreCoins();
        else if ( type == 1 )
            AnalyticsEvents.logDailyWpNotEnoughCoins();
        return v -> DailyActivity.this.onRewardClick(type, name, v);
    }

    private void onRewardClick(int type, String name, View v) {
        if ( type == 0 )
            AnalyticsEvents.logDailyMoreCoinsYes();
        else if ( type == 1 )
            AnalyticsEvents.logDailyWpNotEnoughCoinsYes();
        // The click only shows a toast with the name as its text; the rewarded video plays only
        // when the toast's action is tapped.
        Toaster.showWithAction(this, clicked -> showRewardAd(clicked), null, false, name);
    }
    private void showRewardAd(View v) {
        RewardedAdManager.INSTANCE.playReward(this);
    }
    /**
     * Each earned reward adds 10 to the stored balance and refreshes the label, so 3 coins become
     * 13.
     */
    RewardedAdManager.RewardCallback rewardListener = new RewardedAdManager.RewardCallback() {
        @Override
        public void onRewardEarned() {
            AnalyticsEvents.logDailyRewardOk();
            Toaster.show(DailyActivity.this, "CONGRATULATIONS! You got 10 FREE coins!");
            AppConfig.CoinsSetting.set(AppConfig.CoinsSetting.get() + 10);
            coinsText.setText("" + String.valueOf(AppConfig.CoinsSetting.get()));
        }

        @Override
        public void onRewardClosed() {
            AnalyticsEvents.logDailyRewardFail();
            Toaster.show(DailyActivity.this, "Something went horribly wrong with your video :(. Please try again later");
        }
    };

    private void setupPager(ViewPager viewPager) {
        // With six columns, the first two items span 3 each, two per row, and every later item
        // spans 2, three per row. For example, items 0–1 fill row one and items 2–4 fill row two.
        GridLayoutManager latestLayoutManager = new GridLayoutManager(this, 6);
        latestLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case 0:
                    case 1:
                        return 3;
                    default:
                        return 2;
                }
            }
        });

        latestFragment = new DailyFragment().setActivity(this).setLayoutManager(latestLayoutManager);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        // The pattern repeats every five items: remainders 0–2 span 2 and make a row of three,
        // while remainders 3 and 4 span 3 and make a row of two. For example, items 5, 6 and 7
        // share a row, and 8 and 9 share the next.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position % 5) {
                    case 3:
                    case 4:
                        return 3;
                    default:
                        return 2;
                }
            }
        });
        selectedFragment = new DailyFragment().setActivity(this).setLayoutManager(layoutManager);

        // Tabs follow the order in which they are added, LATEST at 0 and SELECTED at 1. The
        // tab-font lines in onCreate reach for exactly these two tab views.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(latestFragment, "LATEST");
        adapter.addFragment(selectedFragment, "SELECTED");
        viewPager.setAdapter(adapter);
    }

    private void loadWallpapers() {
        if (wallpapersJson == null) {
            AssetDownloader.getDailyBackgrounds(new AssetDownloader.BytesCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // new String(bytes) decodes the bytes with the platform default charset.
                    wallpapersJson = new String(bytes);
                    bindLatest();
                }

                @Override
                public void onFailure() {
                    Toaster.show(DailyActivity.this, "Something went wrong getting wallpapers :(");
                }
            });
        } else {
            bindLatest();
        }
    }

    private void loadPacks() {
        if (packsJson == null) {
            AssetDownloader.getBestBackgrounds(new AssetDownloader.BytesCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    packsJson = new String(bytes);
                    bindSelected();
                }

                @Override
                public void onFailure() {
                    Toaster.show(DailyActivity.this, "Something went wrong getting wallpapers :(");
                }
            });
        } else {
            bindSelected();
        }
    }

    private void bindLatest() {
        Gson gson = new Gson();
        // A folder's title field holds that folder's wallpaper JSON when it is already present;
        // when it is null, the JSON is fetched and stored there.
        List<BackgroundFolder> backgroundFolders = gson.fromJson(wallpapersJson, new TypeToken<List<BackgroundFolder>>() { }.getType());
        // An empty body or a null JSON value parses to null, and lists nothing, as [] does.
        if (backgroundFolders == null) return;
        for (BackgroundFolder folder : backgroundFolders) {
            // Folders without cached content are fetched first, then bound
            if (folder.title == null) {
                AssetDownloader.getCategoryBackgrounds(folder, new AssetDownloader.BytesCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        folder.title = new String(bytes);
                        List<WallpaperInfo> backgrounds = gson.fromJson(folder.title, new TypeToken<List<WallpaperInfo>>() { }.getType());
                        if (backgrounds == null) return;
                        for (WallpaperInfo info : backgrounds) {
                            // Each wallpaper is linked to its folder and parsed before the batch
                            // is handed over with type 0. Downloads may finish in any order, and
                            // their batches are added in the order they complete.
                            info.category = folder;
                            info.parseVersion();
                        }
                        latestFragment.addBackgrounds(backgrounds, 0);
                    }

                    @Override
                    public void onFailure() {
                        Toaster.show(DailyActivity.this, "Something went wrong getting wallpapers :(");
                    }
                });
            } else {
                List<WallpaperInfo> backgrounds = gson.fromJson(folder.title, new TypeToken<List<WallpaperInfo>>() { }.getType());
                // A folder whose JSON parses to null is skipped, and the remaining folders are
                // still bound.
                if (backgrounds == null) continue;
                for (WallpaperInfo info : backgrounds) {
                    info.category = folder;
                    info.parseVersion();
                }
                latestFragment.addBackgrounds(backgrounds, 0);
            }
        }

    }

    private void bindSelected() {
        Gson gson = new Gson();
        List<WallpaperInfo> backgrounds = gson.fromJson(packsJson, new TypeToken<List<WallpaperInfo>>() { }.getType());
        if (backgrounds == null) return;
        for ( WallpaperInfo info : backgrounds ) {
            info.parseVersion();
            info.category = new BackgroundFolder();
            // parseVersion runs before the version fields are read. The folder name joins
            // versionMajor with versionMinor padded to two digits: major 3 and minor 7 give "307".
            // Each wallpaper gets its own new BackgroundFolder.
            info.category.folderName = String.format(Locale.US, "%d%02d", info.versionMajor, info.versionMinor);
        }
        // SELECTED items are added with type 1, LATEST items with 0.
        selectedFragment.addBackgrounds(backgrounds, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvents.logDailyScreen(this);
    }

    /**
     * Routes an adapter's save events to spendCoins and its apply events to saveStyle.
     */
    void setupListeners(DailyBackgroundAdapter adapter) {
        adapter.setSavedListener(wallpaper -> DailyActivity.this.spendCoins(wallpaper));
        adapter.setApplyListener(wallpaper -> DailyActivity.this.saveStyle(wallpaper));
    }

    private void spendCoins(WallpaperInfo wallpaper) {
        // The wallpaper's view type is the price deducted: a balance of 10 and a view type of 3
        // leave 7. Afterwards the daily total for the file name is incremented.
        int coins = AppConfig.CoinsSetting.get() - wallpaper.getViewType();
        AppConfig.CoinsSetting.set(coins);
        coinsText.setText("" + String.valueOf(AppConfig.CoinsSetting.get()));
        DailyCounter.incrementDailyTotal(wallpaper.fileName);
    }

    private static void saveStyle(WallpaperInfo wallpaper) {
        // Stores the style derived from the file name under background_style, then evicts the
        // cached bitmap held under the same key.
        PreferenceStore.getSettings().setValue("background_style", AppInfo.getBackgroundStyle(App.getInstance(), wallpaper.fileName));
        BitmapCache.evict("background_style");
    }

    /**
     * addFragment appends to both lists together, so position i gives both a page and its title.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
