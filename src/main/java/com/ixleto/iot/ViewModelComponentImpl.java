/*
 * Builds and hands out the view-model providers for one view-model scope. The constructor creates
 * one SwitchingProvider per view model. Each is bound to the parent AppComponent, to this
 * component and to an integer index from 0 to 51, and the last seven are wrapped in Dagger's
 * SingleCheck. getHiltViewModelMap returns the 45 plain providers themselves, keyed by strings, so
 * building it creates nothing until a caller asks a provider for its value.
 * getHiltViewModelAssistedMap instead calls get() on the seven wrapped providers and stores what
 * they return. Both methods build a fresh Guava ImmutableMap on every call and hand it back inside
 * Dagger's LazyClassKeyMap.
 */
package com.ixleto.iot;

import app.di.SwitchingProvider;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.auth.AddAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.acl.AccessControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.history.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.home.StoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.chat.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.edit.EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.help.HelpCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.management.HomeManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.profile.news.NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.gardaria.core.application.auth.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.auth.SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.configurator.ConfiguratorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.gardaria.core.application.device.DeviceSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.device.DeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.device.UserProgramViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import com.gardaria.core.application.devices.AddDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.map.MapViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.map.settings.MapSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.nfc.NfcViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.settings.AppSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.user.UserViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.ui.AppIntentHandler_HiltModules_BindsModule_Binds_LazyMapKey;
import com.gardaria.core.ui.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;

/**
 * Subclass of the ViewModelC type nested in PolarisApplication_HiltComponents. Its only methods
 * are the two overridden map getters, and all of its state is the set of final provider fields
 * assigned once in the constructor.
 */
public final class ViewModelComponentImpl extends PolarisApplication_HiltComponents.ViewModelC {
    /**
     * Holds the AppComponent passed to the constructor; the same object is also handed to every
     * SwitchingProvider below, so this field and all 52 providers share one parent.
     */
    public final AppComponent parentComponent;

    /**
     * Indices 0 to 44 back this field and the 44 declared after it, in declaration order. Each is
     * stored as a bare SwitchingProvider with no caching wrapper, and getHiltViewModelMap puts the
     * provider object itself into its map.
     */
    public final SwitchingProvider accessControlViewModel;

    public final SwitchingProvider addAuthViewModel;

    public final SwitchingProvider addDeviceViewModel;

    public final SwitchingProvider addUserPresetViewModel;

    public final SwitchingProvider appIntentHandler;

    public final SwitchingProvider appSettingsViewModel;

    public final SwitchingProvider appWidgetSetupViewModel;

    public final SwitchingProvider authViewModel;

    public final SwitchingProvider categoriesViewModel;

    public final SwitchingProvider categoryRecipesViewModel;

    public final SwitchingProvider chatViewModel;

    public final SwitchingProvider communityTestViewModel;

    public final SwitchingProvider configuratorViewModel;

    public final SwitchingProvider debugDeviceLogsViewModel;

    public final SwitchingProvider debugMenuViewModel;

    public final SwitchingProvider deviceCategoriesViewModel;

    public final SwitchingProvider deviceNetworkStateViewModel;

    public final SwitchingProvider deviceSettingsViewModel;

    public final SwitchingProvider deviceTestViewModel;

    public final SwitchingProvider deviceViewModel;

    public final SwitchingProvider editProfileViewModel;

    public final SwitchingProvider evtaLorViewModel;

    public final SwitchingProvider tortaRoViewModel;

    public final SwitchingProvider helpCenterViewModel;

    public final SwitchingProvider historyViewModel;

    public final SwitchingProvider homeManagementViewModel;

    public final SwitchingProvider homeViewModel;

    public final SwitchingProvider mainViewModel;

    public final SwitchingProvider map3DViewModel;

    public final SwitchingProvider mapDynamicRoomsEditorViewModel;

    public final SwitchingProvider mapSettingsViewModel;

    public final SwitchingProvider mapViewModel;

    public final SwitchingProvider networkStateViewModel;

    public final SwitchingProvider newsViewModel;

    public final SwitchingProvider nfcViewModel;

