/*
 * Builds view models, an intent handler and view-model factories on demand, picking the class by
 * the integer switchId each instance was given. Every branch of get() pulls its dependencies from
 * the shared AppComponent's provider fields. The auth branches instead reach the auth facade
 * through the second component's parentComponent. An instance is bound to a single class for its
 * whole life, so callers create one provider per target class and call get() whenever they need an
 * object. Ids 0 to 51 are mapped; any other id fails only when get() runs.
 */
package app.di;

import com.ixleto.iot.AppComponent;
import com.ixleto.iot.ViewModelComponentImpl;
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel;
import com.ixleto.iot.application.auth.AddAuthViewModel;
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel;
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel;
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.application.device.acl.AccessControlViewModel;
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel;
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel;
import com.ixleto.iot.application.device.history.HistoryViewModel;
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel;
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel;
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel;
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel;
import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.application.profile.chat.ChatViewModel;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.application.profile.news.NewsViewModel;
import com.mivalia.mapservices.Map3DViewModel;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.auth.SignInViewModel;
import com.gardaria.core.application.auth.usecases.AddAuthWithEmailUseCase;
import com.gardaria.core.application.auth.usecases.AddAuthWithPhoneUseCase;
import com.gardaria.core.application.auth.usecases.AddSignInWithGoogleUseCase;
import com.gardaria.core.application.auth.usecases.AddSignInWithYandexUseCase;
import com.gardaria.core.application.auth.usecases.DeleteAccUseCase;
import com.gardaria.core.application.auth.usecases.GetSignedInAccountUseCase;
import com.gardaria.core.application.auth.usecases.InitAuthWithEmailUseCase;
import com.gardaria.core.application.auth.usecases.InitAuthWithPhoneUseCase;
import com.gardaria.core.application.auth.usecases.ResponseAddAuthUseCase;
import com.gardaria.core.application.auth.usecases.ResponseAuthUseCase;
import com.gardaria.core.application.auth.usecases.SignInWithGoogleUseCase;
import com.gardaria.core.application.auth.usecases.SignInWithYandexUseCase;
import com.gardaria.core.application.auth.usecases.SignOutUseCase;
import com.gardaria.core.application.auth.usecases.WatchAccountChangesUseCase;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.devices.AddDeviceViewModel;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel;
import com.gardaria.core.application.map.settings.MapSettingsViewModel;
import com.gardaria.core.application.nfc.NfcViewModel;
import com.gardaria.core.application.settings.AppSettingsViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.ui.AppIntentHandler;
import com.gardaria.core.ui.MainViewModel;

import dagger.hilt.android.internal.Contexts;
import dagger.internal.Provider;

/**
 * Implements Dagger's Provider so that one class can stand in for 52 separate providers. The type
 * parameter T is not checked against switchId anywhere; the caller must pair them correctly.
 */
public final class SwitchingProvider<T> implements Provider<T> {
  /**
   * Source of nearly every dependency. Each branch reads one of its provide...Provider fields and
   * calls get() on it at construction time.
   */
  public final AppComponent component;

  /**
   * Used only for parentComponent.provideAuthFacadeProvider in the auth-related branches (1, 7 and
   * 40). It is never touched for other ids.
   */
  public final ViewModelComponentImpl activityRetainedComponent;

  /**
   * Selects the branch in get(). It is final, so a provider never switches class after
   * construction.
   */
  public final int switchId;

  /**
   * Stores its three arguments without checking them. A null component or an unmapped id is only
   * noticed when get() dereferences it or reaches the default branch.
   */
  public SwitchingProvider(AppComponent component, ViewModelComponentImpl activityRetainedComponent,
      int switchId) {
    this.component = component;
    this.activityRetainedComponent = activityRetainedComponent;
    this.switchId = switchId;
  }

