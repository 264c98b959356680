/*
 * Works like the large receiver but declares the narrower AppWidget return type; each call still
 * builds a new AppWidget.
 */
package com.ixleto.iot.presentation.appwidget.receiver;

import androidx.glance.appwidget.GlanceAppWidgetReceiver;

import com.ixleto.iot.presentation.appwidget.widget.AppWidget;

public final class DeviceSmallWidgetReceiver extends GlanceAppWidgetReceiver {
  public static final int $stable = GlanceAppWidgetReceiver.$stable;

  @Override
  public AppWidget getGlanceAppWidget() {
    return new AppWidget();
  }
}
