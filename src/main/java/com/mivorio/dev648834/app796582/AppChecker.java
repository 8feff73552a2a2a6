/*
 * Builds a share chooser whose plain text is the share_app_text resource, filled with the app name
 * and a store link made from the package name.
 */
package com.mivorio.dev648834.app796582;

import android.app.Activity;
import android.content.Intent;

public final class AppChecker {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private AppChecker() {
    }

    /** A chooser for a text with the app's name and its store link. */
    public static Intent createShareIntent(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The second format argument is the store prefix with the package name appended, so an app
        // with package name com.example.app links to that package's page.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), STORE_LINK + activity.getPackageName()));
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
