/*
 * Wires dependencies for one activity scope of a Dagger Hilt graph. It fills the fields of two
 * activity types from providers on the app-wide singleton component, and it hands out builders for
 * the fragment, view and view-model scopes below it. The component keeps two parent references,
 * the singleton component and the activity-retained component, and every provider lookup here goes
 * through the first of them. View-model creation runs through getHiltInternalFactoryFactory, which
 * pairs a freshly built map of view-model class-name keys with a new ViewModelCBuilder holding
 * both parents. Nothing is cached, so each call to a builder or key method returns a new object.
 */
package com.ixleto.iot;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel_HiltModules;
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.auth.AddAuthViewModel_HiltModules;
import com.ixleto.iot.application.auth.AddAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel_HiltModules;
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel_HiltModules;
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel_HiltModules;
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.acl.AccessControlViewModel_HiltModules;
import com.ixleto.iot.application.device.acl.AccessControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel_HiltModules;
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel_HiltModules;
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel_HiltModules;
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.history.HistoryViewModel_HiltModules;
import com.ixleto.iot.application.device.history.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel_HiltModules;
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel_HiltModules;
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel_HiltModules;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel_HiltModules;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel_HiltModules;
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel_HiltModules;
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel_HiltModules;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel_HiltModules;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel_HiltModules;
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel_HiltModules;
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel_HiltModules;
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel_HiltModules;
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.home.HomeViewModel_HiltModules;
import com.ixleto.iot.application.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.home.StoryViewModel_HiltModules;
import com.ixleto.iot.application.home.StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.chat.ChatViewModel_HiltModules;
import com.ixleto.iot.application.profile.chat.ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel_HiltModules;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel_HiltModules;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel_HiltModules;
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel_HiltModules;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel_HiltModules;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel_HiltModules;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.profile.news.NewsViewModel_HiltModules;
import com.ixleto.iot.application.profile.news.NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel_HiltModules;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.MainActivity_MembersInjector;
import com.ixleto.iot.presentation.appwidget.config.ConfigWidgetActivity;
import com.ixleto.iot.presentation.appwidget.config.ConfigWidgetActivity_MembersInjector;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.AuthViewModel_HiltModules;
import com.gardaria.core.application.auth.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.auth.SignInViewModel_HiltModules;
import com.gardaria.core.application.auth.SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.configurator.ConfiguratorViewModel_HiltModules;
import com.gardaria.core.application.configurator.ConfiguratorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel_HiltModules;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.device.DeviceSettingsViewModel_HiltModules;
import com.gardaria.core.application.device.DeviceSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.device.DeviceViewModel_HiltModules;
import com.gardaria.core.application.device.DeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.device.UserProgramViewModel_HiltModules;
import com.gardaria.core.application.device.UserProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.devices.AddDeviceViewModel_HiltModules;
import com.gardaria.core.application.devices.AddDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel_HiltModules;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.map.MapViewModel_HiltModules;
import com.gardaria.core.application.map.MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel_HiltModules;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.map.settings.MapSettingsViewModel_HiltModules;
import com.gardaria.core.application.map.settings.MapSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.nfc.NfcViewModel_HiltModules;
import com.gardaria.core.application.nfc.NfcViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.settings.AppSettingsViewModel_HiltModules;
import com.gardaria.core.application.settings.AppSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.user.UserViewModel_HiltModules;
import com.gardaria.core.application.user.UserViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel_HiltModules;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.voice.control.VoiceManager;
import com.gardaria.core.ui.AppIntentHandler_HiltModules;
import com.gardaria.core.ui.AppIntentHandler_HiltModules_KeyModule_Provide_LazyMapKey;
import com.gardaria.core.ui.MainViewModel_HiltModules;
import com.gardaria.core.ui.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

/**
 * Activity-scoped component implementation. Each instance is created with its two parents and then
 * serves two purposes: member injection of activities, and a source of child-scope builders. It
 * holds no state beyond the two final parent references set in the constructor.
 */
public final class ActivityCImpl extends PolarisApplication_HiltComponents.ActivityC {

  /**
   * Root of the graph. Both inject methods read every provider they use from this field, and it is
   * passed on unchanged to each ViewModelCBuilder created here.
   */
  public final AppComponent singletonComponent;
  /**
   * The activity-retained parent scope. This class never reads it for its own work; it is only
   * forwarded into the ViewModelCBuilder instances built by getHiltInternalFactoryFactory and
   * getViewModelComponentBuilder.
   */
  public final ActivityRetainedCImpl activityRetainedComponent;

