/*
 * Maps one boolean in the private theme preferences to the screens' style. resolve reads it when
 * an activity sets its theme. handleMenuItem flips it and recreates the activity, so onCreate
 * picks up the new style. When the flag is missing it reads false, which gives the style without
 * an image.
 */
package com.mivorio.dev648834.app796582;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

/**
 * The screens' style, from the saved choice of a background image.
 */
public final class ThemeResolver {
    private static final String PREFERENCES = "theme";
    private static final String KEY_BACKGROUND_IMAGE = "background_image";

    private ThemeResolver() {
    }

    public static int resolve(Activity activity) {
        return preferences(activity).getBoolean(KEY_BACKGROUND_IMAGE, false)
                ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Toggles the background image for the theme item and recreates; false for other items. */
    public static boolean handleMenuItem(Activity activity, MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.background_image) {
            return false;
        }
        SharedPreferences preferences = preferences(activity);
        // apply updates the in-memory value at once, so the recreated activity reads the new flag
        // even before the write to disk finishes.
        preferences.edit()
                .putBoolean(KEY_BACKGROUND_IMAGE, !preferences.getBoolean(KEY_BACKGROUND_IMAGE, false))
                .apply();
        activity.recreate();
        return true;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
