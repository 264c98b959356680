package com.ixleto.iot.presentation.appwidget.receiver;

import app.devicetest.flow.GlanceAppWidget;
import app.devicetest.flow.WidgetReceiver;

import com.ixleto.iot.presentation.appwidget.widget.AppWidget;

public final class DeviceLargeWidgetReceiver extends WidgetReceiver {
  public static final int $stable = WidgetReceiver.$stable;

  /**
   * Returns a new AppWidget on each call, the same class the small receiver uses.
   */
  @Override
  public GlanceAppWidget getGlanceAppWidget() {
    return new AppWidget();
  }
}
