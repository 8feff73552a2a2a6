/*
 * Template for the app's screens. onCreate applies the theme chosen by ThemeResolver, hides the
 * action bar when a subclass asks, sets the title, logs the screen name and, on a fresh start
 * only, may show a rating dialog. Subclasses supply these answers through the abstract hooks and
 * set their own layout through setPhotoIndexLayout, which setupContentView calls.
 */
package com.mivorio.dev648834.app796582;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: theme, action bar, title, analytics screen name and rating prompt.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which builds the window decor and action bar from the
        // current theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        if (!shouldShowActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        setTitle(getActivityTitle());
        Analytics.trackAction("Screen", getAnalyticsScreenName());
        // A null bundle means a fresh start, so a rotation or a recreate, such as the one
        // ThemeResolver triggers, does not show the dialog again.
        if (savedInstanceState == null && shouldShowRatingPrompt()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.rating_prompt))
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
        }
    }

    protected int getThemeStyle() {
        return ThemeResolver.resolve(this);
    }

    protected void setupContentView() {
        setPhotoIndexLayout();
    }

    public abstract String[] getActivityClasses();

    protected abstract String getAnalyticsScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowRatingPrompt();

    protected abstract boolean shouldShowActionBar();

    protected abstract void setPhotoIndexLayout();

    public static class AdPolicy {

        /** "none" never allows; any other mode does. */
        public boolean isEnabled(Context context, String mode) {
            // With the literal first, a null mode does not throw and counts as allowed.
            return !"none".equals(mode);
        }
    }
}
