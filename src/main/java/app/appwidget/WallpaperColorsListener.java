/*
 * Relays wallpaper color changes. Kind 0 treats owner as a DynamicColorsManager and calls its
 * handler, and any other kind treats owner as a Function2 callback; both receive the colors and
 * the which flags unchanged.
 */
package app.appwidget;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

import com.ixleto.iot.presentation.appwidget.style.DynamicColorsManager;

import functions.Function2;

/// Forwards wallpaper color changes either to a manager or to a callback, selected by {@code kind}.
public final class WallpaperColorsListener implements WallpaperManager.OnColorsChangedListener {

  public final int kind;

  public final Object owner;

  /**
   * The second parameter becomes kind. It must agree with owner's type, or the cast in
   * onColorsChanged throws.
   */
  public WallpaperColorsListener(final Object owner, final int value) {
    kind = value;
    this.owner = owner;
  }

  @Override
  public final void onColorsChanged(final WallpaperColors colors, final int which) {
    switch (kind) {
      case 0:
        DynamicColorsManager.handleColorsChanged((DynamicColorsManager) owner, colors, which);
        return;
      default:
        DynamicColorsManager.invokeListener((Function2) owner, colors, which);
        return;
    }
  }
}
