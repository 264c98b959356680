/*
 * Adapts a widget layout call to a two-argument function. Each call passes the six stored layout
 * values, the composer and the change flags to a column builder or a row builder, chosen by the
 * fixed kind.
 */
package app.appwidget;

import com.ixleto.iot.presentation.appwidget.style.GlanceKtxKt;

import compose.Composer;
import functions.Function2;
import functions.Function3;
import layout.ShortcutsSource;

/// Composable content of a widget column or row, selected by {@code kind}.
public final class GlanceWidgetFunction implements Function2 {

  public final ShortcutsSource scope;
  public final int maxWidth;
  public final Function3 value;
  public final int maxHeight;
  public final int minWidth;
  public final int minHeight;

  public final int kind;

  public GlanceWidgetFunction(final ShortcutsSource scope, final int minWidth, final int minHeight, final Function3 value, final int maxWidth, final int maxHeight, final int kind) {
    this.kind = kind;
    this.scope = scope;
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.value = value;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  @Override
  public final Object invoke(final Object arg1, final Object arg2) {
    // Only kind 0 builds a column, and any other value, negatives included, builds a row. The
    // second argument must be a boxed Integer, or the unboxing throws before any layout call.
    switch (kind) {
      case 0:
        return GlanceKtxKt.AppWidgetColumn(scope, minWidth, minHeight, value, maxWidth, maxHeight, (Composer) arg1, (int) ((Integer) arg2).intValue());
      default:
        return GlanceKtxKt.AppWidgetRow(scope, minWidth, minHeight, value, maxWidth, maxHeight, (Composer) arg1, (int) ((Integer) arg2).intValue());
    }
  }
}
