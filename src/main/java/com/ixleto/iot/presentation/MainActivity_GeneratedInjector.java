/*
 * Declares the hook through which a MainActivity instance receives its injected members.
 */
package com.ixleto.iot.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
