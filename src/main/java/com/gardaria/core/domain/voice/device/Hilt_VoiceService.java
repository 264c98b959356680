/*
 * Base service that fills VoiceService fields through a lazily built component manager. onCreate
 * calls inject before super.onCreate. inject runs the injector at most once and casts this to
 * VoiceService, so only VoiceService may extend this class.
 */
package com.gardaria.core.domain.voice.device;

import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class Hilt_VoiceService extends LifecycleService implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public dagger.hilt.internal.GeneratedComponentManager<Object> componentManager() {
    return getComponentManager();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  public void inject() {
    // The flag stops a second call to inject from overwriting fields that were already injected.
    if (!injected) {
      injected = true;
      ((VoiceService_GeneratedInjector) generatedComponent()).injectVoiceService((VoiceService) this);
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are set before the lifecycle's create
    // event is dispatched.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager getComponentManager() {
    // Double-checked locking: the volatile field lets the unlocked check see a fully built
    // manager. The second check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
