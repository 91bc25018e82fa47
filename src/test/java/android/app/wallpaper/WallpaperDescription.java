package android.app.wallpaper;

/**
 * Host shim for the tests: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
 * in a method signature, and android-all for SDK 35 does not have it, so WallpaperManager could
 * not be loaded at all. Nothing calls it.
 */
public final class WallpaperDescription {
}
