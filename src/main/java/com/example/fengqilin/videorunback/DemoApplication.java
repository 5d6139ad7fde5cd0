/*
 * Sets up app-wide ad and analytics settings when the process starts, then hands the application
 * to the common library. Every setting is written into the single shared CommonConfig object, and
 * Common.initialize(this) runs only after all of them are assigned. A static reference to the
 * running Application is also kept so other code can reach it without a Context.
 */
package com.example.fengqilin.videorunback;

import android.app.Application;

import com.lafonapps.common.Common;
import com.lafonapps.common.preferences.CommonConfig;

public class DemoApplication extends Application {
    /**
     * Assigned in onCreate, so it stays null until the framework has created the Application.
     */
    private static DemoApplication sharedApplication;
    private static final String TAG = DemoApplication.class.getCanonicalName();

    /**
     * Returns null if called before onCreate has run, for example from a static initializer that
     * runs too early.
     */
    public static DemoApplication getSharedApplication() {
        return sharedApplication;
    }

    /**
     * Runs once per process, before any activity is created. That makes it the point where the
     * shared config is filled before any screen can use it.
     */
    public void onCreate() {
        super.onCreate();
        sharedApplication = this;
        // Each ad network gets its own group of fields: an app ID, then one unit ID for each ad
        // format. Some unit fields are set to an empty string rather than an ID.
        CommonConfig.sharedCommonConfig.appID4Admob = "YOUR_ADMOB_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4Admob = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4Admob = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4Admob = "YOUR_ADMOB_NATIVE_132H_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4Admob = "";
        CommonConfig.sharedCommonConfig.splashAdUnitID4Admob = "YOUR_ADMOB_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4Admob = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.appID4XiaoMi = "YOUR_XIAOMI_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4XiaoMi = "YOUR_XIAOMI_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4XiaoMi = "YOUR_XIAOMI_NATIVE_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4XiaoMi = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4XiaoMi = "";
        CommonConfig.sharedCommonConfig.splashAdUnitID4XiaoMi = "YOUR_XIAOMI_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4XiaoMi = "YOUR_XIAOMI_INTERSTITIAL_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.appID4OPPO = "YOUR_OPPO_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4OPPO = "YOUR_OPPO_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4OPPO = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4OPPO = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4OPPO = "";
        CommonConfig.sharedCommonConfig.splashAdUnitID4OPPO = "YOUR_OPPO_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4OPPO = "YOUR_OPPO_INTERSTITIAL_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.appID4Tencent = "YOUR_TENCENT_APP_ID";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4Tencent = "YOUR_TENCENT_BANNER_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4Tencent = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4Tencent = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4Tencent = "";
        CommonConfig.sharedCommonConfig.splashAdUnitID4Tencent = "YOUR_TENCENT_SPLASH_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4Tencent = "YOUR_TENCENT_INTERSTITIAL_AD_UNIT_ID";
        CommonConfig.sharedCommonConfig.numberOfTimesToPresentInterstitial = 5;
        // The array replaces any earlier list in the shared config rather than adding to it.
        CommonConfig.sharedCommonConfig.testDevices = new String[]{"YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2", "YOUR_TEST_DEVICE_ID_3", "YOUR_TEST_DEVICE_ID_4", "YOUR_TEST_DEVICE_ID_5", "YOUR_TEST_DEVICE_ID_6"};
        CommonConfig.sharedCommonConfig.shouldShowAdButton = false;
        CommonConfig.sharedCommonConfig.shouldShowBannerView = true;
        CommonConfig.sharedCommonConfig.shouldShowSplashAd = true;
        CommonConfig.sharedCommonConfig.UmengAppKey = "YOUR_UMENG_APP_KEY";
        // Stays last so that every CommonConfig field above is already assigned when
        // initialization starts.
        Common.initialize(this);
    }
}
