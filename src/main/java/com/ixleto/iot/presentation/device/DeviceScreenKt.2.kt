package com.ixleto.iot.presentation.device

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.manual.LayoutControlsScreen
import com.ixleto.iot.presentation.device.manual.UserPresetsScreen
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreen
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreen
import com.ixleto.iot.presentation.device.userpresets.AddUserPresetScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceLayoutArgumentsNavType
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.presentation.DefaultAnimation
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel
import kotlin.reflect.typeOf

/**
 * Registers the device destinations on the graph; all shared view models are passed in, so every
 * screen here works on the same instances instead of creating its own.
 */
private fun NavGraphBuilder.deviceNavHost(
    model : DeviceViewModel,
    screenState : NavHostController,
    userViewModel : UserViewModel,
    historyViewModel: HistoryViewModel,
    setting: HandleDeviceLayoutItemAction,
    mainViewModel : MainViewModel,
    deviceScopedNavController: NavHostController,
    handlePermissionRequired: MutableState<Boolean>,
    handlePermissionRequired1: MutableState<Boolean>,
    notificationPermissionRequiredForManual: MainActivity,
    handleDeviceLayoutAction: HandleDeviceLayoutItemAction,
    authManager: AuthManager,
    currentComposable: ViewModelStoreOwner,
    api: UserDeviceManager,
    handler: AppIntentHandler,
    api1: DeviceManager,
) {
    composable<DeviceDestinations.Controls> {
        MainScreen(
            model,
            screenState,
            userViewModel,
            historyViewModel,
            setting,
            mainViewModel,
            deviceScopedNavController,
            handlePermissionRequired,
            handlePermissionRequired1,
        )
    }
    composable<DeviceDestinations.Modes> {
        DeviceNavigation(
            notificationPermissionRequiredForManual,
            screenState,
            model,
            userViewModel,
            historyViewModel,
            handleDeviceLayoutAction,
            mainViewModel,
            deviceScopedNavController,
        )
    }
    composable<DeviceDestinations.LocalUsers>{
        ScreenRoute(
            userViewModel = userViewModel,
            authManager = authManager,
            navController = deviceScopedNavController
        )
    }
    composable<DeviceDestinations.StepEditor>{
        DeviceScreen(
            model = model,
            screenState = screenState
        )
    }
    composable<DeviceDestinations.Map> {
        StoryDeviceScreen(
            model = model,
            backStackEntry = currentComposable,
            navController = screenState,
            api = api,
            setting = setting
        )
    }
    composable<DeviceDestinations.UserProgram> {
        ScreenRoute(
            model = model,
            navController = screenState,
            authManager = authManager,
        )
    }
    // Routes carrying layout arguments need the custom nav type to (de)serialize them
    composable<DeviceDestinations.UserPresets>(
        typeMap = mapOf(typeOf<DeviceLayoutArguments>() to DeviceLayoutArgumentsNavType)
    ) {
        userPresetsComposable(
            it,
            model,
            userViewModel,
            historyViewModel,
            handleDeviceLayoutAction,
            mainViewModel,
            deviceScopedNavController
        )
    }
    composable<DeviceDestinations.AddPresetEditor>(
        typeMap = mapOf(typeOf<DeviceLayoutArguments>() to DeviceLayoutArgumentsNavType)
    ) {
        addPresetEditorComposable(it, model, screenState)
    }
    composable<DeviceDestinations.Schedules> { schedulesComposable(model) }
    composable<DeviceDestinations.EditSchedule> {
        editScheduleComposable(
            it,
            screenState,
            model,
            userViewModel,
        )
    }
    composable<DeviceDestinations.ManualLayoutScreenControls> {
        manualLayoutComposable(
            it,
            notificationPermissionRequiredForManual,
            screenState,
            model,
            userViewModel,
            historyViewModel,
            setting,
            mainViewModel,
            deviceScopedNavController,
        )
    }
    composable<DeviceDestinations.PageLayoutScreenControls> {
        PageControlsScreen(
            notificationPermissionRequiredForManual,
            screenState,
            model,
            userViewModel
        )
    }
    // The back stack entry is not used; the weighing screen takes no route arguments.
    composable<DeviceDestinations.Weighing> { _ ->
        WeightSection({
            // The result is handed over before leaving, so it is recorded before this destination
            // is removed from the stack.
            userViewModel.handleWeighingResult(it)
            screenState.popBackStackAndNavigate(AppDestinations.Home)
        }, modifier = Modifier.fillMaxSize())
    }
    composable<DeviceDestinations.SelectUserAsParent> { _ ->
        WhoAreU(userViewModel) {
            // The parent is created before popping, while this screen is still the current entry.
            userViewModel.handleCreateUserParent(it)
            screenState.popBackStack()
        }
    }
    composable<DeviceDestinations.SelectUserToSaveWeight> { _ ->
        WhoAreU(userViewModel) {
            // Height and weight become Double for the profile route; a null value stays null.
            deviceScopedNavController.navigate(
                AppDestinations.NewUserProfile(
                    it.birthday,
                    it.gender,
                    it.height?.toDouble(),
                    it.weight?.toDouble(),
                )
            )
        }
    }
    composable<DeviceDestinations.MapSettings> {
        MapSettingsScreen(notificationPermissionRequiredForManual)
    }

    // Nested graph; navigating to DeviceSettingsNavigation always opens DeviceSettings first.
    navigation<DeviceDestinations.DeviceSettingsNavigation>(
        startDestination = DeviceDestinations.DeviceSettings,
    ) {
        deviceNavGraph(
            handler,
            model,
            api,
            deviceScopedNavController,
            userViewModel,
            screenState,
            notificationPermissionRequiredForManual,
            api1,
            mainViewModel,
        )
    }
}

