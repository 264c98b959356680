package com.ixleto.iot;

/**
 * AppComponent implements this, and hiltInternalInject casts the application component to this type.
 */
public interface PolarisApplication_GeneratedInjector {
  void injectPolarisApplication(PolarisApplication polarisApplication);
}
