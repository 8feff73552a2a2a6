package com.mivorio.dev648834.app796582;

import android.app.Activity;
import android.content.Intent;

/**
 * Device differences in setting a wallpaper.
 */
public final class CompatUtils {

    private CompatUtils() {
    }

    /** Whether an old device must take the chooser path; no device that runs this app (API 23 and up) is old. */
    public static boolean hasWallpaperQuirk() {
        return false;
    }

    /** Whether an app takes ACTION_SET_WALLPAPER. */
    public static boolean hasCustomWallpaperPicker() {
        // Resolved again on each call, so installing or removing an app changes the answer.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void openCustomWallpaperPicker(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
