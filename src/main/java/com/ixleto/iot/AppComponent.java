/*
 * Serves as the app's root dependency graph. Each of the 32 singleton bindings is a lazily
 * created, cached provider selected by a number, and the methods below either inject objects from
 * those providers or return them to entry points. The application, the pinned-widget receiver and
 * the voice service get their fields through their members injectors, while the getters serve
 * entry-point lookups. Child components come from the two builders: a retained-activity component
 * that keeps a reference to this one and passes it down, and a service component that, as an inner
 * class, reads these providers directly.
 */
package com.ixleto.iot;

import android.app.Service;
import android.content.Context;

import app.di.ServiceProvider;
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiver;
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiver_MembersInjector;
import com.gardaria.core.api.ApiClient;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;
import com.gardaria.core.di.AppModule;
import com.gardaria.core.domain.auth.AuthFacade;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.content.ContentRepository;
import com.gardaria.core.domain.data.SecuredSharedPref;
import com.gardaria.core.domain.device.acl.AccessControlRepository;
import com.gardaria.core.domain.device.history.HistoryRepository;
import com.gardaria.core.domain.device.map.FurnitureRepository;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.httptransport.HttpDeviceTransport;
import com.gardaria.core.domain.map.MapObjectsConfig;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.scope.ScopeRepository;
import com.gardaria.core.domain.voice.VoiceRepository;
import com.gardaria.core.domain.voice.control.VoiceManager;
import com.gardaria.core.domain.voice.device.VoiceService;
import com.gardaria.core.domain.voice.device.VoiceServiceManager;
import com.gardaria.core.domain.voice.device.VoiceService_MembersInjector;
import com.gardaria.core.infrastructure.auth.AuthApiService;
import com.gardaria.core.infrastructure.profile.ProfileApiService;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.firmwares.FirmwaresRepository;
import com.gardaria.core.repo.recipe.RecipeRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;
import com.gardaria.core.repo.slides.DemoSlidesRepository;
import com.gardaria.transport.core.base.TransportManager;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The application's singleton component. Every binding is a ServiceProvider case wrapped in
 * DoubleCheck, so it is built on its first get() and shared by all child components afterwards.
 * Nothing is constructed here: ServiceProvider reads the sibling fields only inside get().
 */
public final class AppComponent extends PolarisApplication_HiltComponents.SingletonC {
  /**
   * Assigned only in the constructor body, which Java runs after every field initializer below, so
   * all providers already exist before this field is non-null.
   */
  public final ApplicationHolder applicationModule;

  /**
   * Created during field initialization, ahead of the providers that follow it.
   */
  public final AppModule appModule = new AppModule();

  /**
   * The ids run from 0 to 31 in declaration order. Each field owns its own DoubleCheck, so the
   * shared instance is the one reached through that field.
   */
  public final Provider<AuthManager> provideAuthManagerProvider = scoped(0);

  public final Provider<SecuredSharedPref> provideSecuredSharedPrefProvider = scoped(1);

  public final Provider<AuthApiService> provideAuthApiServiceProvider = scoped(2);

  public final Provider<ApiClient> provideApiClientProvider = scoped(3);

  public final Provider<Context> provideContextProvider = scoped(4);

  public final Provider<ScopeRepository> provideScopeRepositoryProvider = scoped(5);

  public final Provider<AppDataStore> provideAppDataStoreProvider = scoped(6);

  public final Provider<DevicesRepository> provideDevicesRepositoryProvider = scoped(7);

  public final Provider<AppDatabase> provideAppDatabaseProvider = scoped(8);

  public final Provider<DeviceManager> provideDeviceManagerProvider = scoped(9);

  public final Provider<UserDeviceManager> provideUserDeviceManagerProvider = scoped(10);

  public final Provider<ApiService> provideApiServiceProvider = scoped(11);

  public final Provider<HistoryRepository> provideHistoryRepositoryProvider = scoped(12);

  public final Provider<AppFeaturesConfig> provideAppFeaturesConfigProvider = scoped(13);

  public final Provider<FirmwaresRepository> provideFirmwaresRepositoryProvider = scoped(14);

  public final Provider<TransportManager> provideTransportManagerProvider = scoped(15);

  public final Provider<VoiceRepository> provideVoiceRepositoryProvider = scoped(16);

  public final Provider<ProfileRepository> provideProfileRepositoryProvider = scoped(17);

  public final Provider<ProfileApiService> provideProfileApiServiceProvider = scoped(18);

  public final Provider<HttpDeviceTransport> provideHttpDeviceTransportProvider = scoped(19);

  public final Provider<VoiceManager> provideVoiceManagerProvider = scoped(20);

  public final Provider<AccessControlRepository> provideAccessControlRepositoryProvider = scoped(21);

  public final Provider<AuthFacade> provideAuthFacadeProvider = scoped(22);

  public final Provider<CategoriesRepository> provideCategoriesRepositoryProvider = scoped(23);

  public final Provider<RecipesRepository> provideRecipesRepositoryProvider = scoped(24);

  public final Provider<RecipesManager> provideRecipesManagerProvider = scoped(25);

