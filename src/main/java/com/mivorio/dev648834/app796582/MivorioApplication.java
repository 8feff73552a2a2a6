/*
 * Keeps the application context in a static field for code that has no Context at hand, then
 * initializes ads. getAppContext returns null until onCreate has run.
 */
package com.mivorio.dev648834.app796582;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AdManager.initialize(this);
    }
}
