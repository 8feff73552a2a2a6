/*
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry serves: the members this app
 * calls, over support-v4's FragmentActivity and the framework's own action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** The window's action bar, or null where the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar != null ? new ActionBar(actionBar) : null;
    }
}
