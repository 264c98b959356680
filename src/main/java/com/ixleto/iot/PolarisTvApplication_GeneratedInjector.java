/*
 * Contract the singleton component implements so Hilt_PolarisTvApplication can inject
 * PolarisTvApplication.
 */
package com.ixleto.iot;

public interface PolarisTvApplication_GeneratedInjector {
  void injectPolarisTvApplication(PolarisTvApplication polarisTvApplication);
}