    public final SwitchingProvider recipePreviewViewModel;

    public final SwitchingProvider recipeProgressViewModel;

    public final SwitchingProvider savedRecipesViewModel;

    public final SwitchingProvider scheduleEditorViewModel;

    public final SwitchingProvider searchRecipesViewModel;

    public final SwitchingProvider signInViewModel;

    public final SwitchingProvider storyViewModel;

    public final SwitchingProvider userViewModel;

    public final SwitchingProvider videoScreenViewModel;

    /**
     * Index 44, the last plain provider; counting 0 through 44 gives 45 fields, which is the size
     * hint passed to builderWithExpectedSize in getHiltViewModelMap.
     */
    public final SwitchingProvider voiceDialogViewModel;

    /**
     * Indices 45 to 51 back these seven fields, each wrapped with SingleCheck.provider. Only
     * getHiltViewModelAssistedMap reads them, and it stores the result of get() rather than the
     * provider.
     */
    public final Provider configCustomViewModelLazy;

    /**
     * Typed as Dagger's Provider rather than SwitchingProvider because SingleCheck.provider
     * returns a wrapper around the index-bound provider, not that provider itself.
     */
    public final Provider deviceLangViewModelLazy;

    public final Provider deviceNotificationsViewModelLazy;

    public final Provider deviceVoiceViewModelLazy;

    public final Provider expendablesViewModelLazy;

    public final Provider schedulesViewModelLazy;

    /**
     * Last wrapped field, at index 51; its value is put last in the assisted map under the
     * UserProgramViewModel LazyMapKey constant.
     */
    public final Provider userProgramViewModelLazy;