  public final Provider<MapObjectsConfig> provideMapObjectsConfigProvider = scoped(26);

  public final Provider<DemoSlidesRepository> provideDemoSlidesRepositoryProvider = scoped(27);

  public final Provider<VoiceServiceManager> provideVoiceServiceManagerProvider = scoped(28);

  public final Provider<FurnitureRepository> provideFurnitureRepositoryProvider = scoped(29);

  public final Provider<RecipeRepository> provideRecipeRepositoryProvider = scoped(30);

  public final Provider<ContentRepository> provideContentRepositoryProvider = scoped(31);

  public AppComponent(ApplicationHolder applicationModule) {
    // A null holder throws NullPointerException here, so the component is never created without
    // its application.
    this.applicationModule = Preconditions.checkNotNull(applicationModule);
  }

  /**
   * The raw Provider return type lets one helper fill fields of every type, and the unchecked
   * assignment is what the suppression covers.
   */
  @SuppressWarnings("unchecked")
  private Provider scoped(int id) {
    // DoubleCheck.provider stores the first value that get() returns and hands back that same
    // object on every later call, across threads.
    return DoubleCheck.provider(new ServiceProvider(this, id));
  }

  /**
   * Runs when the application injects itself, before any activity exists.
   */
  @Override
  public void injectPolarisApplication(PolarisApplication instance) {
    // These three calls create those singletons at application start if nothing has asked for them
    // yet. Every later get() on the same providers, here or in a child component, returns these
    // same instances.
    instance.authManager = provideAuthManagerProvider.get();
    instance.scopeRepository = provideScopeRepositoryProvider.get();
    instance.dataStore = provideAppDataStoreProvider.get();
  }

  /**
   * The receiver gets the same repository and database that the rest of the app uses, set through
   * the members injector's static methods rather than by a constructor.
   */
  @Override
  public void injectAppWidgetPinnedReceiver(AppWidgetPinnedReceiver receiver) {
    AppWidgetPinnedReceiver_MembersInjector.injectDevicesRepository(receiver, provideDevicesRepositoryProvider.get());
    AppWidgetPinnedReceiver_MembersInjector.injectAppDatabase(receiver, provideAppDatabaseProvider.get());
  }

  /**
   * This getter and the ones below satisfy the entry-point interfaces that SingletonC implements.
   * Each returns the shared instance and builds it on the first call.
   */
  @Override
  public ApiService getApiService() {
    return provideApiServiceProvider.get();
  }

  @Override
  public ProfileRepository getProfileRepository() {
    return provideProfileRepositoryProvider.get();
  }

  @Override
  public UserDeviceManager getUserDeviceManager() {
    return provideUserDeviceManagerProvider.get();
  }

  @Override
  public DeviceManager getDeviceManager() {
    return provideDeviceManagerProvider.get();
  }

  @Override
  public AppDatabase getAppDatabase() {
    return provideAppDatabaseProvider.get();
  }

  @Override
  public DevicesRepository getDevicesRepository() {
    return provideDevicesRepositoryProvider.get();
  }

  @Override
  public HttpDeviceTransport getHttpDeviceTransport() {
    return provideHttpDeviceTransportProvider.get();
  }

  /**
   * This returns the same AuthManager that injectPolarisApplication put into the application.
   */
  @Override
  public AuthManager getAuthManager() {
    return provideAuthManagerProvider.get();
  }

  /**
   * A new builder object is returned on each call, so a holder set on one builder does not carry
   * over to the next.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      private SavedStateHandleHolder savedStateHandleHolder;

      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // A null holder fails here with NullPointerException, before build() is reached.
        this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
        return this;
      }

      /**
       * The holder is required; build() throws IllegalStateException without it. A new retained
       * component, with its own lifecycle, is made on each call.
       */
      @Override
      public ActivityRetainedComponent build() {
        Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
        // Passing AppComponent.this lets the retained component, and the activity components it
        // builds, reach these singleton providers.
        return new ActivityRetainedCImpl(AppComponent.this);
      }
    };
  }

  /**
   * Like the retained builder, this creates a fresh builder on each call.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder() {
      private Service service;

      @Override
      public ServiceComponentBuilder service(Service service) {
        this.service = Preconditions.checkNotNull(service);
        return this;
      }

      @Override
      public ServiceComponent build() {
        Preconditions.checkBuilderRequirement(service, Service.class);
        // ServiceCImpl is an inner class, so it reads the providers through its implicit reference
        // to this AppComponent.
        return new ServiceCImpl();
      }
    };
  }

  /**
   * Per-service component with no bindings of its own; it injects the voice service from the
   * singletons.
   */
  private final class ServiceCImpl extends PolarisApplication_HiltComponents.ServiceC {
    @Override
    public void injectVoiceService(VoiceService voiceService) {
      // The data store injected here is the same instance that the application received at start.
      VoiceService_MembersInjector.injectVoiceManager(voiceService, provideVoiceManagerProvider.get());
      VoiceService_MembersInjector.injectAppDataStore(voiceService, provideAppDataStoreProvider.get());
    }
  }
}
