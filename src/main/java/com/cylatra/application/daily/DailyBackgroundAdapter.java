/*
 * Fills a grid with daily wallpapers and drives buying and applying them. An item counts as owned
 * when its file name is among the files in the app's daily_backgrounds folder; owned rows offer
 * "USE BACKGROUND", others show a cost of getViewType() coins and "BUY". Tapping an owned row
 * calls the apply listener, while tapping any other row checks the coin balance, asks for
 * confirmation through a toast action, downloads the file, re-reads the folder and rebinds the
 * row. Download totals are fetched on first bind and cached in each item's downloadState field.
 */
package com.cylatra.application.daily;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.Toaster;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.WallpaperInfo;
import com.cylatra.tools.remote.daily.DailyCounter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DailyBackgroundAdapter extends RecyclerView.Adapter<BackgroundViewHolder> {

    /**
     * Receives the chosen item itself rather than its position.
     */
    public interface SelectionListener {
        void onCall(WallpaperInfo background);
    }

    private Context context;
    private List<WallpaperInfo> backgrounds;
    private SelectionListener savedListener;
    private SelectionListener applyListener;
    /**
     * Snapshot of the daily folder's file names, read in the constructor and again after each
     * successful download; a file that appears in the folder any other way shows as owned only
     * after one of those reads.
     */
    private List<String> downloadedNames;
    private View.OnClickListener noCoinsListener;
    /**
     * The index is the number of divisions by 1000; the first entry is a space, so counts below
     * 1000 get no letter.
     */
    private static final char[] SIZE_SUFFIXES = {' ', 'K', 'M', 'B'};

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder backgroundViewHolder, int position) {
        bindHolder(backgroundViewHolder, position);
    }

    public DailyBackgroundAdapter(Context context, List<WallpaperInfo> backgrounds) {
        this.context = context;
        // A null list becomes an empty one so bindHolder and getItemCount have something to read
        // until setBackgrounds is called.
        if (backgrounds == null) {
            this.backgrounds = new ArrayList<>();
        } else {
            this.backgrounds = backgrounds;
        }
        
        File daily = new File(context.getFilesDir(), "daily_backgrounds");
        // File.list returns null when the folder does not exist, which before any download simply
        // means nothing is owned.
        if (daily.list() != null) {
            this.downloadedNames = Arrays.asList(daily.list());
        } else {
            this.downloadedNames = new ArrayList<>();
        }
    }

    /**
     * Stores the caller's list itself without notifying, so the caller must send the matching
     * notify call after changing it.
     */
    public void setBackgrounds(List<WallpaperInfo> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public void setSavedListener(SelectionListener listener) {
        savedListener = listener;
    }

    public void setApplyListener(SelectionListener listener) {
        applyListener = listener;
    }

    public void setNoCoinsListener(View.OnClickListener listener) {
        this.noCoinsListener = listener;
    }

    public BackgroundViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_daily, viewGroup, false);
        return new BackgroundViewHolder(v);
    }

    public void bindHolder(BackgroundViewHolder backgroundViewHolder, int position) {
        // The missing thumbnail is cleared first so a recycled holder does not keep showing the
        // previous row's picture while the preview loads.
        if (backgrounds.get(position).thumbnail == null) {
            backgroundViewHolder.image.setImageBitmap(null);
            AssetDownloader.loadWallpaperThumb(
                    "/daily/backgrounds/" +
                            backgrounds.get(position).category.folderName + "/preview/" + backgrounds.get(position).fileName,
                    backgroundViewHolder.image,
                    backgrounds.get(position),
                    0);
        } else {
            backgroundViewHolder.image.setImageBitmap(backgrounds.get(position).thumbnail);
        }

        int primary = context.getResources().getColor(R.color.colorPrimary);
        // The primary colour at alpha 224 of 255; owned rows use accent for the background and
        // this for text and icon, unowned rows swap the two.
        int translucentPrimary = Color.argb(224, Color.red(primary), Color.green(primary), Color.blue(primary));
        int accent = context.getResources().getColor(R.color.colorAccent);
        // Ownership is decided by whether the item's file name is among the names of the files in
        // the local daily folder.
        if (downloadedNames.contains(backgrounds.get(position).fileName)) {
            backgroundViewHolder.costText.setVisibility(View.GONE);
            backgroundViewHolder.extraIcon.setVisibility(View.GONE);
            backgroundViewHolder.downloadText.setText("USE BACKGROUND");

            backgroundViewHolder.backgroundView.setBackgroundColor(accent);

            backgroundViewHolder.downloadIcon.setColorFilter(translucentPrimary);
            backgroundViewHolder.downloadCountText.setTextColor(translucentPrimary);
            backgroundViewHolder.downloadText.setTextColor(translucentPrimary);
        } else {
            backgroundViewHolder.costText.setVisibility(View.VISIBLE);
            backgroundViewHolder.extraIcon.setVisibility(View.VISIBLE);
            backgroundViewHolder.costText.setText(backgrounds.get(position).getViewType() + "");
            backgroundViewHolder.downloadText.setText("BUY");

            backgroundViewHolder.backgroundView.setBackgroundColor(translucentPrimary);

            backgroundViewHolder.downloadIcon.setColorFilter(accent);
            backgroundViewHolder.downloadCountText.setTextColor(accent);
            backgroundViewHolder.downloadText.setTextColor(accent);
        }

        // Resets the count so a recycled holder never shows the previous item's total while a
        // fetch is pending.
        backgroundViewHolder.downloadCountText.setText("0");
        View.OnClickListener listener = createClickListener(position);
        backgroundViewHolder.image.setOnClickListener(listener);
        backgroundViewHolder.downloadText.setOnClickListener(listener);
        backgroundViewHolder.costText.setOnClickListener(listener);

        // downloadState is the cached total, with 0 meaning not fetched yet, so an item whose real
        // total is 0 is fetched again on each bind.
        if (backgrounds.get(position).downloadState == 0) {
            // The callback may arrive after the holder has been recycled for another row or the
            // list was re-sorted, so it keeps the item itself and only shows the count if the
            // holder still shows that item.
            WallpaperInfo background = backgrounds.get(position);
            DailyCounter.fetchDailyTotal(background.fileName,
                    (int total) -> updateDownloadCount(background, backgroundViewHolder, total)
            );
        } else {
            setDownloadCountText(backgroundViewHolder, backgrounds.get(position));
        }
    }

    /**
     * The total is cached in the item even when the row has moved on, so a later bind formats it
     * without another fetch; getAdapterPosition returns -1 while the holder has no position.
     */
    private void updateDownloadCount(WallpaperInfo background, BackgroundViewHolder backgroundViewHolder, int total) {
        background.downloadState = total;
        int shown = backgroundViewHolder.getAdapterPosition();
        if (shown >= 0 && shown < backgrounds.size() && backgrounds.get(shown) == background) {
            setDownloadCountText(backgroundViewHolder, background);
        }
    }

    @Override
    public int getItemCount() {
        if (backgrounds == null) return 0;
        return backgrounds.size();
    }

    private View.OnClickListener createClickListener(int index) {
        return (view) -> onItemClick(index, view);
    }

    /**
     * Ownership is checked again at tap time, so a row that became owned after its last bind still
     * goes to apply.
     */
    private void onItemClick(int index, View view) {
        if (downloadedNames.contains(backgrounds.get(index).fileName)) {
            applyOwnedBackground(index);
        } else {
            tryPurchase(index, view);
        }
    }

    // Shortens the download count to at most one decimal with a K/M/B suffix
    private void setDownloadCountText(BackgroundViewHolder holder, WallpaperInfo background) {
        // numberOfDigits counts divisions by 1000 and picks the suffix; decimalPlace is the
        // hundreds digit before each division, kept only if the result is one digit. 1500 gives 15
        // - 10 = 5 and 1, so "1.5K"; 12345 becomes 12, two digits, so "12K"; 2500000 gives "2.5M";
        // counts under 1000 print with a trailing space, as "999 ".
        int numberOfDigits = 0;
        int downloadCount = background.downloadState;

        int decimalPlace = 0;
        while (downloadCount >= 1000) {
            decimalPlace = (downloadCount / 100 - (downloadCount / 1000) * 10);
            downloadCount /= 1000;
            if (downloadCount / 10 > 0) {
                decimalPlace = 0;
            }
            numberOfDigits++;
        }

        char suffix;
        if (numberOfDigits >= SIZE_SUFFIXES.length) {
            suffix = SIZE_SUFFIXES[SIZE_SUFFIXES.length - 1];
        } else {
            suffix = SIZE_SUFFIXES[numberOfDigits];
        }

        // A zero tenths digit is dropped, so 2000 shows "2K" rather than "2.0K".
        if (decimalPlace != 0) {
            holder.downloadCountText.setText(String.format(Locale.US, "%d.%d%c", downloadCount, decimalPlace, suffix));
        } else {
            holder.downloadCountText.setText(String.format(Locale.US, "%d%c", downloadCount, suffix));
        }
    }

    /**
     * Positions 0 and 1 send their own click events, and logDailyWpBought is sent for every tap on
     * an owned row; the row is then rebound.
     */
    private void applyOwnedBackground(int index) {
        if (index == 0) {
            AnalyticsEvents.logDailyClickToday();
        } else if (index == 1) {
            AnalyticsEvents.logDailyClickYesterday();
        }
        AnalyticsEvents.logDailyWpBought();
        Toaster.showToast(context, "You already purchased this background. Go set your wallpaper!");
        if (applyListener != null) applyListener.onCall(backgrounds.get(index));
        notifyItemChanged(index);
    }

    private void tryPurchase(int index, View view) {
        if (index == 0) {
            AnalyticsEvents.logDailyClickToday();
        } else if (index == 1) {
            AnalyticsEvents.logDailyClickYesterday();
        }
        // A balance equal to the cost is enough: with a cost of 5, 5 coins go on to purchase, 4 go
        // to showNotEnoughCoins.
        if (AppConfig.CoinsSetting.get() < backgrounds.get(index).getViewType()) {
            showNotEnoughCoins(view);
        } else {
            purchaseBackground(index);
        }
    }

    private void showNotEnoughCoins(View view) {
        // Any exception from the listener or the toast is reported and swallowed, so the tap does
        // not crash the list.
        try {
            if (noCoinsListener == null) {
                Toaster.showToast(context, "Not enough coins :(");
            } else {
                noCoinsListener.onClick(view);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    private void purchaseBackground(int index) {
        if (index == 0) {
            AnalyticsEvents.logDailyDownloadToday();
        } else if (index == 1) {
            AnalyticsEvents.logDailyDownloadYesterday();
        }
        AnalyticsEvents
                .logDailyWpEnoughCoins();
        // Nothing downloads yet; the download starts only when the user presses the toast's
        // action, which runs downloadBackground with the same index.
        View.OnClickListener listener = (view) -> downloadBackground(index, view);
        Toaster.showWithAction(context, listener, backgrounds.get(index));
    }

    private void downloadBackground(int index, View view) {
        AnalyticsEvents.logDailyWpEnoughCoinsYes();
        // The list can re-sort while the file downloads, so the item itself is kept for the result.
        WallpaperInfo background = backgrounds.get(index);
        AssetDownloader.downloadWallpaper(background.category, background.fileName, new AssetDownloader.FileCallback() {

            @Override
            public void onSuccess(File file) {
                // indexOf finds where the item sits now, after any re-sort. The folder is re-read
                // before the row is rebound so bindHolder sees the new file and shows the row as
                // owned; savedListener runs before applyListener.
                int position = backgrounds.indexOf(background);
                Toaster.showToast(context, "Background saved. Go and apply it now!");
                if (savedListener != null) savedListener.onCall(background);
                if (applyListener != null) applyListener.onCall(background);

                File daily = new File(context.getFilesDir(), "daily_backgrounds");
                if (daily.list() != null) {
                    downloadedNames = Arrays.asList(daily.list());
                } else {
                    downloadedNames = new ArrayList<>();
                }
                notifyItemChanged(position);
                Log.d("TAG", "local file name " + file.getName());
                AnalyticsEvents.logDailyDownload(file.getName());
            }
            @Override
            public void onFailure() {
                Toaster.showToast(context, "Something went wrong with your download :(");
            }
        });
    }
}