  /**
   * Stores both parents as given, with no null check. A null singleton component surfaces later,
   * as a NullPointerException the first time an inject method reads one of its provider fields.
   */
  public ActivityCImpl(
      AppComponent singletonComponent,
      ActivityRetainedCImpl activityRetainedComponent) {
    // Both fields are final and assigned once here. Under Java final-field rules, other threads
    // see the assigned values once construction has finished, without extra synchronization.
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /**
   * Returns a new FragmentCBuilder on every call, constructed without any argument from this
   * component. Two calls never share a builder instance.
   */
  @Override
  public final FragmentComponentBuilder fragmentComponentBuilder() {
    return new FragmentCBuilder();
  }

  /**
   * Same pattern as fragmentComponentBuilder: a new ViewCBuilder per call, with nothing passed in
   * from this component.
   */
  @Override
  public final ViewComponentBuilder viewComponentBuilder() {
    return new ViewCBuilder();
  }

  /**
   * Sets eight members on an activity that already exists; this method does not construct the
   * activity. Each dependency gets one injector call, and each value is read by calling get() on a
   * singleton-component provider. The calls run in sequence, so an exception from any get() stops
   * the method and leaves every later field in this list unassigned.
   */
  @Override
  public final void injectMainActivity(MainActivity mainActivity) {
    // The cast gives the provider result the type the injector call is passed. If a provider ever
    // yields an object of another type, this line throws ClassCastException before the activity
    // receives anything.
    MainActivity_MembersInjector.injectDeviceManager(mainActivity, (DeviceManager) singletonComponent.provideDeviceManagerProvider.get());
    // Like every other provider in this method, the database provider comes from the singleton
    // component and not from this activity scope.
    MainActivity_MembersInjector.injectAppDatabase(mainActivity, (AppDatabase) singletonComponent.provideAppDatabaseProvider.get());
    MainActivity_MembersInjector.injectUserDeviceManager(mainActivity, (UserDeviceManager) singletonComponent.provideUserDeviceManagerProvider.get());
    MainActivity_MembersInjector.injectApiService(mainActivity, (ApiService) singletonComponent.provideApiServiceProvider.get());
    // The auth manager is injected after the API service. The only ordering this code imposes is
    // the sequence of the calls themselves.
    MainActivity_MembersInjector.injectAuthManager(mainActivity, (AuthManager) singletonComponent.provideAuthManagerProvider.get());
    // This is the same data store provider field that injectConfigWidgetActivity reads, so both
    // activity types get their data store through one provider.
    MainActivity_MembersInjector.injectDataStore(mainActivity, (AppDataStore) singletonComponent.provideAppDataStoreProvider.get());
    MainActivity_MembersInjector.injectAppFeaturesConfig(mainActivity, (AppFeaturesConfig) singletonComponent.provideAppFeaturesConfigProvider.get());
    // Last injection. When it returns without an exception, all eight members listed above have
    // been assigned.
    MainActivity_MembersInjector.injectVoiceManager(mainActivity, (VoiceManager) singletonComponent.provideVoiceManagerProvider.get());
  }

  /**
   * Injects a single member: the widget configuration activity receives only the data store from
   * this component, none of the managers that MainActivity gets.
   */
  @Override
  public final void injectConfigWidgetActivity(ConfigWidgetActivity configWidgetActivity) {
    // Reads the same provider field that injectMainActivity uses for its data store, through the
    // same cast-then-inject pattern.
    ConfigWidgetActivity_MembersInjector.injectDataStore(configWidgetActivity, (AppDataStore) singletonComponent.provideAppDataStoreProvider.get());
  }

  /**
   * Builds the factory that Hilt's default view-model support uses to decide which view models it
   * may create and how to make their component. Each call computes the key map anew and creates a
   * new ViewModelCBuilder, so factories from separate calls share neither object.
   */
  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Raw Map type. The contents are class-name strings mapped to Booleans, as assembled in
    // getViewModelKeys, and the raw use means neither side is checked at compile time here.
    Map viewModelKeys = getViewModelKeys();
    // Passes the same parent pair that getViewModelComponentBuilder uses, so both paths build
    // view-model components from identical parents.
    ViewModelCBuilder viewModelComponentBuilder = new ViewModelCBuilder(singletonComponent, activityRetainedComponent);
    // Both inputs go to the library's newInstance in this order: the key map first, then the
    // builder.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder);
  }

