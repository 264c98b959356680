package com.ixleto.iot;

import B7.u0;

import K0.A_2;

import T6.o_2;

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

import java.util.Map;

/**
 * Hilt activity-level component. It keeps references to its singleton and activity-retained parent
 * components. It injects the two activities shown from singleton-scoped providers. It also
 * supplies the view model key map and the builders for child fragment, view and view model
 * components. It never creates the parent components, it only holds the ones passed in.
 */
public final class ActivityCImpl extends PolarisApplication_HiltComponents.ActivityC {

  public final AppComponent singletonComponent;
  public final ActivityRetainedCImpl activityRetainedComponent;

  /**
   * Both parents are stored as given and used as they are. Every provider read in this class comes
   * from singletonComponent. activityRetainedComponent is only passed on, together with
   * singletonComponent, to each ViewModelCBuilder created here.
   */
  public ActivityCImpl(
      AppComponent singletonComponent,
      ActivityRetainedCImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /**
   * Returns a new builder on every call, and this method keeps no state between calls.
   */
  @Override
  public final Nc.c_2 fragmentComponentBuilder() {
    return new FragmentCBuilder();
  }

  /**
   * Returns a new builder on every call, and this method keeps no state between calls.
   */
  @Override
  public final Nc.e_2 viewComponentBuilder() {
    return new ViewCBuilder();
  }

  /**
   * Sets eight fields on the activity, each from the matching singleton provider. Every call asks
   * each provider again through get(). No value fetched here is passed into another injector call,
   * so the eight lines don't depend on one another's order.
   */
  @Override
  public final void injectMainActivity(MainActivity mainActivity) {
    // Each cast narrows what the provider returns to the exact type the injector method takes. A
    // provider that returns a different type fails here with ClassCastException.
    MainActivity_MembersInjector.injectDeviceManager(mainActivity, (DeviceManager) singletonComponent.deviceManagerProvider.get());
    MainActivity_MembersInjector.injectAppDatabase(mainActivity, (AppDatabase) singletonComponent.appDatabaseProvider.get());
    MainActivity_MembersInjector.injectUserDeviceManager(mainActivity, (UserDeviceManager) singletonComponent.userDeviceManagerProvider.get());
    MainActivity_MembersInjector.injectApiService(mainActivity, (ApiService) singletonComponent.apiServiceProvider.get());
    MainActivity_MembersInjector.injectAuthManager(mainActivity, (AuthManager) singletonComponent.authManagerProvider.get());
    MainActivity_MembersInjector.injectDataStore(mainActivity, (AppDataStore) singletonComponent.appDataStoreProvider.get());
    MainActivity_MembersInjector.injectAppFeaturesConfig(mainActivity, (AppFeaturesConfig) singletonComponent.appFeaturesConfigProvider.get());
    MainActivity_MembersInjector.injectVoiceManager(mainActivity, (VoiceManager) singletonComponent.voiceManagerProvider.get());
  }

  @Override
  public final void injectConfigWidgetActivity(ConfigWidgetActivity configWidgetActivity) {
    ConfigWidgetActivity_MembersInjector.injectDataStore(configWidgetActivity, (AppDataStore) singletonComponent.appDataStoreProvider.get());
  }

  @Override
  public final Oc.b_2 getHiltInternalFactoryFactory() {
    // A fresh key map and a fresh ViewModelCBuilder are made on each call, so repeated calls don't
    // share either object.
    Map viewModelKeys = getViewModelKeys();
    ViewModelCBuilder viewModelComponentBuilder = new ViewModelCBuilder(singletonComponent, activityRetainedComponent);
    // The cast to Tc.d_2 holds only because getViewModelKeys always returns a new Tc.d_2 instance.
    // If that method is changed to return some other Map, this line throws ClassCastException at
    // runtime and not at compile time.
    return new Oc.b_2((Tc.d_2) viewModelKeys, viewModelComponentBuilder);
  }

  @Override
  public final Map getViewModelKeys() {
    // The 52 given here, and again on the next line, equals the number of entries added below: 33
    // before the string-keyed entry, that entry, and 18 after it. When you add or remove a view
    // model, change both literals so they still match the count of k calls.
    u0.y(52, "expectedSize");
    A_2 keysBuilder = new A_2(52);
    // Entries are listed in alphabetical order of the view model's simple name. Each key is the
    // lazyClassKeyName of that view model's generated key holder, and no key appears twice. A new
    // view model goes in at its alphabetical place, with its own key holder and KeyModule pair.
    keysBuilder.k(AccessControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccessControlViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(AddAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddAuthViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(AddDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddDeviceViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(AddUserPresetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddUserPresetViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(AppIntentHandler_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppIntentHandler_HiltModules.KeyModule.provide());
    keysBuilder.k(AppSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppSettingsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(AppWidgetSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppWidgetSetupViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(CategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoriesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(CategoryRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoryRecipesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(CommunityTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CommunityTestViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(ConfigCustomViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConfigCustomViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(ConfiguratorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConfiguratorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DebugDeviceLogsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DebugDeviceLogsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DebugMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DebugMenuViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceCategoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceCategoriesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceLangViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceLangViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceNetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceNetworkStateViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceNotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceNotificationsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceSettingsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceTestViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(DeviceVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceVoiceViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EditProfileViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(ExpendablesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpendablesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(EvtaLorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EvtaLorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(TortaRoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TortaRoViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(HelpCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HelpCenterViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(HomeManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeManagementViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide());
    // This view model is keyed by its class name string
    keysBuilder.k("com.mivalia.mapservices.Map3DViewModel", Boolean.TRUE);
    // The entry just above is keyed by a string literal, not by a class's lazyClassKeyName field,
    // so the compiler doesn't check it. Renaming or moving that class won't update the key, and
    // the literal has to be edited by hand. Its value is Boolean.TRUE, set here directly, where
    // every other entry takes its value from its module's KeyModule.provide().
    keysBuilder.k(MapDynamicRoomsEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapDynamicRoomsEditorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(MapSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapSettingsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(MapViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(NetworkStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NetworkStateViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(NfcViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NfcViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(RecipePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecipePreviewViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(RecipeProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecipeProgressViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(SavedRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SavedRecipesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(ScheduleEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScheduleEditorViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(SchedulesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SchedulesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(SearchRecipesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchRecipesViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignInViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(StoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StoryViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(UserProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserProgramViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(UserViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(VideoScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoScreenViewModel_HiltModules.KeyModule.provide());
    keysBuilder.k(VoiceDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VoiceDialogViewModel_HiltModules.KeyModule.provide());
    // The returned map is built from the entries added above, so every k call must come before
    // this line. The result is wrapped in a new Tc.d_2 on every call, and nothing is cached
    // between calls.
    o_2 keys = keysBuilder.c();
    return new Tc.d_2(keys);
  }

  /**
   * Builds its child builder from the same two parents as getHiltInternalFactoryFactory, and a new
   * one on every call. A builder from here and the one inside the factory are separate objects.
   */
  @Override
  public final Nc.f_2 getViewModelComponentBuilder() {
    return new ViewModelCBuilder(singletonComponent, activityRetainedComponent);
  }
}
