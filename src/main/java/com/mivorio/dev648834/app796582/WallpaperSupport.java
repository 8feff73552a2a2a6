package com.mivorio.dev648834.app796582;

import android.app.WallpaperManager;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** True where the device cannot set a wallpaper or the user may not. */
    public static boolean isDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // Either failing check disables it: the device has no support, or a policy forbids setting
        // one.
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