  /**
   * Assembles the set of view models this activity may obtain through the factory, each keyed by a
   * class-name string. LazyClassKeyMap lets callers look entries up by Class while the keys stay
   * as name strings, so building the map does not need those classes loaded. Each call allocates a
   * new builder and a new map. buildOrThrow throws IllegalArgumentException if two put calls share
   * a key, so one duplicated key name makes every call fail, not just lookups for that view model.
   */
  @Override
  public final Map getViewModelKeys() {
    // The 52 given here, and again on the next line, equals the number of entries added below: 33
    // before the string-keyed entry, that entry, and 18 after it. When you add or remove a view
    // model, change both literals so they still match the count of put calls.
    ImmutableMap.Builder<String, Boolean> keysBuilder = ImmutableMap.builderWithExpectedSize(52);
    // Each entry pairs two parts: a key-name constant from a generated LazyMapKey holder, and the
    // Boolean that the same view model's KeyModule.provide() returns. A new view model needs both
    // parts, added in a single put. Lookups go by key, so an entry's position in this list does
    // not change which view models resolve.
    keysBuilder.put(AccessControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccessControlViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(AddAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddAuthViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(AddDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddDeviceViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(AddUserPresetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddUserPresetViewModel_HiltModules.KeyModule.provide());
    // This entry follows the same key-and-provide pattern as the view models around it. The map
    // treats it no differently; only its key name matters.
    keysBuilder.put(AppIntentHandler_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppIntentHandler_HiltModules.KeyModule.provide());
    keysBuilder.put(AppSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppSettingsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(AppWidgetSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppWidgetSetupViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoriesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(CategoryRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoryRecipesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(CommunityTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CommunityTestViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(ConfigCustomViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConfigCustomViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(ConfiguratorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConfiguratorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DebugDeviceLogsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DebugDeviceLogsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DebugMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DebugMenuViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceCategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceCategoriesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceLangViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceLangViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceNetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceNetworkStateViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceNotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceNotificationsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceSettingsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceTestViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(DeviceVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceVoiceViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EditProfileViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(ExpendablesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpendablesViewModel_HiltModules.KeyModule.provide());
    // Like every constant-keyed entry, this key is read from the holder at run time. Renaming the
    // class behind it changes the key without any edit here.
    keysBuilder.put(EvtaLorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EvtaLorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(TortaRoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TortaRoViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(HelpCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HelpCenterViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(HomeManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeManagementViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide());
    // Last constant-keyed entry before the one keyed by a literal string. Entries up to this point
    // number 33.
    keysBuilder.put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide());
    // This view model is keyed by its class name string
    keysBuilder.put("com.mivalia.mapservices.Map3DViewModel", Boolean.TRUE);
    // Constant-keyed entries resume here. The literal string key just above must not equal any key
    // constant, before or after it, or buildOrThrow rejects the whole map.
    keysBuilder.put(MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapDynamicRoomsEditorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(MapSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapSettingsViewModel_HiltModules.KeyModule.provide());
    // The map view model is registered under its own key, separate from the two map-related
    // entries just above it; each of the three has an independent key and flag.
    keysBuilder.put(MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(NetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NetworkStateViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(NfcViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NfcViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(RecipePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecipePreviewViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(RecipeProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecipeProgressViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(SavedRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SavedRecipesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(ScheduleEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScheduleEditorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(SchedulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SchedulesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(SearchRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchRecipesViewModel_HiltModules.KeyModule.provide());
    // The sign-in entry appears here, while the other auth entry sits near the top of the list.
    // Position carries no meaning for lookups, so either placement gives the same result.
    keysBuilder.put(SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignInViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StoryViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(UserProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserProgramViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(UserViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserViewModel_HiltModules.KeyModule.provide());
    keysBuilder.put(VideoScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoScreenViewModel_HiltModules.KeyModule.provide());
    // Last entry. Counting from the first put to here, including the string-keyed one, gives 52
    // entries.
    keysBuilder.put(VoiceDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VoiceDialogViewModel_HiltModules.KeyModule.provide());
    // The returned map is built from the entries added above, so every put call must come before
    // this line. The result is wrapped in a new LazyClassKeyMap on every call, and nothing is cached
    // between calls.
    return LazyClassKeyMap.of(keysBuilder.buildOrThrow());
  }

  /**
   * Returns a new ViewModelCBuilder on every call, built from the same two parents as the one made
   * in getHiltInternalFactoryFactory. Builders from separate calls are separate objects, and this
   * class keeps no reference to any of them.
   */
  @Override
  public final ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ViewModelCBuilder(singletonComponent, activityRetainedComponent);
  }
}
