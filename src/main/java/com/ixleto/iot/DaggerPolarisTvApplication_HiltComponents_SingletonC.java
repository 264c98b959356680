/*
 * Builds the application's dependency graph with Dagger and Hilt. A singleton component owns the
 * shared services. Builders create nested components for retained activity state, activities,
 * fragments, views, view models and services, and each builder passes its parent component
 * references down. Objects are produced on demand by integer-keyed switching providers whose get()
 * builds one type from other providers. Singleton bindings sit behind DoubleCheck, so each is
 * built at most once per singleton component. View models are found by class name in lazy maps,
 * and builder() needs an ApplicationContextModule before build().
 */
package com.ixleto.iot;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.ixleto.iot.presentation.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeViewModel_HiltModules;
import com.ixleto.iot.presentation.recipes.categories.CategoriesViewModel;
import com.ixleto.iot.presentation.recipes.categories.CategoriesViewModel_HiltModules;
import com.ixleto.iot.presentation.recipes.category.CategoryRecipesViewModel;
import com.ixleto.iot.presentation.recipes.category.CategoryRecipesViewModel_HiltModules;
import com.ixleto.iot.presentation.recipes.preview.RecipePreviewViewModel;
import com.ixleto.iot.presentation.recipes.preview.RecipePreviewViewModel_HiltModules;
import com.ixleto.iot.presentation.recipes.progress.RecipeProgressViewModel;
import com.ixleto.iot.presentation.recipes.progress.RecipeProgressViewModel_HiltModules;
import com.ixleto.iot.presentation.recipes.saved.SavedRecipesViewModel;
import com.ixleto.iot.presentation.recipes.saved.SavedRecipesViewModel_HiltModules;
import com.ixleto.iot.presentation.recipes.search.SearchRecipesViewModel;
import com.ixleto.iot.presentation.recipes.search.SearchRecipesViewModel_HiltModules;
import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.ApiClient;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.auth.AuthViewModel_HiltModules;
import com.gardaria.core.application.auth.SignInViewModel;
import com.gardaria.core.application.auth.SignInViewModel_HiltModules;
import com.gardaria.core.application.auth.usecases.DeleteAccUseCase;
import com.gardaria.core.application.auth.usecases.GetSignedInAccountUseCase;
import com.gardaria.core.application.auth.usecases.InitAuthWithEmailUseCase;
import com.gardaria.core.application.auth.usecases.InitAuthWithPhoneUseCase;
import com.gardaria.core.application.auth.usecases.ResponseAuthUseCase;
import com.gardaria.core.application.auth.usecases.SignInWithGoogleUseCase;
import com.gardaria.core.application.auth.usecases.SignInWithYandexUseCase;
import com.gardaria.core.application.auth.usecases.SignOutUseCase;
import com.gardaria.core.application.auth.usecases.WatchAccountChangesUseCase;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.DeviceViewModel_HiltModules;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.application.device.UserProgramViewModel_HiltModules;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.application.user.UserViewModel_HiltModules;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.di.AppModule;
import com.gardaria.core.di.AppModule_ProvideAppContextFactory;
import com.gardaria.core.di.AppModule_ProvideDatabaseFactory;
import com.gardaria.core.di.AppModule_ProvideTransportManagerFactory;
import com.gardaria.core.domain.auth.AuthFacade;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.data.SecuredSharedPref;
import com.gardaria.core.domain.device.history.HistoryRepository;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.scope.ScopeRepository;
import com.gardaria.core.infrastructure.auth.AuthApiService;
import com.gardaria.core.infrastructure.auth.AuthFacadeImpl;
import com.gardaria.core.infrastructure.devices.DevicesRepositoryImpl;
import com.gardaria.core.infrastructure.history.HistoryApiService;
import com.gardaria.core.infrastructure.history.HistoryRepositoryImpl;
import com.gardaria.core.infrastructure.profile.ProfileApiService;
import com.gardaria.core.infrastructure.profile.ProfileRepositoryImpl;
import com.gardaria.core.infrastructure.scope.ScopeRepositoryImpl;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;
import com.gardaria.core.presentation.map.MapViewModel;
import com.gardaria.core.presentation.map.MapViewModel_HiltModules;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.firmwares.FirmwaresRepository;
import com.gardaria.core.repo.recipe.RecipeRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;
import com.gardaria.core.repo.slides.DemoSlidesRepository;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.ui.MainViewModel_HiltModules;
import com.gardaria.core.ui.configurator.ConfiguratorViewModel;
import com.gardaria.core.ui.configurator.ConfiguratorViewModel_HiltModules;
import com.gardaria.core.ui.configurator.customattrs.ConfigCustomViewModel;
import com.gardaria.core.ui.configurator.customattrs.ConfigCustomViewModel_HiltModules;
import com.gardaria.core.ui.devices.AddDeviceViewModel;
import com.gardaria.core.ui.devices.AddDeviceViewModel_HiltModules;
import com.gardaria.transport.core.base.TransportManager;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Holds only the static builder() entry point and the nested component classes. The private
 * constructor keeps the outer class from being instantiated, so a graph can be reached only
 * through builder().
 */
public final class DaggerPolarisTvApplication_HiltComponents_SingletonC {
  private DaggerPolarisTvApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call. Modules set on one builder are not shared with another,
   * so two builders give two independent singleton graphs, each with its own cached DeviceManager,
   * AppDatabase and so on.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules the singleton component reads from. Each setter rejects null with
   * the NullPointerException from checkNotNull and returns this for chaining. Calling a setter
   * twice keeps only the last module passed.
   */
  public static final class Builder {
    private AppModule appModule;