@Composable
private fun userPresetsComposable(
    backStackEntry: NavBackStackEntry,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    setting: HandleDeviceLayoutItemAction,
    mainViewModel : MainViewModel,
    deviceScopedNavController: NavHostController,
) {
    // Decodes the route from this entry's arguments; it relies on the typeMap registered for
    // UserPresets to read deviceLayoutArguments.
    val destination = backStackEntry.toRoute<DeviceDestinations.UserPresets>()
    DefaultAnimation {
        userPresetsContent(destination, model, userViewModel, historyViewModel, setting, mainViewModel = mainViewModel, deviceScopedNavController)
    }
}

@Composable
private fun userPresetsContent(
    destination: DeviceDestinations.UserPresets,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    setting: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    deviceScopedNavController: NavHostController,
) = with(destination) {

    UserPresetsScreen(
        model = model,
        userViewModel = userViewModel,
        deviceLayoutArguments = deviceLayoutArguments,
        historyViewModel = historyViewModel,
        setting = setting,
        buyDevice = remember(mainViewModel, deviceScopedNavController) { { device: Device ->
            mainViewModel.buyDeviceAction(deviceScopedNavController, device)
        } }
    )
}

private fun MainViewModel.buyDeviceAction(
    deviceScopedNavController: NavHostController,
    deviceSelected: Device
) {
    // The buy link for the device is opened inside the app's catalog route.
    getBuyDeviceLink(deviceSelected).let { buyUrl ->
        deviceScopedNavController.navigate(AppDestinations.Catalog(buyUrl)) {
            // Pops everything above Home but keeps Home, so back from the catalog returns to Home
            // and not to the device screen.
            popUpTo(AppDestinations.Home)
            // Avoids stacking a second Catalog copy when it is already on top.
            launchSingleTop = true
            // Brings back saved state for the catalog if it was saved on an earlier pop.
            restoreState = true
        }
    }
}

@Composable
private fun addPresetEditorComposable(
    backStackEntry: NavBackStackEntry,
    model: DeviceViewModel,
    deviceScopedNavController: NavHostController,
) {
    // Uses the same DeviceLayoutArguments type mapping as UserPresets to rebuild the route.
    val destination = backStackEntry.toRoute<DeviceDestinations.AddPresetEditor>()
    val deviceSelected = model.userDeviceItem.value
    // Nothing is drawn while the view model holds no selected device, so the editor never opens
    // without a device.
    deviceSelected?.let { device ->
        DefaultAnimation {
            AddPresetEditorContent(
                destination,
                deviceScopedNavController,
                deviceSelected = device
            )
        }
    }
}

@Composable
private fun AddPresetEditorContent(
    destination: DeviceDestinations.AddPresetEditor,
    deviceScopedNavController: NavHostController,
    deviceSelected: UserDeviceItem
) = with(destination) {

    // hiltViewModel() here is scoped to this back stack entry, so every editor entry gets its own
    // instance, cleared when the entry is popped.
    AddUserPresetScreen(
        deviceScopedNavController,
        deviceLayoutArguments,
        deviceSelected,
        hiltViewModel()
    )
}

@Composable
private fun schedulesComposable(model: DeviceViewModel) {
    // Hilt view model created with the device view model passed through its creation callback
    val schedulesRouteViewModel: SchedulesViewModel = DeviceViewModel.hiltGenericDevVM(model)
    DefaultAnimation { SchedulesRouteContent(schedulesRouteViewModel) }
}

@Composable
private fun SchedulesRouteContent(
    schedulesRouteViewModel: SchedulesViewModel,
) = SchedulesScreen(
    schedulesRouteViewModel
)

@Composable
private fun editScheduleComposable(
    backStackEntry: NavBackStackEntry,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
) {
    val destination = backStackEntry.toRoute<DeviceDestinations.EditSchedule>()
    DefaultAnimation {
        EditScheduleRouteContent(
            destination,
            deviceScopedNavController,
            model,
            userViewModel
        )
    }
}

@Composable
private fun EditScheduleRouteContent(
    destination: DeviceDestinations.EditSchedule,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel
) = with(destination) {
    ScheduleEditorScreen(
        scheduleId,
        deviceScopedNavController,
        model,
        hiltViewModel(),
        userViewModel
    )
}

@Composable
private fun manualLayoutComposable(
    backStackEntry: NavBackStackEntry,
    notificationPermissionRequired: MainActivity,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    setting: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    deviceScopedNavController2: NavHostController,
) {
    val args = backStackEntry.toRoute<DeviceDestinations.ManualLayoutScreenControls>()
    // A missing layoutName ends this composable early, so the destination shows an empty screen
    // rather than a layout with no name.
    val layoutName = args.layoutName ?: return
    DefaultAnimation {
        ManualLayoutContent(
            notificationPermissionRequired,
            deviceScopedNavController,
            model,
            userViewModel,
            historyViewModel,
            layoutName,
            setting,
            mainViewModel = mainViewModel,
            deviceScopedNavController2
        )
    }
}

@Composable
private fun ManualLayoutContent(
    notificationPermissionRequired: MainActivity,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    layoutName: String,
    setting: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    deviceScopedNavController2: NavHostController,
) = LayoutControlsScreen(
    notificationPermissionRequired,
    deviceScopedNavController,
    model,
    userViewModel,
    historyViewModel,
    layoutName,
    setting,
    buyDevice = remember(mainViewModel, deviceScopedNavController2) { { device: Device ->
        mainViewModel.buyDeviceAction(deviceScopedNavController2, device)
    } }
)
