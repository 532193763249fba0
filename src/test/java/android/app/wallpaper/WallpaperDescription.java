package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric's WallpaperManager shadow names; without it
 * WallpaperManager cannot load on SDK 35.
 */
public class WallpaperDescription {
}
