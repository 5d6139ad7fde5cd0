package com.example.fengqilin.videorunback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lafonapps.common.preferences.CommonConfig;

/**
 * The base of every screen. A screen with room for ads returns its containers from
 * getBannerViewContainer and getNativeViewContainer; once the content view is set, the banner
 * container is shown or hidden by the shared ad config.
 */
public class MyActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup bannerViewContainer = getBannerViewContainer();
        if (bannerViewContainer != null) {
            bannerViewContainer.setVisibility(CommonConfig.sharedCommonConfig.shouldShowBannerView ? View.VISIBLE : View.GONE);
        }
    }

    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    protected ViewGroup getNativeViewContainer() {
        return null;
    }

    /**
     * Where a screen shows a full-screen ad; the ad library here shows none.
     */
    protected void showInterstitialAd() {
    }
}
