/*
 * Base activity for dashboard screens, whose subclasses decide whether the action bar is hidden
 * and whether a content banner ad is shown. onCreate either hides the action bar or finds this
 * screen's position in the getActivityClasses list, then sets up the ad and refreshes ads. The
 * options menu adds a Share item that starts a share intent; other items go to ThemeResolver
 * before the superclass.
 */
package com.mivorio.dev648834.app796582;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * -1 means the position was not looked up or the class is not in the list; it is looked up
     * only when the action bar is shown.
     */
    int sectionIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.shouldHideActionBar()) {
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.sectionIndex == -1) {
            // Find this activity's position among the listed activity class names
            String[] activityNames = this.getActivityClasses();
            String className = this.getClass().getName();
            // List entries are relative to the package name, so an entry "Home" matches the class
            // named package name + ".Home".
            String prefix = this.getPackageName() + ".";
            int index = -1;
            for (int position = 0; position < activityNames.length; position++) {
                if (className.equals(prefix + activityNames[position])) {
                    index = position;
                    break;
                }
            }
            // Stays -1 when no entry matches.
            this.sectionIndex = index;
        }
        if (this.shouldShowContentAd()) {
            AdManager.setupBannerAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }
        AdManager.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after the inflated menu items, with group 0 and order 0.
        MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuItem != null) {
            // Share stays in the action bar.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image's drawables and the view reference once the activity is destroyed.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            // A true result from ThemeResolver counts as handled, and the superclass is then
            // skipped.
            default: {
                if (ThemeResolver.handleMenuItem(this, menuItem)) return handled;
                handled = super.onOptionsItemSelected(menuItem);
                return handled;
            }
            case R.id.share: 
        }
        // Reached only for the share item.
        this.startActivity(AppChecker.createShareIntent(this));
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();
}
