/*
 * Supplies the Context binding by asking the Application provider on each get call and handing the
 * result to AppModule.provideAppContext. The static provideAppContext holds the shared logic and
 * rejects a null result from the module before returning it.
 */
package com.gardaria.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import android.app.Application;
import android.content.Context;

public final class AppModule_ProvideAppContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  private AppModule_ProvideAppContextFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideAppContext(module, appProvider.get());
  }

  public static AppModule_ProvideAppContextFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideAppContextFactory(module, appProvider);
  }

  public static Context provideAppContext(AppModule instance, Application app) {
    Context context = instance.provideAppContext(app);
    // Throws a NullPointerException if the module method returned null, so code that depends on
    // this binding never receives a null Context.
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
