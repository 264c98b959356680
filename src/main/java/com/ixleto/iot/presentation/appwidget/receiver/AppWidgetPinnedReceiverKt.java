/*
 * Holds four public string constants whose values are the literal key texts ALPHA, IS_DYNAMIC,
 * DEVICE_MAC and THEME.
 */
package com.ixleto.iot.presentation.appwidget.receiver;

public final class AppWidgetPinnedReceiverKt {
  public static final String WIDGET_PARAM_ALPHA = "ALPHA";

  public static final String WIDGET_PARAM_IS_DYNAMIC = "IS_DYNAMIC";

  public static final String WIDGET_PARAM_MAC = "DEVICE_MAC";

  public static final String WIDGET_PARAM_THEME = "THEME";
}
