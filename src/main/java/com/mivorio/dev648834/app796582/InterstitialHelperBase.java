/*
 * Base for interstitial ad helpers. showAd stores a follow-up action, and getState decides when it
 * runs: before showing, after showing, when no ad is loaded, on failure or on close. Subclasses
 * report results through onAdFailed and onAdClosed. Each path ends by telling AdManager the
 * interstitial finished. A static receiver records the audio item reported in a paused state while
 * awaitingAudio is set.
 */
package com.mivorio.dev648834.app796582;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Helper to manage interstitials

public abstract class InterstitialHelperBase {
    /**
     * Runs at most once per showAd call, because runPendingAction clears it after running.
     */
    private Runnable pendingAction;

    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio;
    static boolean awaitingAudio;
    static Context appContext;
    boolean enabled = true;

    // Broadcast receiver for audio service state changes
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                // The extra must name an AudioState constant; an unknown name or a missing extra
                // makes valueOf throw.
                AudioPlayback.AudioState audioState = AudioPlayback.AudioState.valueOf(state);
                switch (audioState) {
                    case Paused:
                        // Only the first paused report after awaitingAudio is raised is stored.
                        if (awaitingAudio) {
                            currentAudio = intent.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        break;

                }
            }
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getState();

    protected abstract boolean canShowFor(Activity activity);

    public final boolean showAd(Runnable onClosedAction) {
        // Store pending action
        pendingAction = onClosedAction;
        // Under RUN_BEFORE_SHOW the action runs and AdManager is told first. If nothing is loaded
        // the next check notifies AdManager again, but the action doesn't run twice because it has
        // been cleared.
        if (getState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        boolean result = isLoaded();

        // Get interstitial ad state
        if (!result || (getState() == AdState.RUN_AFTER_SHOW)) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        return result;
    }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract void loadAd();

    protected void onAdDismissed() {
    }

    protected final void onAdFailed() {
        // RUN_ON_CLOSE also runs the action on failure, since no close callback will follow a
        // failed ad.
        if (getState() == AdState.RUN_ON_FAILURE || getState() == AdState.RUN_ON_CLOSE) {
            runPendingAction();
        }

        AdManager.onInterstitialFinished();
    }

    protected final void onAdClosed() {
        if (getState() == AdState.RUN_ON_CLOSE) {
            runPendingAction();
        }

        AdManager.onInterstitialFinished();
    }
}