    private AppProviderModule appProviderModule;

    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appProviderModule(AppProviderModule appProviderModule) {
      this.appProviderModule = Preconditions.checkNotNull(appProviderModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Turns the collected modules into a SingletonCImpl. The modules are held by reference, so the
     * component calls into the exact instances that were passed in whenever a binding needs them.
     */
    public PolarisTvApplication_HiltComponents.SingletonC build() {
      // A missing AppModule is not an error: a default instance is made here, as it is for
      // AppProviderModule just below. So builder().applicationContextModule(m).build() is enough
      // to get a working graph.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (appProviderModule == null) {
        this.appProviderModule = new AppProviderModule();
      }
      // ApplicationContextModule has no default because it carries the Application. If its setter
      // never ran, checkBuilderRequirement throws IllegalStateException and no component is
      // created.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(appModule, appProviderModule, applicationContextModule);
    }
  }

  /**
   * A view model component. ViewModelCBuilder.build() makes a new one each time it runs, and each
   * one holds a provider per view model class, seventeen in all, keyed 0 to 16. Shared services
   * are read through singletonCImpl, so view models from any instance of this component receive
   * the same DeviceManager, AppDatabase and other singletons.
   */
  private static final class ViewModelCImpl extends PolarisTvApplication_HiltComponents.ViewModelC {
    /**
     * Self reference handed to each SwitchingProvider, so that case bodies can call the use-case
     * factory methods of this particular component instance.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * These providers are plain SwitchingProviders with no DoubleCheck wrapper. Each get()
     * therefore constructs a new view model, and nothing in this component keeps the result.
     */
    private Provider<AddDeviceViewModel> addDeviceViewModelProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<CategoriesViewModel> categoriesViewModelProvider;

    private Provider<CategoryRecipesViewModel> categoryRecipesViewModelProvider;

    private Provider<ConfigCustomViewModel> configCustomViewModelProvider;

    private Provider<ConfiguratorViewModel> configuratorViewModelProvider;

    private Provider<DeviceViewModel> deviceViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MapViewModel> mapViewModelProvider;

    private Provider<RecipePreviewViewModel> recipePreviewViewModelProvider;

    private Provider<RecipeProgressViewModel> recipeProgressViewModelProvider;

    private Provider<SavedRecipesViewModel> savedRecipesViewModelProvider;

    private Provider<SearchRecipesViewModel> searchRecipesViewModelProvider;

    private Provider<SignInViewModel> signInViewModelProvider;

    private Provider<UserProgramViewModel> userProgramViewModelProvider;

    private Provider<UserViewModel> userViewModelProvider;

