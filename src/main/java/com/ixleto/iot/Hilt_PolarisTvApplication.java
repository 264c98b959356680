/*
 * Base Application for PolarisTvApplication that owns the app-wide component and injects the
 * application's own fields from it. The component manager is given a supplier that builds the
 * singleton component with this application as its context module. hiltInternalInject casts that
 * component to PolarisTvApplication_GeneratedInjector, which SingletonC implements.
 */
package com.ixleto.iot;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PolarisTvApplication extends Application implements GeneratedComponentManager {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerPolarisTvApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_PolarisTvApplication.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public GeneratedComponentManager componentManager() {
    return componentManagerInstance();
  }

  public final ApplicationComponentManager componentManagerInstance() {
    return componentManager;
  }

  private boolean injected = false;

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((PolarisTvApplication_GeneratedInjector) generatedComponent()).injectPolarisTvApplication(UnsafeCasts.<PolarisTvApplication>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the subclass's injected fields are already set when
    // its own onCreate continues past the call to super.
    hiltInternalInject();
    super.onCreate();
  }
}