  /**
   * The cast to T is unchecked because of erasure. A mismatched T does not fail here; a
   * ClassCastException surfaces later, where the caller uses the result as T.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final T get() {
    // Each call constructs a fresh object. Dependency lookups happen on every call, so any sharing
    // of repositories or managers between objects depends on how the component's providers are
    // scoped.
    switch (switchId) {
      case 0:
        // Takes a Context from provideContextProvider, unlike several later branches, which pass
        // the Application obtained through Contexts.
        return (T) new AccessControlViewModel(component.provideContextProvider.get(), component.provideProfileRepositoryProvider.get(), component.provideAccessControlRepositoryProvider.get());

      case 1:
        // Calls the auth facade provider five times, once per use case. The use cases share one
        // facade only if that provider returns the same instance each time. Argument order must
        // match the AddAuthViewModel constructor: email, phone, response, Google, Yandex.
        return (T) new AddAuthViewModel(Contexts.getApplication(component.applicationModule.application), new AddAuthWithEmailUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new AddAuthWithPhoneUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new ResponseAddAuthUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new AddSignInWithGoogleUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new AddSignInWithYandexUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()));

      case 2:
        // Contexts.getApplication resolves the stored application context to its Application
        // object before it is handed to the view model.
        return (T) new AddDeviceViewModel(component.provideDeviceManagerProvider.get(), Contexts.getApplication(component.applicationModule.application), component.provideUserDeviceManagerProvider.get(), component.provideAppFeaturesConfigProvider.get());

      case 3:
        return (T) new AddUserPresetViewModel(Contexts.getApplication(component.applicationModule.application), component.provideDeviceManagerProvider.get(), component.provideAppDatabaseProvider.get());

      case 4:
        // Not a view model, but produced the same way. It takes nine dependencies, including the
        // HTTP device transport, which no other branch here uses.
        return (T) new AppIntentHandler(Contexts.getApplication(component.applicationModule.application), component.provideUserDeviceManagerProvider.get(), component.provideAppDatabaseProvider.get(), component.provideDeviceManagerProvider.get(), component.provideDevicesRepositoryProvider.get(), component.provideProfileRepositoryProvider.get(), component.provideAuthManagerProvider.get(), component.provideAppDataStoreProvider.get(), component.provideHttpDeviceTransportProvider.get());

      case 5:
        return (T) new AppSettingsViewModel(component.provideAppDataStoreProvider.get());

      case 6:
        // Passes component.applicationModule.application directly rather than through
        // Contexts.getApplication, so the view model receives the field as stored.
        return (T) new AppWidgetSetupViewModel(component.provideAppDatabaseProvider.get(), component.provideDevicesRepositoryProvider.get(), component.applicationModule.application);

      case 7:
        // Mixes four auth use cases, each wrapping its own facade lookup, with the user device
        // manager in the third position. Reordering the arguments would change which dependency
        // lands in which parameter.
        return (T) new AuthViewModel(new SignOutUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new DeleteAccUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), component.provideUserDeviceManagerProvider.get(), new GetSignedInAccountUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new WatchAccountChangesUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()));

      case 8:
        return (T) new CategoriesViewModel(component.provideAppDatabaseProvider.get(), component.provideCategoriesRepositoryProvider.get());

      case 9:
        return (T) new CategoryRecipesViewModel(component.provideAppDatabaseProvider.get(), component.provideRecipesRepositoryProvider.get(), component.provideRecipesManagerProvider.get(), component.provideCategoriesRepositoryProvider.get());

      case 10:
        return (T) new ChatViewModel(component.provideContextProvider.get(), component.provideApiServiceProvider.get(), component.provideDeviceManagerProvider.get());

      case 11:
        return (T) new CommunityTestViewModel(component.provideApiServiceProvider.get(), component.provideAuthManagerProvider.get());

      case 12:
        return (T) new ConfiguratorViewModel(component.provideDeviceManagerProvider.get(), component.provideUserDeviceManagerProvider.get(), Contexts.getApplication(component.applicationModule.application), component.provideAppDatabaseProvider.get(), component.provideAppFeaturesConfigProvider.get());

      case 13:
        return (T) new DebugDeviceLogsViewModel(component.provideContextProvider.get());

      case 14:
        return (T) new DebugMenuViewModel(component.provideAppDataStoreProvider.get());

      case 15:
        return (T) new DeviceCategoriesViewModel(component.provideDeviceManagerProvider.get(), Contexts.getApplication(component.applicationModule.application), component.provideAppFeaturesConfigProvider.get());

      case 16:
        // Constructed with no arguments, so this branch touches neither component. Cases 18, 28,
        // 29, 32 and 43 behave the same way.
        return (T) new DeviceNetworkStateViewModel();

      case 17:
        return (T) new DeviceSettingsViewModel(component.provideAuthManagerProvider.get(), component.provideUserDeviceManagerProvider.get());

      case 18:
        return (T) new DeviceTestViewModel();

      case 19:
        // Uses eight dependencies, one of them the map objects config, which only this branch and
        // the MapViewModel branch (31) request.
        return (T) new DeviceViewModel(Contexts.getApplication(component.applicationModule.application), component.provideDeviceManagerProvider.get(), component.provideAppDatabaseProvider.get(), component.provideProfileRepositoryProvider.get(), component.provideAuthManagerProvider.get(), component.provideUserDeviceManagerProvider.get(), component.provideAppFeaturesConfigProvider.get(), component.provideMapObjectsConfigProvider.get());

      case 20:
        return (T) new EditProfileViewModel(component.provideProfileRepositoryProvider.get(), component.provideApiServiceProvider.get());

      case 21:
        return (T) new EvtaLorViewModel(component.provideApiServiceProvider.get());

      case 22:
        return (T) new TortaRoViewModel(component.provideDeviceManagerProvider.get(), component.provideApiServiceProvider.get(), Contexts.getApplication(component.applicationModule.application));

      case 23:
        return (T) new HelpCenterViewModel(component.provideApiServiceProvider.get(), component.provideAuthManagerProvider.get());

      case 24:
        return (T) new HistoryViewModel(component.provideApiServiceProvider.get(), component.provideHistoryRepositoryProvider.get(), component.provideDeviceManagerProvider.get());

      case 25:
        return (T) new HomeManagementViewModel(component.provideDeviceManagerProvider.get());

      case 26:
        return (T) new HomeViewModel(Contexts.getApplication(component.applicationModule.application), component.provideDeviceManagerProvider.get(), component.provideAuthManagerProvider.get(), component.provideAppDatabaseProvider.get(), component.provideProfileRepositoryProvider.get(), component.provideUserDeviceManagerProvider.get(), component.provideAppDataStoreProvider.get());

      case 27:
        // The widest branch, with twelve arguments. It reads the auth facade from
        // component.provideAuthFacadeProvider itself, not through
        // activityRetainedComponent.parentComponent as branches 1, 7 and 40 do.
        return (T) new MainViewModel(Contexts.getApplication(component.applicationModule.application), component.provideDeviceManagerProvider.get(), component.provideProfileRepositoryProvider.get(), component.provideDemoSlidesRepositoryProvider.get(), component.provideDevicesRepositoryProvider.get(), component.provideVoiceRepositoryProvider.get(), component.provideUserDeviceManagerProvider.get(), component.provideApiServiceProvider.get(), component.provideAuthFacadeProvider.get(), component.provideScopeRepositoryProvider.get(), component.provideAppDataStoreProvider.get(), component.provideVoiceServiceManagerProvider.get());

      case 28:
        return (T) new Map3DViewModel();

      case 29:
        return (T) new MapDynamicRoomsEditorViewModel();

      case 30:
        return (T) new MapSettingsViewModel(component.provideAppDataStoreProvider.get());

      case 31:
        // Combines the map objects config with the furniture repository. This is the only branch
        // that requests the furniture repository.
        return (T) new MapViewModel(Contexts.getApplication(component.applicationModule.application), component.provideDeviceManagerProvider.get(), component.provideApiServiceProvider.get(), component.provideAppDataStoreProvider.get(), component.provideMapObjectsConfigProvider.get(), component.provideFurnitureRepositoryProvider.get());

      case 32:
        return (T) new NetworkStateViewModel();

      case 33:
        return (T) new NewsViewModel(component.provideApiServiceProvider.get());

      case 34:
        return (T) new NfcViewModel(component.provideContextProvider.get());

      case 35:
        // The recipe branches (35 and 36) take the singular recipe repository, while 9 and 39 take
        // the plural recipes repository. The two are distinct provider fields and are not
        // interchangeable.
        return (T) new RecipePreviewViewModel(component.provideAppDatabaseProvider.get(), component.provideRecipeRepositoryProvider.get(), component.provideRecipesManagerProvider.get());

      case 36:
        return (T) new RecipeProgressViewModel(component.provideAppDatabaseProvider.get(), component.provideRecipeRepositoryProvider.get(), component.provideRecipesManagerProvider.get());

      case 37:
        return (T) new SavedRecipesViewModel(component.provideAppDatabaseProvider.get(), component.provideRecipesManagerProvider.get());

      case 38:
        return (T) new ScheduleEditorViewModel(component.provideAuthManagerProvider.get());

      case 39:
        return (T) new SearchRecipesViewModel(component.provideAppDatabaseProvider.get(), component.provideRecipesRepositoryProvider.get(), component.provideRecipesManagerProvider.get(), component.provideCategoriesRepositoryProvider.get());

      case 40:
        // Builds five sign-in use cases, each from its own facade lookup, then appends the profile
        // repository and the user device manager. The result has eight constructor arguments, in
        // that order.
        return (T) new SignInViewModel(Contexts.getApplication(component.applicationModule.application), new InitAuthWithEmailUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new InitAuthWithPhoneUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new ResponseAuthUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new SignInWithGoogleUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), new SignInWithYandexUseCase(activityRetainedComponent.parentComponent.provideAuthFacadeProvider.get()), component.provideProfileRepositoryProvider.get(), component.provideUserDeviceManagerProvider.get());

      case 41:
        // The only branch that uses the content repository.
        return (T) new StoryViewModel(component.provideContentRepositoryProvider.get());

      case 42:
        return (T) new UserViewModel(component.provideAppDatabaseProvider.get(), component.provideAuthManagerProvider.get());

      case 43:
        return (T) new VideoScreenViewModel();

      case 44:
        // Requests the voice manager, a different provider from the voice service manager used by
        // MainViewModel in branch 27.
        return (T) new VoiceDialogViewModel(Contexts.getApplication(component.applicationModule.application), component.provideVoiceManagerProvider.get(), component.provideAppDataStoreProvider.get(), component.provideDeviceManagerProvider.get(), component.provideProfileRepositoryProvider.get());

      case 45:
        // Factory branches 45–48 and 51 receive this provider itself. Each such factory therefore
        // holds a reference to this provider's components and its switchId (e.g. 45 here).
        return (T) new ConfigCustomViewModelFactory(this);

      case 46:
        return (T) new DeviceLangViewModelFactory(this);

      case 47:
        return (T) new DeviceNotificationsViewModelFactory(this);

      case 48:
        return (T) new DeviceVoiceViewModelFactory(this);

      case 49:
        // Factories 49 and 50 are built without arguments, so they hold no reference to this
        // provider or its components.
        return (T) new ExpendablesViewModelFactory();

      case 50:
        return (T) new SchedulesViewModelFactory();

      case 51:
        return (T) new UserProgramViewModelFactory(this);

      // Reached for any id outside 0–51, including negatives. The AssertionError carries the
      // offending id as its message, so the bad value appears in the stack trace.
      default: throw new AssertionError(switchId);
    }
  }
}