    /**
     * Stores both parents before initialize() runs. The SwitchingProvider constructors copy
     * singletonCImpl and activityRetainedCImpl from these fields, so assigning them later would
     * leave every provider holding null parents.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each use-case method builds a new use case on every call, wrapping the one AuthFacade cached
     * in the singleton component. Use cases are never shared between view models, but the facade
     * always is. Used only by AuthViewModel, case 1.
     */
    private DeleteAccUseCase deleteAccUseCase() {
      return new DeleteAccUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Fresh on each call, like the other use cases here. Only case 1 calls this, so AuthViewModel
     * gets a new instance per construction.
     */
    private GetSignedInAccountUseCase getSignedInAccountUseCase() {
      return new GetSignedInAccountUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by SignInViewModel, case 14. Building that view model calls five of these factory
     * methods, giving five new objects over the same AuthFacade.
     */
    private InitAuthWithEmailUseCase initAuthWithEmailUseCase() {
      return new InitAuthWithEmailUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by SignInViewModel, case 14, as its second use-case argument.
     */
    private InitAuthWithPhoneUseCase initAuthWithPhoneUseCase() {
      return new InitAuthWithPhoneUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by SignInViewModel, case 14. It shares the facade with the sign-in and sign-out
     * use cases.
     */
    private ResponseAuthUseCase responseAuthUseCase() {
      return new ResponseAuthUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by SignInViewModel, case 14. A new instance is made for each SignInViewModel.
     */
    private SignInWithGoogleUseCase signInWithGoogleUseCase() {
      return new SignInWithGoogleUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by SignInViewModel, case 14, as the last of its five use cases.
     */
    private SignInWithYandexUseCase signInWithYandexUseCase() {
      return new SignInWithYandexUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by AuthViewModel, case 1, where it is the first constructor argument and so the
     * first object made for that case.
     */
    private SignOutUseCase signOutUseCase() {
      return new SignOutUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Used only by AuthViewModel, case 1. It is built after the UserDeviceManager lookup because
     * Java evaluates the constructor arguments left to right.
     */
    private WatchAccountChangesUseCase watchAccountChangesUseCase() {
      return new WatchAccountChangesUseCase(singletonCImpl.provideAuthFacadeProvider.get());
    }

    /**
     * Assigns one SwitchingProvider per view model. The id chosen here selects the case in
     * SwitchingProvider.get(), so each number must match its field's type. Giving the
     * AuthViewModel field id 0 would hand back an AddDeviceViewModel through the unchecked cast,
     * and the ClassCastException would appear only where the caller uses the result. Nothing is
     * constructed here.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.addDeviceViewModelProvider = new SwitchingProvider<AddDeviceViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<AuthViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.categoriesViewModelProvider = new SwitchingProvider<CategoriesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.categoryRecipesViewModelProvider = new SwitchingProvider<CategoryRecipesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.configCustomViewModelProvider = new SwitchingProvider<ConfigCustomViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.configuratorViewModelProvider = new SwitchingProvider<ConfiguratorViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.deviceViewModelProvider = new SwitchingProvider<DeviceViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.mapViewModelProvider = new SwitchingProvider<MapViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.recipePreviewViewModelProvider = new SwitchingProvider<RecipePreviewViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.recipeProgressViewModelProvider = new SwitchingProvider<RecipeProgressViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.savedRecipesViewModelProvider = new SwitchingProvider<SavedRecipesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.searchRecipesViewModelProvider = new SwitchingProvider<SearchRecipesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.signInViewModelProvider = new SwitchingProvider<SignInViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.userProgramViewModelProvider = new SwitchingProvider<UserProgramViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.userViewModelProvider = new SwitchingProvider<UserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on each call, keyed by the class-name strings in ViewModelKeys.
      // LazyClassKeyMap matches a Class lookup by its name, so building the map does not need the
      // view model classes loaded. The raw Provider casts are needed because a provider of a
      // subtype is not a provider of ViewModel under Java generics. The expected size of 17
      // matches the seventeen puts, and ImmutableMap's build() throws IllegalArgumentException if
      // a key appears twice.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(17).put(ViewModelKeys.addDeviceViewModel, ((Provider) addDeviceViewModelProvider)).put(ViewModelKeys.authViewModel, ((Provider) authViewModelProvider)).put(ViewModelKeys.categoriesViewModel, ((Provider) categoriesViewModelProvider)).put(ViewModelKeys.categoryRecipesViewModel, ((Provider) categoryRecipesViewModelProvider)).put(ViewModelKeys.configCustomViewModel, ((Provider) configCustomViewModelProvider)).put(ViewModelKeys.configuratorViewModel, ((Provider) configuratorViewModelProvider)).put(ViewModelKeys.deviceViewModel, ((Provider) deviceViewModelProvider)).put(ViewModelKeys.homeViewModel, ((Provider) homeViewModelProvider)).put(ViewModelKeys.mainViewModel, ((Provider) mainViewModelProvider)).put(ViewModelKeys.mapViewModel, ((Provider) mapViewModelProvider)).put(ViewModelKeys.recipePreviewViewModel, ((Provider) recipePreviewViewModelProvider)).put(ViewModelKeys.recipeProgressViewModel, ((Provider) recipeProgressViewModelProvider)).put(ViewModelKeys.savedRecipesViewModel, ((Provider) savedRecipesViewModelProvider)).put(ViewModelKeys.searchRecipesViewModel, ((Provider) searchRecipesViewModelProvider)).put(ViewModelKeys.signInViewModel, ((Provider) signInViewModelProvider)).put(ViewModelKeys.userProgramViewModel, ((Provider) userProgramViewModelProvider)).put(ViewModelKeys.userViewModel, ((Provider) userViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always empty: no view model here is registered with an assisted factory, so this map
      // offers nothing to look up.
      return ImmutableMap.<Class<?>, Object>of();
    }

    // Class names used as keys of the lazy view model map.
    private abstract static class ViewModelKeys {
      /**
       * Each string must equal the Class.getName() of its view model. A mistyped name would leave
       * that class out of lookups rather than fail when the map is built. The order of these
       * fields does not matter because they serve only as map keys.
       */
      static String configCustomViewModel = "com.gardaria.core.ui.configurator.customattrs.ConfigCustomViewModel";

      static String recipePreviewViewModel = "com.ixleto.iot.presentation.recipes.preview.RecipePreviewViewModel";

      static String mainViewModel = "com.gardaria.core.ui.MainViewModel";

      static String homeViewModel = "com.ixleto.iot.presentation.home.HomeViewModel";

      static String authViewModel = "com.gardaria.core.application.auth.AuthViewModel";

      static String searchRecipesViewModel = "com.ixleto.iot.presentation.recipes.search.SearchRecipesViewModel";

      static String savedRecipesViewModel = "com.ixleto.iot.presentation.recipes.saved.SavedRecipesViewModel";

      static String userProgramViewModel = "com.gardaria.core.application.device.UserProgramViewModel";

      static String configuratorViewModel = "com.gardaria.core.ui.configurator.ConfiguratorViewModel";

      static String userViewModel = "com.gardaria.core.application.user.UserViewModel";

      static String deviceViewModel = "com.gardaria.core.application.device.DeviceViewModel";

      static String mapViewModel = "com.gardaria.core.presentation.map.MapViewModel";

      static String addDeviceViewModel = "com.gardaria.core.ui.devices.AddDeviceViewModel";

      static String categoriesViewModel = "com.ixleto.iot.presentation.recipes.categories.CategoriesViewModel";

      static String recipeProgressViewModel = "com.ixleto.iot.presentation.recipes.progress.RecipeProgressViewModel";

      static String categoryRecipesViewModel = "com.ixleto.iot.presentation.recipes.category.CategoryRecipesViewModel";

      static String signInViewModel = "com.gardaria.core.application.auth.SignInViewModel";
    }

    /**
     * One class serves all seventeen view model bindings. The id set in initialize() decides which
     * constructor get() runs, so no separate provider class is needed per binding. It keeps the
     * component references because its cases read singleton providers and call the use-case
     * methods on viewModelCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new object and reads its dependencies when called, so a singleton
        // nobody has used yet is constructed here. Example: case 7 for HomeViewModel asks
        // deviceManagerProvider; on a fresh graph that builds DeviceManager along with
        // UserDeviceManager, the repositories, TransportManager and AuthManager.
        // authManagerProvider then returns the AuthManager just cached.
        switch (id) {
          case 0: // com.gardaria.core.ui.devices.AddDeviceViewModel 
          return (T) new AddDeviceViewModel(singletonCImpl.deviceManagerProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 1: // com.gardaria.core.application.auth.AuthViewModel 
          // Arguments run left to right: the sign-out and delete use cases are made before the
          // UserDeviceManager singleton is fetched. All four use cases passed here wrap the same
          // AuthFacade.
          return (T) new AuthViewModel(viewModelCImpl.signOutUseCase(), viewModelCImpl.deleteAccUseCase(), singletonCImpl.userDeviceManagerProvider.get(), viewModelCImpl.getSignedInAccountUseCase(), viewModelCImpl.watchAccountChangesUseCase());

          case 2: // com.ixleto.iot.presentation.recipes.categories.CategoriesViewModel 
          // Both dependencies are singletons, so every CategoriesViewModel reads the same database
          // and categories repository.
          return (T) new CategoriesViewModel(singletonCImpl.appDatabaseProvider.get(), singletonCImpl.categoriesRepositoryProvider.get());

          case 3: // com.ixleto.iot.presentation.recipes.category.CategoryRecipesViewModel 
          // All seven collaborators are cached singletons, so two CategoryRecipesViewModel
          // instances share the same DeviceManager, AppDatabase, executors, repositories and
          // RecipesManager.
          return (T) new CategoryRecipesViewModel(singletonCImpl.provideAppContextProvider.get(), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.recipesRepositoryProvider.get(), singletonCImpl.recipesManagerProvider.get(), singletonCImpl.categoriesRepositoryProvider.get());

          case 4: // com.gardaria.core.ui.configurator.customattrs.ConfigCustomViewModel 
          // Gets the same DeviceManager and AppExecutors as every other consumer of the singleton
          // component.
          return (T) new ConfigCustomViewModel(singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appExecutorsProvider.get());

          case 5: // com.gardaria.core.ui.configurator.ConfiguratorViewModel 
          // Takes the executors first, then the two device managers and the Context from
          // AppModule, all shared singletons.
          return (T) new ConfiguratorViewModel(singletonCImpl.appExecutorsProvider.get(), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.userDeviceManagerProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 6: // com.gardaria.core.application.device.DeviceViewModel 
          // The Application is read from ApplicationContextModule on each construction rather than
          // through a cached provider; the same module object is passed every time.
          return (T) new DeviceViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.authManagerProvider.get(), singletonCImpl.userDeviceManagerProvider.get());

          case 7: // com.ixleto.iot.presentation.home.HomeViewModel 
          return (T) new HomeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.authManagerProvider.get());

          case 8: // com.gardaria.core.ui.MainViewModel 
          // MainViewModel takes ten collaborators, all singletons. On an empty graph this is the
          // costliest first call: it can build the context, database, ApiService, the device
          // stack, the profile and slides repositories, the AuthFacade and the scope repository in
          // one go.
          return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.demoSlidesRepositoryProvider.get(), singletonCImpl.devicesRepositoryProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.userDeviceManagerProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.provideAuthFacadeProvider.get(), singletonCImpl.scopeRepositoryProvider.get());

          case 9: // com.gardaria.core.presentation.map.MapViewModel 
          // Needs only the Application, the DeviceManager and the ApiService. The latter two are
          // the same instances that MainActivity receives through field injection.
          return (T) new MapViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.apiServiceProvider.get());

          case 10: // com.ixleto.iot.presentation.recipes.preview.RecipePreviewViewModel 
          // Uses RecipeRepository (id 23), not the RecipesRepository (id 20) that the category and
          // search view models receive.
          return (T) new RecipePreviewViewModel(singletonCImpl.provideAppContextProvider.get(), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.recipeRepositoryProvider.get(), singletonCImpl.recipesManagerProvider.get());

          case 11: // com.ixleto.iot.presentation.recipes.progress.RecipeProgressViewModel 
          // The only recipe view model here without a Context argument. Its other five
          // collaborators are shared singletons.
          return (T) new RecipeProgressViewModel(singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.recipeRepositoryProvider.get(), singletonCImpl.recipesManagerProvider.get());

          case 12: // com.ixleto.iot.presentation.recipes.saved.SavedRecipesViewModel 
          // Reads recipes through RecipesManager and the database, with no repository argument.
          return (T) new SavedRecipesViewModel(singletonCImpl.provideAppContextProvider.get(), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.recipesManagerProvider.get());

          case 13: // com.ixleto.iot.presentation.recipes.search.SearchRecipesViewModel 
          // Takes the same seven collaborators, in the same order, as CategoryRecipesViewModel in
          // case 3.
          return (T) new SearchRecipesViewModel(singletonCImpl.provideAppContextProvider.get(), singletonCImpl.deviceManagerProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.recipesRepositoryProvider.get(), singletonCImpl.recipesManagerProvider.get(), singletonCImpl.categoriesRepositoryProvider.get());

          case 14: // com.gardaria.core.application.auth.SignInViewModel 
          // Evaluation order matters for first use: the Application comes first, then five new use
          // cases, and only then the profile repository and UserDeviceManager singletons.
          return (T) new SignInViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.initAuthWithEmailUseCase(), viewModelCImpl.initAuthWithPhoneUseCase(), viewModelCImpl.responseAuthUseCase(), viewModelCImpl.signInWithGoogleUseCase(), viewModelCImpl.signInWithYandexUseCase(), singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.userDeviceManagerProvider.get());

          case 15: // com.gardaria.core.application.device.UserProgramViewModel 
          // UserProgramViewModel has no injected dependencies, so this case touches no provider at
          // all.
          return (T) new UserProgramViewModel();

          case 16: // com.gardaria.core.application.user.UserViewModel 
          return (T) new UserViewModel(singletonCImpl.appDatabaseProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.authManagerProvider.get());

          // Any id outside 0 to 16 throws an AssertionError holding the id. Adding a view model
          // means adding a field, an initialize() assignment with a new id, a matching case here
          // and both key entries.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The component Hilt keeps across activity configuration changes. Here it owns only the
   * ActivityRetainedLifecycle and serves as the parent passed to activity and view model
   * components.
   */
  private static final class ActivityRetainedCImpl extends PolarisTvApplication_HiltComponents.ActivityRetainedC {
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final SingletonCImpl singletonCImpl;

    /**
     * Wrapped in DoubleCheck, so one lifecycle object exists per retained component however often
     * getActivityRetainedLifecycle is called.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      // Set before initialize() so that the SwitchingProvider made there captures a non-null
      // singleton parent.
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Only wraps the provider; the lifecycle object is not made until the first get().
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on each call. Every activity component it builds shares this retained
      // component and its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through case 0; later calls return that cached
      // object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * The same id-dispatch pattern as the other switching providers, with a single binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory method rather than a constructor. Reuse
          // comes from the DoubleCheck wrapper, not from this case, so calling this get() directly
          // would skip that cache.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * A per-activity component. It injects MainActivity's fields, supplies the view model factory
   * inputs and parents fragment and view components. It holds no providers of its own; everything
   * it hands out comes from singletonCImpl.
   */
  private static final class ActivityCImpl extends PolarisTvApplication_HiltComponents.ActivityC {
    private final ActivityCImpl activityCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      // Keeps both parents so the builders and factories below can pass them down to child
      // components.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new key map and a new ViewModelCBuilder bound to this activity's
      // singleton and retained parents. So view models created through the factory share those
      // parents with the activity.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists the same seventeen class names as getHiltViewModelMap, taken from
      // ActivityViewModelKeys, with each value from that view model's KeyModule.provide(). The two
      // maps are filled from separate key classes, so a new view model's name must go into both.
      // The map is rebuilt on every call.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(17).put(ActivityViewModelKeys.addDeviceViewModel, AddDeviceViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.authViewModel, AuthViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.categoriesViewModel, CategoriesViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.categoryRecipesViewModel, CategoryRecipesViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.configCustomViewModel, ConfigCustomViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.configuratorViewModel, ConfiguratorViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.deviceViewModel, DeviceViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.homeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.mainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.mapViewModel, MapViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.recipePreviewViewModel, RecipePreviewViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.recipeProgressViewModel, RecipeProgressViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.savedRecipesViewModel, SavedRecipesViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.searchRecipesViewModel, SearchRecipesViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.signInViewModel, SignInViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.userProgramViewModel, UserProgramViewModel_HiltModules.KeyModule.provide()).put(ActivityViewModelKeys.userViewModel, UserViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A separate ViewModelCBuilder from the one given to the factory, with the same two parents.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes activityCImpl along so that fragment components can reach this activity's view
      // model factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built from here attach to this activity component and its parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Fills fields one at a time through MainActivity_MembersInjector and returns the instance it
     * received. DeviceManager is fetched first, so on a fresh graph it builds AppDatabase,
     * AppExecutors, ApiService, UserDeviceManager and AuthManager along the way. The later calls
     * for those return cached instances.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectDeviceManager(instance, singletonCImpl.deviceManagerProvider.get());
      MainActivity_MembersInjector.injectAppDatabase(instance, singletonCImpl.appDatabaseProvider.get());
      MainActivity_MembersInjector.injectAppExecutors(instance, singletonCImpl.appExecutorsProvider.get());
      MainActivity_MembersInjector.injectUserDeviceManager(instance, singletonCImpl.userDeviceManagerProvider.get());
      MainActivity_MembersInjector.injectApiService(instance, singletonCImpl.apiServiceProvider.get());
      MainActivity_MembersInjector.injectAuthManager(instance, singletonCImpl.authManagerProvider.get());
      // ScaffoldManager is the one field here not reached through DeviceManager's dependencies,
      // and this is its only use in the shown graph. On a fresh graph it is therefore built at
      // this step.
      MainActivity_MembersInjector.injectScaffoldManager(instance, singletonCImpl.scaffoldManagerProvider.get());
      return instance;
    }

    // Class names used as keys of the lazy view model key map.
    private abstract static class ActivityViewModelKeys {
      /**
       * Each name must match the view model's Class.getName(). The order of these fields differs
       * from ViewModelKeys, which is harmless because both only supply map keys.
       */
      static String mainViewModel = "com.gardaria.core.ui.MainViewModel";

      static String configCustomViewModel = "com.gardaria.core.ui.configurator.customattrs.ConfigCustomViewModel";

      static String categoriesViewModel = "com.ixleto.iot.presentation.recipes.categories.CategoriesViewModel";

      static String savedRecipesViewModel = "com.ixleto.iot.presentation.recipes.saved.SavedRecipesViewModel";

      static String addDeviceViewModel = "com.gardaria.core.ui.devices.AddDeviceViewModel";

      static String authViewModel = "com.gardaria.core.application.auth.AuthViewModel";

      static String homeViewModel = "com.ixleto.iot.presentation.home.HomeViewModel";

      static String searchRecipesViewModel = "com.ixleto.iot.presentation.recipes.search.SearchRecipesViewModel";

      static String mapViewModel = "com.gardaria.core.presentation.map.MapViewModel";

      static String signInViewModel = "com.gardaria.core.application.auth.SignInViewModel";

      static String categoryRecipesViewModel = "com.ixleto.iot.presentation.recipes.category.CategoryRecipesViewModel";

      static String deviceViewModel = "com.gardaria.core.application.device.DeviceViewModel";

      static String userProgramViewModel = "com.gardaria.core.application.device.UserProgramViewModel";

      static String configuratorViewModel = "com.gardaria.core.ui.configurator.ConfiguratorViewModel";

      static String recipeProgressViewModel = "com.ixleto.iot.presentation.recipes.progress.RecipeProgressViewModel";

      static String recipePreviewViewModel = "com.ixleto.iot.presentation.recipes.preview.RecipePreviewViewModel";

      static String userViewModel = "com.gardaria.core.application.user.UserViewModel";
    }

    /**
     * Builds view components. A view must be supplied before build(), and the component inherits
     * all three parent references.
     */
    private static final class ViewCBuilder implements ViewComponentBuilder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private View view;

      private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      @Override
      public ViewCBuilder view(View view) {
        // A null view throws NullPointerException here, before any component is made.
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      @Override
      public PolarisTvApplication_HiltComponents.ViewC build() {
        // Calling build() without a prior view(...) throws IllegalStateException.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
      }
    }

    /**
     * Holds only its parent references. It declares no injection methods or providers of its own.
     */
    private static final class ViewCImpl extends PolarisTvApplication_HiltComponents.ViewC {
      private final ViewCImpl viewCImpl = this;

      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }
    }

    /**
     * Builds fragment components under this activity. A fragment must be supplied before build().
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private Fragment fragment;

      private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      @Override
      public FragmentCBuilder fragment(Fragment fragment) {
        // A null fragment is rejected immediately with NullPointerException.
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public PolarisTvApplication_HiltComponents.FragmentC build() {
        // Throws IllegalStateException if fragment(...) was never called.
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
      }
    }

    /**
     * A fragment component with no providers of its own. It delegates view model creation to its
     * activity.
     */
    private static final class FragmentCImpl extends PolarisTvApplication_HiltComponents.FragmentC {
      private final FragmentCImpl fragmentCImpl = this;

      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, Fragment fragmentParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fragments reuse the activity's factory inputs instead of building their own. A view
        // model requested from a fragment therefore gets the same key map and the same singleton
        // and retained parents as one requested from the activity.
        return activityCImpl.getHiltInternalFactoryFactory();
      }

      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        // Views created from a fragment attach to the activity component, not to this fragment
        // component.
        return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
      }
    }
  }

  /**
   * Collects the two inputs a view model component needs. Both are stored even though they are
   * only handed on to the ViewModelCImpl constructor.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException at once.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public PolarisTvApplication_HiltComponents.ViewModelC build() {
      // Both inputs are required: each one left unset throws IllegalStateException. A second
      // build() on the same builder reuses the stored handle and lifecycle but still makes a new
      // ViewModelCImpl with fresh providers.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds activity components under a given retained component. The Activity is required before
   * build().
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public PolarisTvApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called; otherwise it returns a new
      // ActivityCImpl sharing this builder's parents.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Service components hang directly off the singleton component, with no retained or activity
   * parent.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PolarisTvApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if no Service was set.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Keeps only the singleton parent and declares no injection methods.
   */
  private static final class ServiceCImpl extends PolarisTvApplication_HiltComponents.ServiceC {
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonCImpl;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * The root component, one per Builder.build(), holding every application-wide provider. Most
   * bindings are DoubleCheck-wrapped SwitchingProviders. For the five implementation classes
   * (scope, history, devices, profile and auth facade), an unwrapped provider is kept and the
   * interface-typed field wraps it, so caching sits on the interface binding.
   */
  private static final class SingletonCImpl extends PolarisTvApplication_HiltComponents.SingletonC {
    /**
     * The modules are read by cases 4, 9, 14 and 17 and by the Application lookups, each time one
     * of those cases runs.
     */
    private final AppModule appModule;

    private final AppProviderModule appProviderModule;

    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to every SwitchingProvider so that cases can reach the other provider fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    private Provider<SecuredSharedPref> securedSharedPrefProvider;

    /**
     * This Context comes from AppModule's provideAppContext applied to the Application. Case 1
     * builds SecuredSharedPref from ApplicationContextModule's context instead.
     */
    private Provider<Context> provideAppContextProvider;

    private Provider<ApiClient> apiClientProvider;

    private Provider<AuthApiService> authApiServiceProvider;

    private Provider<AuthManager> authManagerProvider;

    /**
     * Unwrapped: each get() here builds a new ScopeRepositoryImpl. It is read only through
     * scopeRepositoryProvider, which keeps the first instance.
     */
    private Provider<ScopeRepositoryImpl> scopeRepositoryImplProvider;

    private Provider<ScopeRepository> scopeRepositoryProvider;

    private Provider<AppExecutors> appExecutorsProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<ApiService> apiServiceProvider;

    /**
     * Not cached itself. historyRepositoryProvider wraps it, so one HistoryRepositoryImpl serves
     * UserDeviceManager.
     */
    private Provider<HistoryRepositoryImpl> historyRepositoryImplProvider;

    private Provider<HistoryRepository> historyRepositoryProvider;

    /**
     * Each direct get() would make a new DevicesRepositoryImpl. The shared instance lives behind
     * devicesRepositoryProvider.
     */
    private Provider<DevicesRepositoryImpl> devicesRepositoryImplProvider;

    private Provider<DevicesRepository> devicesRepositoryProvider;

    private Provider<UserDeviceManager> userDeviceManagerProvider;

    private Provider<FirmwaresRepository> firmwaresRepositoryProvider;

    private Provider<TransportManager> provideTransportManagerProvider;

    private Provider<DeviceManager> deviceManagerProvider;

    private Provider<ProfileApiService> profileApiServiceProvider;

    /**
     * Uncached; profileRepositoryProvider holds the single ProfileRepositoryImpl that view models
     * and getProfileRepository() return.
     */
    private Provider<ProfileRepositoryImpl> profileRepositoryImplProvider;

    private Provider<ProfileRepository> profileRepositoryProvider;

    private Provider<ScaffoldManager> scaffoldManagerProvider;

    /**
     * Uncached; provideAuthFacadeProvider keeps one AuthFacadeImpl, which every auth use case
     * wraps.
     */
    private Provider<AuthFacadeImpl> authFacadeImplProvider;

    private Provider<AuthFacade> provideAuthFacadeProvider;

    private Provider<CategoriesRepository> categoriesRepositoryProvider;

    private Provider<RecipesRepository> recipesRepositoryProvider;

    private Provider<RecipesManager> recipesManagerProvider;

    private Provider<DemoSlidesRepository> demoSlidesRepositoryProvider;

    private Provider<RecipeRepository> recipeRepositoryProvider;

    /**
     * Stores the modules before initialize() so they are in place before any provider can be asked
     * for a value. initialize() itself constructs nothing.
     */
    private SingletonCImpl(AppModule appModuleParam, AppProviderModule appProviderModuleParam,
        ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.appModule = appModuleParam;
      this.appProviderModule = appProviderModuleParam;
      initialize(appModuleParam, appProviderModuleParam, applicationContextModuleParam);

    }

    /**
     * Unscoped, so every call makes a new HistoryApiService. Its only caller, case 11, sits behind
     * historyRepositoryProvider, so it runs once per HistoryRepositoryImpl built.
     */
    private HistoryApiService historyApiService() {
      return new HistoryApiService(apiClientProvider.get());
    }

    /**
     * Assignment order follows no id order, because DoubleCheck.provider only wraps and nothing is
     * built here. The one rule is that every field is set before any get(). Trace of a first
     * authManagerProvider.get(): case 0 asks case 1, then case 2, which asks case 3, which asks
     * case 4; the third argument reuses that Context.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final AppProviderModule appProviderModuleParam,
        final ApplicationContextModule applicationContextModuleParam) {
      this.securedSharedPrefProvider = DoubleCheck.provider(new SwitchingProvider<SecuredSharedPref>(singletonCImpl, 1));
      this.provideAppContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(singletonCImpl, 4));
      this.apiClientProvider = DoubleCheck.provider(new SwitchingProvider<ApiClient>(singletonCImpl, 3));
      this.authApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<AuthApiService>(singletonCImpl, 2));
      this.authManagerProvider = DoubleCheck.provider(new SwitchingProvider<AuthManager>(singletonCImpl, 0));
      this.scopeRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 5);
      // The raw cast lets a provider of ScopeRepositoryImpl stand in as one of ScopeRepository,
      // which Java generics would otherwise reject. DoubleCheck then caches the first instance.
      this.scopeRepositoryProvider = DoubleCheck.provider((Provider) scopeRepositoryImplProvider);
      this.appExecutorsProvider = DoubleCheck.provider(new SwitchingProvider<AppExecutors>(singletonCImpl, 7));
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 9));
      this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 10));
      this.historyRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 11);
      this.historyRepositoryProvider = DoubleCheck.provider((Provider) historyRepositoryImplProvider);
      this.devicesRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 12);
      this.devicesRepositoryProvider = DoubleCheck.provider((Provider) devicesRepositoryImplProvider);
      // UserDeviceManager has id 8 but is assigned after ids 11 and 12, which works because its
      // dependencies are looked up only at get() time.
      this.userDeviceManagerProvider = DoubleCheck.provider(new SwitchingProvider<UserDeviceManager>(singletonCImpl, 8));
      this.firmwaresRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FirmwaresRepository>(singletonCImpl, 13));
      this.provideTransportManagerProvider = DoubleCheck.provider(new SwitchingProvider<TransportManager>(singletonCImpl, 14));
      // DeviceManager has seven dependencies and is assigned only after all of them, though that
      // order is not required since the lookups are lazy.
      this.deviceManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceManager>(singletonCImpl, 6));
      this.profileApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ProfileApiService>(singletonCImpl, 16));
      this.profileRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.profileRepositoryProvider = DoubleCheck.provider((Provider) profileRepositoryImplProvider);
      this.scaffoldManagerProvider = DoubleCheck.provider(new SwitchingProvider<ScaffoldManager>(singletonCImpl, 17));
      this.authFacadeImplProvider = new SwitchingProvider<>(singletonCImpl, 18);
      // Every use case in ViewModelCImpl calls get() on this provider and so receives the same
      // AuthFacadeImpl.
      this.provideAuthFacadeProvider = DoubleCheck.provider((Provider) authFacadeImplProvider);
      this.categoriesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CategoriesRepository>(singletonCImpl, 19));
      this.recipesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecipesRepository>(singletonCImpl, 20));
      this.recipesManagerProvider = DoubleCheck.provider(new SwitchingProvider<RecipesManager>(singletonCImpl, 21));
      this.demoSlidesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DemoSlidesRepository>(singletonCImpl, 22));
      this.recipeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecipeRepository>(singletonCImpl, 23));
    }

    @Override
    public void injectPolarisTvApplication(PolarisTvApplication polarisTvApplication) {
      injectPolarisTvApplication2(polarisTvApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no module contributes a value to this flag set.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call; each retained component it builds shares this singleton component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call, bound only to this singleton component.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Returns the same application instance after both fields are set.
     */
    private PolarisTvApplication injectPolarisTvApplication2(PolarisTvApplication instance) {
      PolarisTvApplication_MembersInjector.injectAuthManager(instance, authManagerProvider.get());
      PolarisTvApplication_MembersInjector.injectScopeRepository(instance, scopeRepositoryProvider.get());
      return instance;
    }

    /**
     * These getters expose cached singletons to code that cannot use field injection. Each returns
     * the same instance the injected fields and view models receive, building it on first use.
     */
    @Override
    public AppDatabase getAppDatabase() {
      return appDatabaseProvider.get();
    }

    @Override
    public DeviceManager getDeviceManager() {
      return deviceManagerProvider.get();
    }

    @Override
    public AppExecutors getAppExecutors() {
      return appExecutorsProvider.get();
    }

    @Override
    public ApiService getApiService() {
      return apiServiceProvider.get();
    }

    @Override
    public ProfileRepository getProfileRepository() {
      return profileRepositoryProvider.get();
    }

    @Override
    public UserDeviceManager getUserDeviceManager() {
      return userDeviceManagerProvider.get();
    }

    /**
     * Dispatches 24 ids, 0 to 23, to constructors or module factory methods. Cases read other
     * providers through singletonCImpl, so dependencies resolve lazily and cached instances are
     * shared. The unchecked cast to T holds only if each id is paired with the matching field type
     * in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case builds a new object; reuse comes only from the DoubleCheck wrappers set up in
        // initialize().
        switch (id) {
          case 0: // com.gardaria.core.domain.auth.AuthManager 
          // AuthManager needs secured preferences, the auth API and the Context. Asking for it on
          // a fresh graph builds cases 1, 2, 3 and 4 first.
          return (T) new AuthManager(singletonCImpl.securedSharedPrefProvider.get(), singletonCImpl.authApiServiceProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 1: // com.gardaria.core.domain.data.SecuredSharedPref 
          // Uses ApplicationContextModule's context directly rather than
          // provideAppContextProvider.
          return (T) new SecuredSharedPref(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.gardaria.core.infrastructure.auth.AuthApiService 
          // Asking for AuthApiService forces the ApiClient and, through it, the AppModule Context.
          return (T) new AuthApiService(singletonCImpl.apiClientProvider.get());

          case 3: // com.gardaria.core.api.ApiClient 
          // ApiClient is shared by the auth, scope, history, devices, profile and API services,
          // since all of them go through this cached provider.
          return (T) new ApiClient(singletonCImpl.provideAppContextProvider.get());

          case 4: // android.content.Context 
          // AppModule receives the Application and returns the Context. The result is cached, so
          // every later Context argument is this one object.
          return (T) AppModule_ProvideAppContextFactory.provideAppContext(singletonCImpl.appModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 5: // com.gardaria.core.infrastructure.scope.ScopeRepositoryImpl 
          return (T) new ScopeRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 6: // com.gardaria.core.api.DeviceManager 
          // The widest singleton. On a fresh graph, fetching UserDeviceManager here also builds
          // the history and devices repositories, the database, executors, ApiService and
          // AuthManager. The later devicesRepository and authManager arguments then come from
          // cache, and only firmwares and transport remain to be built.
          return (T) new DeviceManager(singletonCImpl.provideAppContextProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.userDeviceManagerProvider.get(), singletonCImpl.devicesRepositoryProvider.get(), singletonCImpl.firmwaresRepositoryProvider.get(), singletonCImpl.provideTransportManagerProvider.get(), singletonCImpl.authManagerProvider.get());

          case 7: // com.gardaria.core.AppExecutors 
          // No dependencies, so first use builds it with nothing else.
          return (T) new AppExecutors();

          case 8: // com.gardaria.core.api.UserDeviceManager 
          // Its seven arguments reach both repository providers and AuthManager, which is why
          // DeviceManager's later lookups for those hit the cache.
          return (T) new UserDeviceManager(singletonCImpl.provideAppContextProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.appExecutorsProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.authManagerProvider.get(), singletonCImpl.historyRepositoryProvider.get(), singletonCImpl.devicesRepositoryProvider.get());

          case 9: // com.gardaria.core.data.db.AppDatabase 
          // AppModule builds the database from the Application. DoubleCheck keeps a single
          // database object for the whole graph.
          return (T) AppModule_ProvideDatabaseFactory.provideDatabase(singletonCImpl.appModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 10: // com.gardaria.core.api.ApiService 
          return (T) new ApiService(singletonCImpl.apiClientProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 11: // com.gardaria.core.infrastructure.history.HistoryRepositoryImpl 
          // Combines a new HistoryApiService with the cached AuthManager and AppDatabase.
          return (T) new HistoryRepositoryImpl(singletonCImpl.historyApiService(), singletonCImpl.authManagerProvider.get(), singletonCImpl.appDatabaseProvider.get());

          case 12: // com.gardaria.core.infrastructure.devices.DevicesRepositoryImpl 
          return (T) new DevicesRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 13: // com.gardaria.core.repo.firmwares.FirmwaresRepository 
          // Needs executors, ApiService and Context, all shared with the recipe and slides
          // repositories.
          return (T) new FirmwaresRepository(singletonCImpl.appExecutorsProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 14: // com.gardaria.transport.core.base.TransportManager 
          // TransportManager comes from AppModule alone, with no Context or Application passed in.
          return (T) AppModule_ProvideTransportManagerFactory.provideTransportManager(singletonCImpl.appModule);

          case 15: // com.gardaria.core.infrastructure.profile.ProfileRepositoryImpl 
          // Depends on case 16 for its API service. Both are cached, so profile calls share one
          // ProfileApiService.
          return (T) new ProfileRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.provideAppContextProvider.get(), singletonCImpl.authManagerProvider.get(), singletonCImpl.profileApiServiceProvider.get());

          case 16: // com.gardaria.core.infrastructure.profile.ProfileApiService 
          return (T) new ProfileApiService(singletonCImpl.apiClientProvider.get());

          case 17: // com.gardaria.core.presentation.core.scaffold.ScaffoldManager 
          // ScaffoldManager is built by AppProviderModule from the Application, the only binding
          // here that reads that module.
          return (T) AppProviderModule_ProvideScaffoldManagerFactory.provideScaffoldManager(singletonCImpl.appProviderModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 18: // com.gardaria.core.infrastructure.auth.AuthFacadeImpl 
          // Shares AuthManager and AuthApiService with the rest of the graph rather than making
          // its own.
          return (T) new AuthFacadeImpl(singletonCImpl.authManagerProvider.get(), singletonCImpl.authApiServiceProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 19: // com.gardaria.core.repo.categories.CategoriesRepository 
          // Needs only executors and ApiService, so first use builds no database or Context.
          return (T) new CategoriesRepository(singletonCImpl.appExecutorsProvider.get(), singletonCImpl.apiServiceProvider.get());

          case 20: // com.gardaria.core.repo.recipes.RecipesRepository 
          // Shares executors, database, ApiService and Context with RecipeRepository in case 23,
          // which takes the same arguments in the same order.
          return (T) new RecipesRepository(singletonCImpl.appExecutorsProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 21: // com.gardaria.core.api.RecipesManager 
          // RecipesManager reads only the database, so it can be built without touching the
          // network stack.
          return (T) new RecipesManager(singletonCImpl.appDatabaseProvider.get());

          case 22: // com.gardaria.core.repo.slides.DemoSlidesRepository 
          // Slides loading also needs AuthManager, so first use of this repository can build the
          // whole auth chain.
          return (T) new DemoSlidesRepository(singletonCImpl.appExecutorsProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.authManagerProvider.get(), singletonCImpl.provideAppContextProvider.get());

          case 23: // com.gardaria.core.repo.recipe.RecipeRepository 
          // A distinct singleton from RecipesRepository in case 20, even though both take
          // identical arguments.
          return (T) new RecipeRepository(singletonCImpl.appExecutorsProvider.get(), singletonCImpl.appDatabaseProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.provideAppContextProvider.get());

          // An id outside 0 to 23 throws an AssertionError carrying the id, so a new binding needs
          // a new case to match.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds retained components under the singleton component. A SavedStateHandleHolder is required
   * before build().
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder throws NullPointerException here.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public PolarisTvApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if the holder was never set; otherwise it returns a new
      // ActivityRetainedCImpl with its own lifecycle provider.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }
}
