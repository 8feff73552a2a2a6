package com.mivorio.dev648834.app796582;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Tests of when the pending action runs around an interstitial, and of recording the audio state
 * after one.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose state and loaded flag the test sets. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * The state picks when the pending action runs; loaded answers all three readiness checks
         * at once.
         */
        final int state;
        final boolean loaded;

        TestInterstitial(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean canShowFor(Activity context) {
            return loaded;
        }

        @Override
        protected boolean isReady() {
            return loaded;
        }

        @Override
        protected boolean isLoaded() {
            return loaded;
        }

        @Override
        protected void loadAd() {
        }
    }

    private static final class CountingAction implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void firstPausedBroadcastAfterAnInterstitialIsRecorded() {
        // Used only as an identity marker, compared with assertSame below.
        AudioItem marker = AudioItem.CREATOR.createFromParcel(null);
        InterstitialHelperBase.currentAudio = marker;
        // Opening content goes through the interstitial and sets awaitingAudio.
        Robolectric.buildActivity(Gallery150978.class).setup().get().openContent(0);
        assertEquals(true, InterstitialHelperBase.awaitingAudio);

        // The app's receiver, registered on the application for the action it checks.
        Intent paused = new Intent("").putExtra("", AudioPlayback.AudioState.Paused.name());
        RuntimeEnvironment.getApplication().sendBroadcast(paused);
        // The broadcast is delivered on the main looper, so idle before reading the statics.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingAudio);
        // The state and the item share one extra here, so the item read is null.
        assertNull(InterstitialHelperBase.currentAudio);

        // With awaitingAudio already false, this second broadcast must leave currentAudio alone:
        // only the first after an interstitial is recorded.
        InterstitialHelperBase.currentAudio = marker;
        RuntimeEnvironment.getApplication().sendBroadcast(paused);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(marker, InterstitialHelperBase.currentAudio);
    }

    /**
     * Shows once, then replays up to two events; null or any other text is skipped. Returns how
     * often the action ran.
     */
    private static int runsAfter(int state, boolean loaded, String event, String secondEvent) {
        TestInterstitial interstitial = new TestInterstitial(state, loaded);
        CountingAction action = new CountingAction();
        interstitial.showAd(action);
        for (String then : new String[] {event, secondEvent}) {
            if ("close".equals(then)) {
                interstitial.onAdClosed();
            } else if ("fail".equals(then)) {
                interstitial.onAdFailed();
            }
        }
        return action.runs;
    }

    @Test
    public void pendingActionRunsOnceWhenItsStateSays() {
        // With no ad loaded the action runs on show, whatever the state.
        assertEquals(1, runsAfter(AdState.RUN_ON_CLOSE, false, "close", "fail"));
        assertEquals(1, runsAfter(AdState.RUN_ON_FAILURE, false, "fail", null));
        // A loaded ad: before or after show runs it on show, and never again.
        assertEquals(1, runsAfter(AdState.RUN_BEFORE_SHOW, true, "close", "fail"));
        assertEquals(1, runsAfter(AdState.RUN_AFTER_SHOW, true, "close", "fail"));
        // On close: not on show, then once on close, or on failure.
        assertEquals(0, runsAfter(AdState.RUN_ON_CLOSE, true, null, null));
        assertEquals(1, runsAfter(AdState.RUN_ON_CLOSE, true, "close", "close"));
        assertEquals(1, runsAfter(AdState.RUN_ON_CLOSE, true, "fail", "close"));
        // On failure: not on close, once on failure.
        assertEquals(0, runsAfter(AdState.RUN_ON_FAILURE, true, "close", null));
        assertEquals(1, runsAfter(AdState.RUN_ON_FAILURE, true, "fail", "fail"));
    }
}
