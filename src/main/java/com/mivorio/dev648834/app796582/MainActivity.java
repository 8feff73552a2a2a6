/*
 * Sets up the launcher dashboard through the hooks its base class calls: the action bar is kept,
 * the content banner is on, no rating prompt is shown, the title is the app name and the sections
 * come from a string array resource.
 */
package com.mivorio.dev648834.app796582;

/**
 * The launcher: the dashboard of the app's sections, with a banner.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        // Read from resources on each call, so the list follows the current configuration.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowRatingPrompt() {
        return false;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }
}
