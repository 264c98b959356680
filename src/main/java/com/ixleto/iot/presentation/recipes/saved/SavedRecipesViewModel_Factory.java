/*
 * Builds SavedRecipesViewModel from four held a_2 values. get() calls get() on each field and
 * casts the results to Context, DeviceManager, AppDatabase and RecipesManager in that order, then
 * passes them to newInstance, which calls the view model constructor. create() is a static
 * shortcut for the constructor, and each get() builds a new view model.
 */
package com.ixleto.iot.presentation.recipes.saved;

import U6.b_2;

import X6.a_2;

import android.content.Context;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.data.db.AppDatabase;

public final class SavedRecipesViewModel_Factory implements b_2 {
  private final a_2 appContextProvider;

  private final a_2 deviceManagerProvider;

  private final a_2 appDatabaseProvider;

  private final a_2 recipesManagerProvider;

  public SavedRecipesViewModel_Factory(a_2 appContextProvider,
      a_2 deviceManagerProvider, a_2 appDatabaseProvider,
      a_2 recipesManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.recipesManagerProvider = recipesManagerProvider;
  }

  @Override
  public SavedRecipesViewModel get() {
    // A mismatched type makes its cast throw ClassCastException; the argument order must match
    // newInstance's parameters.
    return newInstance((Context) appContextProvider.get(), (DeviceManager) deviceManagerProvider.get(), (AppDatabase) appDatabaseProvider.get(), (RecipesManager) recipesManagerProvider.get());
  }

  public static SavedRecipesViewModel_Factory create(a_2 appContextProvider,
      a_2 deviceManagerProvider, a_2 appDatabaseProvider,
      a_2 recipesManagerProvider) {
    return new SavedRecipesViewModel_Factory(appContextProvider, deviceManagerProvider, appDatabaseProvider, recipesManagerProvider);
  }

  public static SavedRecipesViewModel newInstance(Context appContext, DeviceManager deviceManager,
      AppDatabase appDatabase, RecipesManager recipesManager) {
    return new SavedRecipesViewModel(appContext, deviceManager, appDatabase, recipesManager);
  }
}
