/*
 * Supplies the TransportManager binding by calling AppModule.provideTransportManager, which takes
 * no inputs, so the factory holds only the module. A null result from that method is rejected
 * before it is returned.
 */
package com.gardaria.core.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import com.gardaria.transport.core.base.TransportManager;

public final class AppModule_ProvideTransportManagerFactory implements Factory<TransportManager> {
  private final AppModule module;

  private AppModule_ProvideTransportManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TransportManager get() {
    // The module is called on every get, with no caching in this class.
    return provideTransportManager(module);
  }

  public static AppModule_ProvideTransportManagerFactory create(AppModule module) {
    return new AppModule_ProvideTransportManagerFactory(module);
  }

  public static TransportManager provideTransportManager(AppModule instance) {
    TransportManager manager = instance.provideTransportManager();
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
