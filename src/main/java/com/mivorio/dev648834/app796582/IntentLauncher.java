/*
 * Starts an activity only through AdManager.showInterstitial, wrapping the start in the action the
 * interstitial runs when its state says so.
 */
package com.mivorio.dev648834.app796582;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    private IntentLauncher() {
    }

    /** Starts the intent through the interstitial flow. */
    public static void launch(final Activity activity, final Intent intent) {
        AdManager.showInterstitial(new Runnable() {
            @Override
            public void run() {
                // Runs inside the interstitial flow, and only if the interstitial runs the action;
                // the captured activity is the one that asked to launch.
                activity.startActivity(intent);
            }
        });
    }
}
