/*
 * Acts as the application's base class and owns the root component. The component manager creates
 * one AppComponent from the supplier on demand. onCreate injects the application's fields from
 * that component once, before Application.onCreate runs.
 */
package com.ixleto.iot;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PolarisApplication extends Application implements GeneratedComponentManager {
  /**
   * The manager builds the singleton component on its first generatedComponent() call, holding
   * this application as its context.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return new AppComponent(new ApplicationHolder(Hilt_PolarisApplication.this));
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public GeneratedComponentManager componentManager() {
    return componentManager;
  }

  /**
   * This flag keeps a second hiltInternalInject call from injecting again, so the fields keep
   * their first values.
   */
  private boolean injected = false;

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((PolarisApplication_GeneratedInjector) generatedComponent()).injectPolarisApplication(UnsafeCasts.<PolarisApplication>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate. A subclass onCreate that calls super first therefore
    // finds its injected fields already set when that call returns.
    hiltInternalInject();
    super.onCreate();
  }
}
