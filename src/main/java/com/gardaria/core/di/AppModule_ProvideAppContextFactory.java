package com.gardaria.core.di;

import Tc.b_2;
import Tc.e_2;

import android.app.Application;
import android.content.Context;

public final class AppModule_ProvideAppContextFactory implements b_2 {
  private final AppModule module;

  private final e_2 appProvider;

  private AppModule_ProvideAppContextFactory(AppModule module, e_2 appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    // The Application is fetched on every call, so no context is cached in this factory.
    return provideAppContext(module, (Application) appProvider.get());
  }

  public static AppModule_ProvideAppContextFactory create(AppModule module,
      e_2 appProvider) {
    return new AppModule_ProvideAppContextFactory(module, appProvider);
  }

  /**
   * Callable without a factory instance; the module alone decides which context is returned.
   */
  public static Context provideAppContext(AppModule instance, Application app) {
    Context context = instance.provideAppContext(app);
    Y5.e_2.n(context);
    return context;
  }
}
