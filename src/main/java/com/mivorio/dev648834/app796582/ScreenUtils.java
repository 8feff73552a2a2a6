package com.mivorio.dev648834.app796582;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Large screens adapt their grids' column counts to the width. */
    public static boolean isAdaptiveLayout(Context context) {
        // For example, a phone 411dp wide is not adaptive, while a tablet 600dp wide is.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
