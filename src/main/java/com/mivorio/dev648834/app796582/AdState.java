package com.mivorio.dev648834.app796582;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getState reports it.
 */
public final class AdState {
    /**
     * Plain int codes for getState; keep the four values distinct.
     */
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_FAILURE = 3;

    private AdState() {
    }
}
