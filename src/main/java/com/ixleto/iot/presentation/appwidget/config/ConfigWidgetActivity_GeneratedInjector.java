/*
 * Declares the hook that injects members into a ConfigWidgetActivity.
 */
package com.ixleto.iot.presentation.appwidget.config;

public interface ConfigWidgetActivity_GeneratedInjector {
  void injectConfigWidgetActivity(ConfigWidgetActivity configWidgetActivity);
}
