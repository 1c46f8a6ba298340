/*
 * Turns named user actions into analytics events sent through AnalyticsLogger, with one fixed
 * event name per action and, for some actions, a single string value. Several methods log more
 * than one event. A screen-to-screen step is logged under both screens' names, and ad events roll
 * up from placement to a per-screen total to a global total, so one native-ad impression on the
 * open screen gives Ad_Open_Imp_AMNatAv, Ad_Open_Imp_All and Ad_Imp_All. The screen methods set
 * the current screen name instead of logging an event. The two nested enums supply the names and
 * two-letter codes used in cross-promotion events.
 */
package com.cylatra.tools.analytics;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.cylatra.application.App;
import com.cylatra.application.R;

@SuppressWarnings("SpellCheckingInspection")
public class AnalyticsEvents {
    public static void ignore(int value) {
    }

    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    // Public
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    //-----------------------------------------
    // Controls
    //-----------------------------------------

    public static void logWallpaperSetOpen() {
        // Each control method sends one event with an empty bundle unless it calls another logger
        // too.
        AnalyticsLogger.logEvent("Control_SOpen_SetWallpaper");
    }

    //OPEN_ACTIVITY
    public static void logCustomizeOpen() {
        AnalyticsLogger.logEvent("Control_SOpen_Customize");
    }

    /**
     * The same step is logged under both the open screen's name and the daily screen's name.
     */
    public static void logDailyOpen() {
        AnalyticsLogger.logEvent("Control_SOpen_Daily");
        AnalyticsLogger.logEvent("Control_SDaily_FromOpen");
    }

    public static void logOpenBackPressed() {
        AnalyticsLogger.logEvent("Control_SOpen_BackPressed");
    }

    //OPTIONS_ACTIVITY
    public static void logOptionsBackPressed() {
        AnalyticsLogger.logEvent("Control_SOptions_BackPressed");
    }

    //FEATURED_ACTIVITY
    public static void logFeaturedOpen() {
        // This is the same pair as logDailyOpen, with the destination event written first.
        AnalyticsLogger.logEvent("Control_SFeatured_FromOpen");
        AnalyticsLogger.logEvent("Control_SOpen_Featured");
    }

    public static void logFeaturedBackPressed() {
        AnalyticsLogger.logEvent("Control_SFeatured_BackPressed");
    }

    //DAILY_ACTIVITY
    public static void logDailyFromOptionsItem() {
        // This is the same paired pattern, counted from the options screen's item.
        AnalyticsLogger.logEvent("Control_SDaily_FromOptionsItem");
        AnalyticsLogger.logEvent("Control_SOptions_DailyItem");
    }

    public static void logDailyDownload(String name) {
        // The name is sent under AnalyticsLogger's single value key, not as part of the event
        // name.
        AnalyticsLogger.logEventWithValue("Control_SDaily_Download", name);
    }

    public static void logDailyDownloadToday() {
        AnalyticsLogger.logEvent("Control_SDaily_Download_Today");
    }

    public static void logDailyDownloadYesterday() {
        AnalyticsLogger.logEvent("Control_SDaily_Download_Yesterday");
    }

    public static void logDailyMoreCoins() {
        AnalyticsLogger.logEvent("Control_SDaily_MoreCoins");
    }

    public static void logDailyMoreCoinsYes() {
        AnalyticsLogger.logEvent("Control_SDaily_MoreCoins_Yes");
    }

