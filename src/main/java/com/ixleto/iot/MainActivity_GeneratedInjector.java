/*
 * Contract the activity component implements so Hilt_MainActivity can inject MainActivity.
 */
package com.ixleto.iot;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
