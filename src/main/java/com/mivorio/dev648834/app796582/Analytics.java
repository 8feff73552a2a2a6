package com.mivorio.dev648834.app796582;

import android.util.Log;

/**
 * Usage events go to the log: no analytics service can be reached here.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /**
     * Parts are joined as given, so a null part prints as "null" and nothing is dropped.
     */
    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + ": " + label);
    }

    public static void trackAction(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }
}
