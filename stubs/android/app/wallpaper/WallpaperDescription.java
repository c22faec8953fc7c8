// Empty stand-in for an API 36 class. Robolectric 4.18.1's wallpaper shadow names it, and
// android-all 15 lacks it, so without it WallpaperManager.getInstance throws NoClassDefFoundError.
package android.app.wallpaper;

public class WallpaperDescription {
}
