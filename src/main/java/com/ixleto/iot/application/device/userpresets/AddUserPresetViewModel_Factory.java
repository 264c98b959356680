/*
 * Builds AddUserPresetViewModel objects through the Dagger Factory interface. The create method
 * stores three providers. Each get call reads one Application, one DeviceManager and one
 * AppDatabase from them and passes them to newInstance, which calls the view model constructor in
 * that same order.
 */
package com.ixleto.iot.application.device.userpresets;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.db.AppDatabase;

public final class AddUserPresetViewModel_Factory implements Factory<AddUserPresetViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private AddUserPresetViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AddUserPresetViewModel get() {
    // The providers are read on every call, so each get returns a new view model. Whether the
    // three arguments are shared objects depends on the providers handed to create.
    return newInstance(applicationProvider.get(), deviceManagerProvider.get(), appDatabaseProvider.get());
  }

  public static AddUserPresetViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AddUserPresetViewModel_Factory(applicationProvider, deviceManagerProvider, appDatabaseProvider);
  }

  /**
   * This is static, so code that already holds the three dependencies can build the view model
   * without a factory or providers.
   */
  public static AddUserPresetViewModel newInstance(Application application,
      DeviceManager deviceManager, AppDatabase appDatabase) {
    return new AddUserPresetViewModel(application, deviceManager, appDatabase);
  }
}
