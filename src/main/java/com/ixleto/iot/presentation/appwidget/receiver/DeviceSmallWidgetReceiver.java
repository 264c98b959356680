package com.ixleto.iot.presentation.appwidget.receiver;

import app.devicetest.flow.WidgetReceiver;

import com.ixleto.iot.presentation.appwidget.widget.AppWidget;

public final class DeviceSmallWidgetReceiver extends WidgetReceiver {
  public static final int $stable = WidgetReceiver.$stable;

  /**
   * Narrows the return type to AppWidget and builds a new instance per call.
   */
  @Override
  public AppWidget getGlanceAppWidget() {
    return new AppWidget();
  }
}
