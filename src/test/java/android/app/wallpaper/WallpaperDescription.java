/*
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its signatures, so
 * WallpaperManager cannot load on SDK 35 without it (robolectric issue 11520). Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Must keep this package and name; it needs no members.
 */
public final class WallpaperDescription {
}
