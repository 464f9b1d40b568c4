// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its signatures, and SDK 35
// lacks it: without it WallpaperManager cannot load in the tests. It is never used.
package android.app.wallpaper;

/**
 * Only the name has to resolve, so the class stays empty.
 */
public final class WallpaperDescription {
}
