/*
 * Receives widget broadcasts through GlanceAppWidgetReceiver; getGlanceAppWidget builds a new
 * AppWidget on every call, and $stable copies the base class value.
 */
package com.ixleto.iot.presentation.appwidget.receiver;

import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;

import com.ixleto.iot.presentation.appwidget.widget.AppWidget;

public final class DeviceLargeWidgetReceiver extends GlanceAppWidgetReceiver {
  public static final int $stable = GlanceAppWidgetReceiver.$stable;

  @Override
  public GlanceAppWidget getGlanceAppWidget() {
    return new AppWidget();
  }
}
