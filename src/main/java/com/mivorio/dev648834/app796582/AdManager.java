package com.mivorio.dev648834.app796582;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.LinearLayout;

import com.mivorio.dev648834.app796582.adstub.BannerView;
import com.mivorio.dev648834.app796582.adstub.NoFillInterstitial;

/**
 * Owns the interstitial and puts banners into the screens' ad containers.
 */
public final class AdManager {
    private static InterstitialHelperBase interstitial;

    private AdManager() {
    }

    /**
     * Runs once from MivorioApplication.onCreate; refresh and showInterstitial throw a
     * NullPointerException if called before it.
     */
    static void initialize(Context appContext) {
        InterstitialHelperBase.appContext = appContext;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver handles broadcasts with an empty action only.
        appContext.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        interstitial = new NoFillInterstitial();
    }

    public static void setupBannerAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        // A screen without an ad container gets no banner, and this is not an error.
        if (adLayout != null) {
            adLayout.addView(new BannerView(activity));
        }
    }

    /** Loads the next interstitial. */
    public static void refresh() {
        interstitial.loadAd();
    }

    /** Shows the interstitial; the action runs when its state says so. */
    static void showInterstitial(Runnable action) {
        // The first Paused broadcast while the interstitial shows records the item that was playing.
        InterstitialHelperBase.awaitingAudio = true;
        interstitial.showAd(action);
    }

    /**
     * Only logs the event.
     */
    static void onInterstitialFinished() {
        Analytics.trackAction("Ad", "Interstitial finished");
    }
}