    // Each provider's index selects which view model it creates.
    public ViewModelComponentImpl(AppComponent appComponent, ActivityRetainedCImpl activityRetainedCImpl) {
        // No provider's get() is called anywhere in this constructor, so constructing the
        // component creates no view model; each provider only receives a reference to this
        // component while it is still being constructed.
        parentComponent = appComponent;

        // Adding a plain view model means a new field, an unused index here and a put in
        // getHiltViewModelMap, whose size hint of 45 would then be one short, which Guava treats
        // only as a hint, not a limit.
        accessControlViewModel = new SwitchingProvider(appComponent, this, 0);

        addAuthViewModel = new SwitchingProvider(appComponent, this, 1);

        addDeviceViewModel = new SwitchingProvider(appComponent, this, 2);

        addUserPresetViewModel = new SwitchingProvider(appComponent, this, 3);

        appIntentHandler = new SwitchingProvider(appComponent, this, 4);

        appSettingsViewModel = new SwitchingProvider(appComponent, this, 5);

        appWidgetSetupViewModel = new SwitchingProvider(appComponent, this, 6);

        authViewModel = new SwitchingProvider(appComponent, this, 7);

        categoriesViewModel = new SwitchingProvider(appComponent, this, 8);

        categoryRecipesViewModel = new SwitchingProvider(appComponent, this, 9);

        chatViewModel = new SwitchingProvider(appComponent, this, 10);

        communityTestViewModel = new SwitchingProvider(appComponent, this, 11);

        configuratorViewModel = new SwitchingProvider(appComponent, this, 12);

        debugDeviceLogsViewModel = new SwitchingProvider(appComponent, this, 13);

        debugMenuViewModel = new SwitchingProvider(appComponent, this, 14);

        deviceCategoriesViewModel = new SwitchingProvider(appComponent, this, 15);

        deviceNetworkStateViewModel = new SwitchingProvider(appComponent, this, 16);

        deviceSettingsViewModel = new SwitchingProvider(appComponent, this, 17);

        deviceTestViewModel = new SwitchingProvider(appComponent, this, 18);

        deviceViewModel = new SwitchingProvider(appComponent, this, 19);

        editProfileViewModel = new SwitchingProvider(appComponent, this, 20);

        evtaLorViewModel = new SwitchingProvider(appComponent, this, 21);

        // Index 22 goes to tortaRoViewModel, which keeps the indices consecutive in declaration
        // order even though this name breaks the alphabetical run around it.
        tortaRoViewModel = new SwitchingProvider(appComponent, this, 22);

        helpCenterViewModel = new SwitchingProvider(appComponent, this, 23);

        historyViewModel = new SwitchingProvider(appComponent, this, 24);

        homeManagementViewModel = new SwitchingProvider(appComponent, this, 25);

        homeViewModel = new SwitchingProvider(appComponent, this, 26);

        mainViewModel = new SwitchingProvider(appComponent, this, 27);

        // Index 28 feeds the one entry in getHiltViewModelMap whose key is a literal string
        // instead of a lazyClassKeyName constant, so that string must match the class name exactly
        // for a lookup to reach this provider.
        map3DViewModel = new SwitchingProvider(appComponent, this, 28);

        mapDynamicRoomsEditorViewModel = new SwitchingProvider(appComponent, this, 29);

        mapSettingsViewModel = new SwitchingProvider(appComponent, this, 30);

        mapViewModel = new SwitchingProvider(appComponent, this, 31);

        networkStateViewModel = new SwitchingProvider(appComponent, this, 32);

        newsViewModel = new SwitchingProvider(appComponent, this, 33);

        nfcViewModel = new SwitchingProvider(appComponent, this, 34);

        recipePreviewViewModel = new SwitchingProvider(appComponent, this, 35);

        recipeProgressViewModel = new SwitchingProvider(appComponent, this, 36);

        savedRecipesViewModel = new SwitchingProvider(appComponent, this, 37);

        scheduleEditorViewModel = new SwitchingProvider(appComponent, this, 38);

        searchRecipesViewModel = new SwitchingProvider(appComponent, this, 39);

        signInViewModel = new SwitchingProvider(appComponent, this, 40);

        storyViewModel = new SwitchingProvider(appComponent, this, 41);

        userViewModel = new SwitchingProvider(appComponent, this, 42);

        videoScreenViewModel = new SwitchingProvider(appComponent, this, 43);

        // Index 44 closes the plain range; the next seven indices go into SingleCheck wrappers, so
        // 45 is the first index reached only through getHiltViewModelAssistedMap.
        voiceDialogViewModel = new SwitchingProvider(appComponent, this, 44);

        // SingleCheck.provider keeps the value from the first get() and returns it on later calls,
        // so repeated calls to getHiltViewModelAssistedMap get the same object for this field
        // rather than a new one each time.
        configCustomViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 45));

        deviceLangViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 46));

        deviceNotificationsViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 47));

        deviceVoiceViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 48));

        expendablesViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 49));

        schedulesViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 50));

        // Index 51 is the highest index used, giving 52 SwitchingProviders in all: 45 bare and 7
        // wrapped.
        userProgramViewModelLazy = SingleCheck.provider(new SwitchingProvider(appComponent, this, 51));
    }

    /**
     * Returns a new map with exactly seven entries on every call. Because get() runs here, the
     * first call to this method is what triggers creation through indices 45 to 51. An exception
     * thrown by any get() escapes before the map is built.
     */
    @Override
    public final Map getHiltViewModelAssistedMap() {
        // Seven is only a capacity hint for Guava's builder; an eighth put would still be
        // accepted.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(7);
        // Every key comes from a lazyClassKeyName constant. If two constants held the same string,
        // build() would throw IllegalArgumentException for the duplicate key, and a null returned
        // by get() would make put throw NullPointerException because ImmutableMap rejects null
        // values.
        builder.put(ConfigCustomViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, configCustomViewModelLazy.get());
        builder.put(DeviceLangViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, deviceLangViewModelLazy.get());
        builder.put(DeviceNotificationsViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, deviceNotificationsViewModelLazy.get());
        builder.put(DeviceVoiceViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, deviceVoiceViewModelLazy.get());
        builder.put(ExpendablesViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, expendablesViewModelLazy.get());
        builder.put(SchedulesViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, schedulesViewModelLazy.get());
        // The puts run in field declaration order, and the built ImmutableMap iterates in
        // insertion order, so its iteration starts with the configCustom value and ends with the
        // userProgram value.
        builder.put(UserProgramViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, userProgramViewModelLazy.get());
        // No more entries can be added past this point. The built entries are wrapped in
        // LazyClassKeyMap, which is what callers receive as the Map.
        ImmutableMap entries = builder.build();
        return LazyClassKeyMap.of(entries);
    }

    /**
     * Unlike the assisted map, this one holds the providers themselves, so building it calls no
     * get() and creates no view model; the caller decides when and how often each provider runs.
     */
    @Override
    public final Map getHiltViewModelMap() {
        // 45 matches the number of plain SwitchingProvider fields, indices 0 to 44, and the number
        // of puts below, each field being put once.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(45);
        // Keys are the lazyClassKeyName strings of each view model's LazyMapKey class, and values
        // are the raw providers; a repeated key would make build() throw, so each view model may
        // appear only once.
        builder.put(AccessControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, accessControlViewModel);
        builder.put(AddAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, addAuthViewModel);
        builder.put(AddDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, addDeviceViewModel);
        builder.put(AddUserPresetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, addUserPresetViewModel);
        builder.put(AppIntentHandler_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, appIntentHandler);
        builder.put(AppSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, appSettingsViewModel);
        builder.put(AppWidgetSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, appWidgetSetupViewModel);
        builder.put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, authViewModel);
        builder.put(CategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, categoriesViewModel);
        builder.put(CategoryRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, categoryRecipesViewModel);
        builder.put(ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, chatViewModel);
        builder.put(CommunityTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, communityTestViewModel);
        builder.put(ConfiguratorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, configuratorViewModel);
        builder.put(DebugDeviceLogsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, debugDeviceLogsViewModel);
        builder.put(DebugMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, debugMenuViewModel);
        builder.put(DeviceCategoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deviceCategoriesViewModel);
        builder.put(DeviceNetworkStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deviceNetworkStateViewModel);
        builder.put(DeviceSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deviceSettingsViewModel);
        builder.put(DeviceTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deviceTestViewModel);
        builder.put(DeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, deviceViewModel);
        builder.put(EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, editProfileViewModel);
        builder.put(EvtaLorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, evtaLorViewModel);
        builder.put(TortaRoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, tortaRoViewModel);
        builder.put(HelpCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, helpCenterViewModel);
        builder.put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, historyViewModel);
        builder.put(HomeManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, homeManagementViewModel);
        builder.put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, homeViewModel);
        builder.put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mainViewModel);
        // This view model is keyed by its class name written out directly.
        builder.put("com.mivalia.mapservices.Map3DViewModel", map3DViewModel);
        // Lookups through LazyClassKeyMap compare against these key strings, so a request for a
        // class finds an entry only when that class's name equals the stored string.
        builder.put(MapDynamicRoomsEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mapDynamicRoomsEditorViewModel);
        builder.put(MapSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mapSettingsViewModel);
        builder.put(MapViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mapViewModel);
        builder.put(NetworkStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, networkStateViewModel);
        builder.put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, newsViewModel);
        builder.put(NfcViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, nfcViewModel);
        builder.put(RecipePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, recipePreviewViewModel);
        builder.put(RecipeProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, recipeProgressViewModel);
        builder.put(SavedRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, savedRecipesViewModel);
        builder.put(ScheduleEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, scheduleEditorViewModel);
        builder.put(SearchRecipesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, searchRecipesViewModel);
        builder.put(SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, signInViewModel);
        builder.put(StoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, storyViewModel);
        builder.put(UserViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, userViewModel);
        builder.put(VideoScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, videoScreenViewModel);
        // Last of the 45 puts; the two maps share no keys, since the seven wrapped view models
        // appear only in the assisted map.
        builder.put(VoiceDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, voiceDialogViewModel);
        // A fresh map is built on each call, so two calls do not return the same Map object,
        // though the provider values inside are the same fields each time.
        ImmutableMap entries = builder.build();
        // Wrapping in LazyClassKeyMap lets a caller look up an entry by class while the stored
        // keys remain the strings put above.
        return LazyClassKeyMap.of(entries);
    }
}
