/*
 * Declares the hook that injects members into an AppWidgetPinnedReceiver.
 */
package com.ixleto.iot.presentation.appwidget.receiver;

public interface AppWidgetPinnedReceiver_GeneratedInjector {
  void injectAppWidgetPinnedReceiver(AppWidgetPinnedReceiver appWidgetPinnedReceiver);
}
