/*
 * Puts an AppDataStore into a ConfigWidgetActivity. create stores the provider, and injectMembers
 * calls get() once per call and writes the result to the activity's dataStore field through the
 * static setter.
 */
package com.ixleto.iot.presentation.appwidget.config;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class ConfigWidgetActivity_MembersInjector implements MembersInjector<ConfigWidgetActivity> {
  private final Provider<AppDataStore> dataStoreProvider;

  private ConfigWidgetActivity_MembersInjector(Provider<AppDataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<ConfigWidgetActivity> create(
      Provider<AppDataStore> dataStoreProvider) {
    return new ConfigWidgetActivity_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(ConfigWidgetActivity instance) {
    // A null instance throws here only after the provider has been resolved.
    injectDataStore(instance, dataStoreProvider.get());
  }

  public static void injectDataStore(ConfigWidgetActivity instance, AppDataStore dataStore) {
    instance.dataStore = dataStore;
  }
}
