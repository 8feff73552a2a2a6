/*
 * Ad stand-in: no ad network can be reached here. The interstitial of a network that never has an
 * ad loaded: every load fails through onAdFailed, so a pending action runs at once.
 */
package com.mivorio.dev648834.app796582.adstub;

import android.app.Activity;

import com.mivorio.dev648834.app796582.AdState;
import com.mivorio.dev648834.app796582.InterstitialHelperBase;

public class NoFillInterstitial extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return AdState.RUN_ON_CLOSE;
    }

    @Override
    protected boolean canShowFor(Activity activity) {
        return isLoaded();
    }

    @Override
    protected boolean isReady() {
        return isLoaded();
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
        onAdFailed();
    }
}
