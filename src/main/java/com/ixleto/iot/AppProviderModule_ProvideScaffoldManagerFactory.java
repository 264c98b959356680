/*
 * Supplies ScaffoldManager instances by calling AppProviderModule.provideScaffoldManager with the
 * Application taken from the injected provider.
 */
package com.ixleto.iot;

import android.app.Application;

import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProviderModule_ProvideScaffoldManagerFactory implements Factory<ScaffoldManager> {
  private final AppProviderModule module;

  private final Provider<Application> appProvider;

  public AppProviderModule_ProvideScaffoldManagerFactory(AppProviderModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ScaffoldManager get() {
    // Asks the provider for the Application on every call, and this factory keeps no copy of the
    // result, so any reuse of a manager comes from the module method alone.
    return provideScaffoldManager(module, appProvider.get());
  }

  public static AppProviderModule_ProvideScaffoldManagerFactory create(AppProviderModule module,
      Provider<Application> appProvider) {
    return new AppProviderModule_ProvideScaffoldManagerFactory(module, appProvider);
  }

  public static ScaffoldManager provideScaffoldManager(AppProviderModule instance,
      Application app) {
    // Throws a NullPointerException if the module method returns null, so callers never receive a
    // null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideScaffoldManager(app));
  }
}
