// Test harness only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
// method signatures, so on SDK 35 WallpaperManager cannot even load (the widget theme reads the
// wallpaper colours). An empty class of that name lets the shadow load; nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
