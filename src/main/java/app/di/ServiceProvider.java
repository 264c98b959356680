/*
 * Supplies one of 32 objects on demand. Each instance is bound at construction to an integer
 * index, and get() runs the matching switch case. A case pulls its dependencies from the
 * component's provider fields or its application and app modules, or builds a small API service
 * inline, then constructs and returns the object. Dependencies are fetched through the component
 * rather than held here, so resolving one binding calls get() on other providers and a chain of
 * construction unfolds at call time. Indices outside 0 to 31 fail immediately.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;
import com.ixleto.iot.Hilt_PolarisApplication;
import com.gardaria.core.api.ApiClient;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.RecipesManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;
import com.gardaria.core.debug.AppFeaturesConfig_Factory;
import com.gardaria.core.debug.AppFeaturesConfig_MembersInjector;
import com.gardaria.core.di.AppModule;
import com.gardaria.core.di.AppModule_ProvideAppContextFactory;
import com.gardaria.core.di.AppModule_ProvideDatabaseFactory;
import com.gardaria.core.di.AppModule_ProvideTransportManagerFactory;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.data.SecuredSharedPref;
import com.gardaria.core.domain.device.history.HistoryRepository;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.httptransport.HttpDeviceTransport;
import com.gardaria.core.domain.map.MapObjectsConfig;
import com.gardaria.core.domain.voice.VoiceRepository;
import com.gardaria.core.domain.voice.control.VoiceManager;
import com.gardaria.core.domain.voice.device.VoiceServiceManager;
import com.gardaria.core.infrastructure.auth.AuthApiService;
import com.gardaria.core.infrastructure.auth.AuthFacadeImpl;
import com.gardaria.core.infrastructure.content.ContentRepositoryImpl;
import com.gardaria.core.infrastructure.devices.DevicesRepositoryImpl;
import com.gardaria.core.infrastructure.history.HistoryApiService;
import com.gardaria.core.infrastructure.history.HistoryRepositoryImpl;
import com.gardaria.core.infrastructure.map.FurnitureApiService;
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl;
import com.gardaria.core.infrastructure.profile.ProfileApiService;
import com.gardaria.core.infrastructure.profile.ProfileRepositoryImpl;
import com.gardaria.core.infrastructure.scope.ScopeRepositoryImpl;
import com.gardaria.core.infrastructure.voice.VoiceRepositoryImpl;
import com.gardaria.core.repo.AccessControlRepositoryImpl;
import com.gardaria.core.repo.categories.CategoriesRepository;
import com.gardaria.core.repo.firmwares.FirmwaresRepository;
import com.gardaria.core.repo.recipe.RecipeRepository;
import com.gardaria.core.repo.recipes.RecipesRepository;
import com.gardaria.core.repo.slides.DemoSlidesRepository;
import com.gardaria.transport.core.base.TransportManager;
import dagger.internal.Provider;

/**
 * One class covers every binding in the switch. Instances differ only by index, so two built with
 * the same component and index run the same case.
 */
public final class ServiceProvider implements Provider {
    /**
     * Read on every get() call rather than used at construction time, so the provider fields it
     * holds need only be set by the time get() first runs, not when this object is built.
     */
    public final com.ixleto.iot.AppComponent component;
    /**
     * Selects the switch case; valid values are 0 through 31. Being final, it makes an instance
     * always build the same kind of object; for example, index 14 always yields a
     * FirmwaresRepository around the current ApiService.
     */
    public final int index;

    public ServiceProvider(com.ixleto.iot.AppComponent component, int index) {
        this.component = component;
        this.index = index;
    }