    public static void logDailyWpEnoughCoins() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickWPEnoughCoins");
    }

    public static void logDailyWpEnoughCoinsYes() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickWPEnoughCoins_Yes");
    }

    public static void logDailyWpNotEnoughCoins() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickWPNotEnoughCoins");
    }

    public static void logDailyWpNotEnoughCoinsYes() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickWPNotEnoughCoins_Yes");
    }

    public static void logDailyWpBought() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickWPBought");
    }

    public static void logDailyClickToday() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickToday");
    }

    public static void logDailyClickYesterday() {
        AnalyticsLogger.logEvent("Control_SDaily_ClickYesterday");
    }

    public static void logDailyRewardOk() {
        AnalyticsLogger.logEvent("Control_SDaily_RewardOk");
    }

    public static void logDailyRewardFail() {
        AnalyticsLogger.logEvent("Control_SDaily_RewardFail");
    }


    //APP_RATE_DIALOG
    public static void logRate(int value) {
        // The value becomes part of the event name, so 4 gives Control_Rate_4, and every call also
        // counts toward Control_Rate_All.
        AnalyticsLogger.logEvent("Control_Rate_" + value);
        AnalyticsLogger.logEvent("Control_Rate_All");
    }

    public static void logRateDialogYes() {
        AnalyticsLogger.logEvent("Control_RateDialog_Yes");
    }

    public static void logRateDialogNo() {
        AnalyticsLogger.logEvent("Control_RateDialog_No");
    }

    public static void logRateDialogBackPressed() {
        AnalyticsLogger.logEvent("Control_RateDialog_BackPressed");
    }


    //REVIEW
    public static void logReviewSend() {
        AnalyticsLogger.logEvent("Control_ReviewSend");
    }

    public static void logReviewDialogOk() {
        AnalyticsLogger.logEvent("Control_ReviewDialog_Ok");
    }

    public static void logReviewDialogBack() {
        AnalyticsLogger.logEvent("Control_ReviewDialog_Back");
    }


    //NOTIFICATION

    public static void logNotification24hShown() {
        AnalyticsLogger.logEvent("Control_Notification24H_Shown");
    }

    public static void logNotification24hClick() {
        // A click on the notification is also counted as an app open from that source.
        AnalyticsLogger.logEvent("Control_Notification24H_Click");
        AnalyticsLogger.logEvent("AppOpened_FromNotification24H");
    }


    //-----------------------------------------
    // Account and devices
    //-----------------------------------------

    public static void logAppOpenedFirst() {
        // Besides the first-open event this logs the account and phone-brand events, so one call
        // sends three events.
        AnalyticsLogger.logEventWithValue("AppOpened_First", App.getAppId());
        logAccountDownload();
        logPhoneBrand();
    }

    public static void logAccountDownload() {
        // The value is read from a string resource, so App must already have a context when this
        // runs.
        AnalyticsLogger.logEventWithValue("Account_Download", App.getContext().getString(R.string.ack_name));
    }

    public static void logPhoneBrand() {
        // The manufacturer and model are joined with one space, and the result is sent as the
        // value.
        String device_info = Build.MANUFACTURER +" "+Build.MODEL;
        Log.d("TAG", "phone is " + device_info);
        AnalyticsLogger.logEventWithValue("Phone_Brand", device_info);
    }

    public static void logAppOpenedAll() {
        AnalyticsLogger.logEventWithValue("AppOpened_All", App.getAppId());
    }

    public static void logAppOpenedFromWallpaper() {
        AnalyticsLogger.logEvent("AppOpened_FromWallpaper");
    }


    //-----------------------------------------
    // Customize and Wallpaper
    //-----------------------------------------

    public static void logCustomizeItemClick(String name) {
        AnalyticsLogger.logEventWithValue("Customize_Item_Click", name);
    }

    public static void logCustomizeItemCamera() {
        AnalyticsLogger.logEvent("Customize_Item_Click_Camera");
    }

    public static void logCustomizeItemGallery() {
        AnalyticsLogger.logEvent("Customize_Item_Click_Gallery");
    }

    public static void logCustomizeCategoryClick() {
        AnalyticsLogger.logEvent("Customize_Category_Click");
    }


    //-----------------------------------------
    // CrossPromo
    //-----------------------------------------

    public static void logCrossPromo(AdPlacement adPlacement, CrossPromoSource source, String name) {
        // Uses the placement's display name, so ICON_MAIN gives CrossPromo_IconMain.
        AnalyticsLogger.logEvent("CrossPromo_"+adPlacement.getName());

        // The enums' private code fields are reachable here because both enums are nested in this
        // class.
        String all = adPlacement.code+source.code+"_"+name;
        // The value is cut to at most 28 characters: ICON_MAIN, SERVER and the name promo give
        // imse_promo, while a longer name is cut off so the whole string is 28 characters.
        all = all.substring(0, Math.min(all.length(), 28));
        AnalyticsLogger.logEventWithValue("CrossPromo_All", all);
    }


    //-----------------------------------------
    // Ads and Advertisement
    //-----------------------------------------

    public static void logAdOpenRequest() {
        AnalyticsLogger.logEvent("Ad_Open_Request");
    }


    public static void logAdOpenImpAll() {
        AnalyticsLogger.logEvent("Ad_Open_Imp_All");
        // Each open-screen impression also feeds the global impression total, so it is counted at
        // both levels.
        logAdImpAll();
    }

    public static void logAdImpAll() {
        AnalyticsLogger.logEvent("Ad_Imp_All");
    }

    public static void logAdOpenClkAll() {
        AnalyticsLogger.logEvent("Ad_Open_Clk_All");
        logAdClkAll();
    }

    public static void logAdClkAll() {
        AnalyticsLogger.logEvent("Ad_Clk_All");
    }

    public static void logAdOpenImpNative() {
        // One call logs three events: this placement event, Ad_Open_Imp_All and Ad_Imp_All.
        AnalyticsLogger.logEvent("Ad_Open_Imp_AMNatAv");
        logAdOpenImpAll();
    }

    public static void logAdOpenClkNative() {
        AnalyticsLogger.logEvent("Ad_Open_Clk_AMNatAv");
        // Clicks roll up the same way, through Ad_Open_Clk_All to Ad_Clk_All.
        logAdOpenClkAll();
    }

    public static void logAdOpenImpBanner() {
        AnalyticsLogger.logEvent("Ad_Open_Imp_AMBan");
        logAdOpenImpAll();
    }

    public static void logAdOpenClkBanner() {
        AnalyticsLogger.logEvent("Ad_Open_Clk_AMBan");
        logAdOpenClkAll();
    }

    public static void logAdOpenImpCrossPromo() {
        AnalyticsLogger.logEvent("Ad_Open_Imp_CP");
        logAdOpenImpAll();
    }

    public static void logAdOpenClkCrossPromo() {
        AnalyticsLogger.logEvent("Ad_Open_Clk_CP");
        logAdOpenClkAll();
    }


    public static void logAdOptionsRequest() {
        AnalyticsLogger.logEvent("Ad_Options_Request");
    }

    public static void logAdOptionsImpBanner() {
        AnalyticsLogger.logEvent("Ad_Options_Imp_AMBan");
        // Options-screen banners roll up through Ad_Options_Imp_All to the global total.
        logAdOptionsImpAll();
    }

    public static void logAdOptionsImpAll() {
        AnalyticsLogger.logEvent("Ad_Options_Imp_All");
        logAdImpAll();
    }

    public static void logAdOptionsClkBanner() {
        AnalyticsLogger.logEvent("Ad_Options_Clk_AMBan");
        logAdOptionsClkAll();
    }

    public static void logAdOptionsClkAll() {
        AnalyticsLogger.logEvent("Ad_Options_Clk_All");
        logAdClkAll();
    }


    public static void logAdRewardImp() {
        AnalyticsLogger.logEvent("Ad_Reward_Imp_AM");
        // Reward impressions roll up through Ad_Reward_Imp_All to the global total.
        logAdRewardImpAll();
    }

    public static void logAdRewardImpAll() {
        AnalyticsLogger.logEvent("Ad_Reward_Imp_All");
        logAdImpAll();
    }

    public static void logAdRewardClk() {
        AnalyticsLogger.logEvent("Ad_Reward_Clk_AM");
        logAdRewardClkAll();
    }

    public static void logAdRewardClkAll() {
        AnalyticsLogger.logEvent("Ad_Reward_Clk_All");
        logAdClkAll();
    }


    public static void logAdInterCrossPromoView() {
        // The two interstitial events log only themselves and feed no total.
        AnalyticsLogger.logEvent("Ad_Inter_CrossPromo_View");
    }

    public static void logAdInterOnDemand() {
        AnalyticsLogger.logEvent("Ad_Inter_OnDemand");
    }

    //-----------------------------------------
    // GDPR compliance
    //-----------------------------------------

    public static void logGdprOpenShort() {
        // Each consent-dialog step logs one event with no value.
        AnalyticsLogger.logEvent("GDPREU_OpenShort");
    }

    public static void logGdprMoreDetailsFromShort() {
        AnalyticsLogger.logEvent("GDPREU_MoreDetailsFromShort");
    }

    public static void logGdprResponseNoShort() {
        AnalyticsLogger.logEvent("GDPREU_ResponseNoShort");
    }

    public static void logGdprResponseYesShort() {
        AnalyticsLogger.logEvent("GDPREU_ResponseYesShort");
    }

    public static void logGdprResponseNoDetail() {
        AnalyticsLogger.logEvent("GDPREU_ResponseNoDetail");
    }

    public static void logGdprResponseYesDetail() {
        AnalyticsLogger.logEvent("GDPREU_ResponseYesDetail");
    }

    public static void logGdprMoreDetailsFromOptions() {
        AnalyticsLogger.logEvent("GDPREU_MoreDetailsFromOptions");
    }

    public static void logGdprErrorOpenSettings() {
        AnalyticsLogger.logEvent("GDPREU_ErrorOpenSettings");
    }

    public static void logGdprShortDialogFinished() {
        AnalyticsLogger.logEvent("GDPREU_ShortDialogFinished");
    }

    public static void logGdprShortDialogBackPressed() {
        AnalyticsLogger.logEvent("GDPREU_ShortDialogBackPressed");
    }


    //-----------------------------------------
    // Screens
    //-----------------------------------------

    public static void logOpenScreen(Activity activity) {
        // Sets the current screen name on the given activity rather than logging an event.
        AnalyticsLogger.setScreen(activity, "Open");
    }

    public static void logOptionsScreen(Activity activity) {
        AnalyticsLogger.setScreen(activity, "Options");
    }

    public static void logFeaturedScreen(Activity activity) {
        AnalyticsLogger.setScreen(activity, "Featured");
    }

    public static void logDailyScreen(Activity activity) {
        AnalyticsLogger.setScreen(activity, "Daily");
    }


    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    // Types
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public enum CrossPromoSource {
        /**
         * The second value is the code appended after the placement code in the CrossPromo_All
         * value.
         */
        SERVER("Server", "se"),
        LOCAL("local", "lo");

        private String name;
        private String code;

        CrossPromoSource(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }


    @SuppressWarnings("unused")
    public enum AdPlacement {
        /**
         * The first value forms the CrossPromo_ event name, and the second is the two-letter code
         * at the start of the CrossPromo_All value.
         */
        ICON_MAIN("IconMain", "im"),
        ICON_PAGER("IconOptions", "io"),
        FEATURED("Featured", "fe"),
        NATIVE("NativeOpen", "na"),
        INTERSTITIAL("Interstitial", "in");

        private String name;

        private String code;

        AdPlacement(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }
    }

}