    // Builds the binding selected by index from the component's providers.
    @Override
    public final Object get() {
        com.ixleto.iot.AppComponent component = this.component;
        int index = this.index;
        switch (index) {
            // AuthManager needs the secured preferences, the auth API service and the context.
            // Each comes from its own provider field, so this case never constructs them itself.
            case 0: {
                SecuredSharedPref pref = component.provideSecuredSharedPrefProvider.get();
                AuthApiService service = component.provideAuthApiServiceProvider.get();
                Context context = component.provideContextProvider.get();
                return new AuthManager(pref, service, context);
            }
            case 1: {
                // Passes the application field as it is. Cases 4, 8, 11 and 29 pass the
                // Application returned by Contexts.getApplication instead, so keep each case's source
                // when moving code between cases.
                Hilt_PolarisApplication application = component.applicationModule.application;
                return new SecuredSharedPref(application);
            }
            // The auth API service wraps the ApiClient from the client provider rather than a
            // client built here.
            case 2: {
                ApiClient client = component.provideApiClientProvider.get();
                return new AuthApiService(client);
            }
            // ApiClient needs only a Context, taken from the context provider at call time.
            case 3: {
                return new ApiClient(component.provideContextProvider.get());
            }
            // The app context comes from the AppModule's static factory method. It is given the
            // module instance held by the component and the Application that
            // Contexts.getApplication resolves from the application field.
            case 4: {
                AppModule module = component.appModule;
                Application application = Contexts.getApplication(component.applicationModule.application);
                return AppModule_ProvideAppContextFactory.provideAppContext(module, application);
            }
            case 5: {
                ApiClient client = component.provideApiClientProvider.get();
                Context context = component.provideContextProvider.get();
                return new ScopeRepositoryImpl(client, context);
            }
            // AppDataStore takes the raw application field, as cases 1 and 31 do, not the resolved
            // Application.
            case 6: {
                Hilt_PolarisApplication application = component.applicationModule.application;
                return new AppDataStore(application);
            }
            case 7: {
                ApiClient client = component.provideApiClientProvider.get();
                Context context = component.provideContextProvider.get();
                return new DevicesRepositoryImpl(client, context);
            }
            // The database is produced by the AppModule factory method; this case supplies only
            // the module and the resolved Application.
            case 8: {
                AppModule module = component.appModule;
                Application application = Contexts.getApplication(component.applicationModule.application);
                return AppModule_ProvideDatabaseFactory.provideDatabase(module, application);
            }
            // DeviceManager has the longest dependency list here, seven objects, all from provider
            // fields. The get() calls run in the order written, so any work done while building
            // those objects happens in that order.
            case 9: {
                Context context = component.provideContextProvider.get();
                UserDeviceManager userDeviceManager = component.provideUserDeviceManagerProvider.get();
                DevicesRepository devicesRepository = component.provideDevicesRepositoryProvider.get();
                FirmwaresRepository firmwaresRepository = component.provideFirmwaresRepositoryProvider.get();
                TransportManager transportManager = component.provideTransportManagerProvider.get();
                AuthManager authManager = component.provideAuthManagerProvider.get();
                VoiceRepository voiceRepository = component.provideVoiceRepositoryProvider.get();
                return new DeviceManager(context, userDeviceManager, devicesRepository, firmwaresRepository, transportManager, authManager, voiceRepository);
            }
            // UserDeviceManager combines context, database, API service, auth manager, history and
            // devices repositories and the feature config, each fetched from its provider field on
            // this call.
            case 10: {
                Context context = component.provideContextProvider.get();
                AppDatabase database = component.provideAppDatabaseProvider.get();
                ApiService apiService = component.provideApiServiceProvider.get();
                AuthManager authManager = component.provideAuthManagerProvider.get();
                HistoryRepository historyRepository = component.provideHistoryRepositoryProvider.get();
                DevicesRepository devicesRepository = component.provideDevicesRepositoryProvider.get();
                AppFeaturesConfig featuresConfig = component.provideAppFeaturesConfigProvider.get();
                return new UserDeviceManager(context, database, apiService, authManager, historyRepository, devicesRepository, featuresConfig);
            }
            case 11: {
                ApiClient client = component.provideApiClientProvider.get();
                Application application = Contexts.getApplication(component.applicationModule.application);
                return new ApiService(client, application);
            }
            // HistoryApiService is constructed inline from the client rather than fetched from a
            // provider, so every run of this case makes a new one that only this repository
            // receives.
            case 12: {
                ApiClient client = component.provideApiClientProvider.get();
                HistoryApiService historyApiService = new HistoryApiService(client);
                AuthManager authManager = component.provideAuthManagerProvider.get();
                AppDatabase database = component.provideAppDatabaseProvider.get();
                return new HistoryRepositoryImpl(historyApiService, authManager, database);
            }
            // AppFeaturesConfig is created without its data store by the generated factory and
            // receives it by member injection afterwards. The injection must come before the
            // return, or callers would get a config whose data store was never injected.
            case 13: {
                AppFeaturesConfig config = AppFeaturesConfig_Factory.newInstance();
                AppFeaturesConfig_MembersInjector.injectDataStore(config, component.provideAppDataStoreProvider.get());
                return config;
            }
            case 14: {
                ApiService apiService = component.provideApiServiceProvider.get();
                return new FirmwaresRepository(apiService);
            }
            // TransportManager is built from the module alone; no dependency is fetched from the
            // component.
            case 15: {
                AppModule module = component.appModule;
                return AppModule_ProvideTransportManagerFactory.provideTransportManager(module);
            }
            // VoiceRepositoryImpl, and ProfileRepositoryImpl in case 17, take the same first three
            // arguments in the same order: client, context and auth manager.
            case 16: {
                ApiClient client = component.provideApiClientProvider.get();
                Context context = component.provideContextProvider.get();
                AuthManager authManager = component.provideAuthManagerProvider.get();
                return new VoiceRepositoryImpl(client, context, authManager);
            }
            case 17: {
                ApiClient client = component.provideApiClientProvider.get();
                Context context = component.provideContextProvider.get();
                AuthManager authManager = component.provideAuthManagerProvider.get();
                ProfileApiService profileApiService = component.provideProfileApiServiceProvider.get();
                return new ProfileRepositoryImpl(client, context, authManager, profileApiService);
            }
            case 18: {
                ApiClient client = component.provideApiClientProvider.get();
                return new ProfileApiService(client);
            }
            // The HTTP device transport needs only the API client.
            case 19: {
                ApiClient client = component.provideApiClientProvider.get();
                return new HttpDeviceTransport(client);
            }
            // VoiceManager combines auth, device and storage dependencies. The device manager it
            // receives is whatever the device-manager provider returns at the moment of this call.
            case 20: {
                AuthManager authManager = component.provideAuthManagerProvider.get();
                Context context = component.provideContextProvider.get();
                DeviceManager deviceManager = component.provideDeviceManagerProvider.get();
                ApiService apiService = component.provideApiServiceProvider.get();
                AppDataStore dataStore = component.provideAppDataStoreProvider.get();
                return new VoiceManager(authManager, context, deviceManager, apiService, dataStore);
            }
            case 21: {
                ApiClient client = component.provideApiClientProvider.get();
                AuthManager authManager = component.provideAuthManagerProvider.get();
                return new AccessControlRepositoryImpl(client, authManager);
            }
            // AuthFacadeImpl takes the auth manager first, then the auth API service and context.
            case 22: {
                AuthManager authManager = component.provideAuthManagerProvider.get();
                AuthApiService authApiService = component.provideAuthApiServiceProvider.get();
                Context context = component.provideContextProvider.get();
                return new AuthFacadeImpl(authManager, authApiService, context);
            }
            // Cases 23, 24 and 30 follow one pattern: each wraps the ApiService from its provider
            // in one repository type.
            case 23: {
                ApiService apiService = component.provideApiServiceProvider.get();
                return new CategoriesRepository(apiService);
            }
            case 24: {
                ApiService apiService = component.provideApiServiceProvider.get();
                return new RecipesRepository(apiService);
            }
            // RecipesManager is given only the local database, not the API service.
            case 25: {
                AppDatabase database = component.provideAppDatabaseProvider.get();
                return new RecipesManager(database);
            }
            // MapObjectsConfig receives the data store from the same provider field that case 13
            // injects into AppFeaturesConfig.
            case 26: {
                AppDataStore dataStore = component.provideAppDataStoreProvider.get();
                return new MapObjectsConfig(dataStore);
            }
            case 27: {
                ApiService apiService = component.provideApiServiceProvider.get();
                AuthManager authManager = component.provideAuthManagerProvider.get();
                Context context = component.provideContextProvider.get();
                return new DemoSlidesRepository(apiService, authManager, context);
            }
            // VoiceServiceManager needs the devices repository and the device manager together
            // with the context.
            case 28: {
                Context context = component.provideContextProvider.get();
                DevicesRepository devicesRepository = component.provideDevicesRepositoryProvider.get();
                DeviceManager deviceManager = component.provideDeviceManagerProvider.get();
                return new VoiceServiceManager(context, devicesRepository, deviceManager);
            }
            // As in case 12, the API service is built inline from the client. Here it is paired
            // with the resolved Application for FurnitureRepositoryImpl.
            case 29: {
                Application application = Contexts.getApplication(component.applicationModule.application);
                ApiClient client = component.provideApiClientProvider.get();
                FurnitureApiService furnitureApiService = new FurnitureApiService(client);
                return new FurnitureRepositoryImpl(application, furnitureApiService);
            }
            case 30: {
                ApiService apiService = component.provideApiServiceProvider.get();
                return new RecipeRepository(apiService);
            }
            // ContentRepositoryImpl takes the client plus the raw application field, matching
            // cases 1 and 6 rather than the resolved-Application cases.
            case 31: {
                ApiClient client = component.provideApiClientProvider.get();
                Hilt_PolarisApplication application = component.applicationModule.application;
                return new ContentRepositoryImpl(client, application);
            }
            // Any index other than 0 to 31 lands here. For example, index 32 throws an
            // AssertionError carrying 32, so a wrong index fails on the first get() instead of
            // returning null.
            default: {
                throw new AssertionError(index);
            }
        }
    }
}
