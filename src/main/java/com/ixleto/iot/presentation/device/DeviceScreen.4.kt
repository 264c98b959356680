/*
 * Each top-level function below makes exactly one call to a matching build* function and has no
 * state or branching of its own. Most pass their parameters through in the order declared. The
 * exceptions reorder or pad the builder's arguments and are noted where they occur. The two
 * functions that return a value, createConfigCustomViewModel and deviceManagerList, hand back the
 * builder's result unchanged. Functions marked @Composable can be called only from composable
 * code; the unmarked ones can be called from anywhere.
 */
package com.ixleto.iot.presentation.device

import V.l_2
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.lifecycle.p0_2
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel
import com.gardaria.transport.core.models.DeviceFirmware
import java.util.UUID
import o3.H_2
import o3.L
import o3.a0_2
import o3.k_2
import z0.c0_2

// Entry points that forward to the content builders of the device navigation graph.
fun mainDeviceDestination(
    model: MainViewModel,
    state: H_2,
    navModel: Device
) {
    // mainDeviceDestination, deviceSelectionRoute and deviceDisplayRoute share the parameter list
    // (MainViewModel, H_2, Device) but call different builders, so the compiler will not catch a
    // call made to the wrong one.
    buildMainDeviceRoute(model, state, navModel)
}
/**
 * Several wrappers take a single c0_2 value, each with its own builder: deviceOverviewRoute,
 * deviceSettingsRoute, deviceHomeRoute, deviceInfoRoute, deviceLogRoute, deviceBackRoute,
 * deviceRouteTransition and deviceHeaderRoute.
 */
fun deviceOverviewRoute(
    navModel: c0_2
) {
    buildOverviewRoute(navModel)
}
/**
 * deviceVersion and navVisible are both Int and sit first and last, so swapping them at a call
 * site still compiles. The parameter named navController carries the DeviceViewModel, and
 * navManager the AuthManager.
 */
@Composable
fun deviceAuthRoute(
    deviceVersion: Int,
    navController: DeviceViewModel,
    navOptions: H_2,
    navManager: AuthManager,
    navVisible: Int
) {
    buildDeviceAuthRoute(deviceVersion, navController, navOptions, navManager, navVisible)
}
@Composable
fun userDeviceItemRoute(
    navModel: UserDeviceItem,
    navController: DeviceViewModel
) {
    buildUserDeviceItemRoute(navModel, navController)
}
/**
 * The parameters arrive as UserViewModel, UUID, then c0_2 and reach buildUserUuidRoute in that
 * order. uuidRoute takes a UUID too but puts its c0_2 value first.
 */
fun userUuidRoute(
    navController: UserViewModel,
    navBackStackState: UUID,
    userUuid: c0_2
) {
    buildUserUuidRoute(navController, navBackStackState, userUuid)
}
fun deviceSettingsRoute(
    navModel: c0_2
) {
    buildDeviceSettingsRoute(navModel)
}
/**
 * Takes the nested DeviceDestinations.RecipePreview destination, as editScheduleRoute, modesRoute,
 * userPresetsRoute and savedRecipesRoute take their own nested types. The graph-level wrappers
 * take the whole DeviceDestinations value instead.
 */
@Composable
fun recipePreviewRoute(
    navController: DeviceViewModel,
    navOptions: DeviceDestinations.RecipePreview
) {
    buildRecipePreviewRoute(navController, navOptions)
}
@Composable
fun deviceConfigRoute(
    type: DeviceViewModel
) {
    buildDeviceConfigRoute(type)
}
/**
 * Declares six parameters but calls a builder with eight arguments: the builder's third and fourth
 * slots are filled here. The nullable index passes through as given.
 */
fun firmwareUpdateRoute(
    type: String,
    navModel: H_2,
    index: Int?,
    firmware: DeviceFirmware,
    name: String,
    firmwareType: FirmwareType
) {
    // For example, firmwareUpdateRoute("a", s, 2, fw, "n", t) becomes
    // buildFirmwareUpdateRoute("a", s, null, null, 2, fw, "n", t). The builder's third and fourth
    // parameters therefore accept null.
    buildFirmwareUpdateRoute(type, navModel, null, null, index, firmware, name, firmwareType)
}
@Composable
fun customConfigRoute(
    type: ConfigCustomViewModel,
    navModel: UserDeviceItem,
    state: H_2,
    navController: DeviceViewModel
) {
    buildCustomConfigRoute(type, navModel, state, navController)
}
@Composable
fun schedulesRoute(
    navController: SchedulesViewModel
) {
    buildSchedulesRoute(navController)
}
fun deviceDetailRoute(
    navModel: c0_2,
    state: H_2
) {
    buildDeviceDetailRoute(navModel, state)
}
/**
 * The argument named navBackStackState is the AuthManager, and deviceInfo and adapter are the l_2
 * and k_2 values, passed in that order.
 */
@Composable
fun userAuthRoute(
    navController: UserViewModel,
    navBackStackState: AuthManager,
    state: H_2,
    deviceInfo: l_2,
    adapter: k_2
) {
    buildUserAuthRoute(navController, navBackStackState, state, deviceInfo, adapter)
}
/**
 * The parameter named navController carries a UserBody, not a controller.
 */
fun userBodyRoute(
    navModel: c0_2,
    navController: UserBody
) {
    buildUserBodyRoute(navModel, navController)
}
fun devicePairingRoute(
    navController: H_2
) {
    buildDevicePairingRoute(navController)
}
/**
 * Like many composable wrappers here, this one ends with an l_2 argument followed by a k_2
 * argument, forwarded in that order.
 */
@Composable
fun deviceMainRoute(
    navModel: DeviceViewModel,
    navController: l_2,
    navManager: k_2
) {
    buildDeviceMainRoute(navModel, navController, navManager)
}
fun deviceHomeRoute(
    navModel: c0_2
) {
    buildDeviceHomeRoute(navModel)
}
/**
 * Declares navModel before state.
 */
@Composable
fun deviceStatusRoute(
    navModel: DeviceViewModel,
    state: H_2,
    manager: l_2,
    owner: k_2
) {
    // The builder call puts state first and navModel second, so deviceStatusRoute(vm, s, m, o)
    // reaches buildDeviceStatusRoute(s, vm, m, o).
    buildDeviceStatusRoute(state, navModel, manager, owner)
}
/**
 * Takes the same fourteen parameter types, in the same order, as deviceNavGraphRootAlt and differs
 * only in the builder it calls. The three trailing Int values are positional, so mixing up
 * exitMainDestination, title and text still compiles.
 */
@Composable
fun deviceNavGraphRoot(
    state: H_2,
    navModel: DeviceViewModel,
    navController: UserDeviceManager,
    navBackStackState: UserViewModel,
    navControllerState: HistoryViewModel,
    model: MainActivity,
    mainNavController: MainViewModel,
    deviceManager: DeviceManager,
    launcher: AppIntentHandler,
    authManager: AuthManager,
    exit: DeviceDestinations,
    exitMainDestination: Int,
    title: Int,
    text: Int
) {
    buildDeviceNavGraph(state, navModel, navController, navBackStackState, navControllerState, model, mainNavController, deviceManager, launcher, authManager, exit, exitMainDestination, title, text)
}
@Composable
fun deviceHistoryRoute(
    navModel: DeviceViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceHistoryRoute(navModel, deviceId, adapter)
}
/**
 * weighingModeRoute is not composable and takes only an H_2 and a WeighingMode. The composable
 * weighingRoute also takes a WeighingMode, as its last argument after a UserViewModel, a
 * MainActivity and an H_2.
 */
fun weighingModeRoute(
    state: H_2,
    navOptions: WeighingMode
) {
    buildWeighingModeRoute(state, navOptions)
}
fun deviceInfoRoute(
    deviceInfo: c0_2
) {
    buildDeviceInfoRoute(deviceInfo)
}
/**
 * Here adapterDevice is the H_2, context the DeviceViewModel and launcher the UserViewModel. The
 * String text goes last.
 */
@Composable
fun activityStringRoute(
    model: MainActivity,
    adapterDevice: H_2,
    context: DeviceViewModel,
    launcher: UserViewModel,
    text: String
) {
    buildActivityStringRoute(model, adapterDevice, context, launcher, text)
}
@Composable
fun deviceCalibrationRoute(
    type: DeviceViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceCalibrationRoute(type, deviceId, adapter)
}
@Composable
fun userSessionRoute(
    dialogState: H_2,
    type: DeviceViewModel,
    deviceId: UserViewModel,
    navController: l_2,
    navManager: k_2
) {
    buildUserSessionRoute(dialogState, type, deviceId, navController, navManager)
}
@Composable
fun deviceTimerRoute(
    navModel: DeviceViewModel,
    navController: H_2,
    navManager: l_2,
    owner: k_2
) {
    buildDeviceTimerRoute(navModel, navController, navManager, owner)
}
fun deviceLogRoute(
    deviceInfo: c0_2
) {
    buildDeviceLogRoute(deviceInfo)
}
/**
 * Takes no parameters, so its builder receives nothing from the caller.
 */
fun deviceWelcomeRoute(
) {
    buildDeviceWelcomeRoute()
}
/**
 * Has the same argument shape as the firmwareUpdateRoute builder call, except that the third and
 * fourth slots get the key and model Uri values rather than null.
 */
fun imageUriRoute(
    dialogState: H_2,
    type: String,
    key: Uri,
    model: Uri,
    index: Int?,
    firmware: DeviceFirmware,
    name: String,
    firmwareType: FirmwareType
) {
    buildImageUriRoute(dialogState, type, key, model, index, firmware, name, firmwareType)
}
/**
 * Declares navModel before dialogState.
 */
@Composable
fun deviceProfileRoute(
    navModel: DeviceViewModel,
    dialogState: H_2,
    deviceId: l_2,
    adapterDevice: k_2
) {
    // The order is swapped again here: dialogState goes first and navModel second in the builder
    // call.
    buildDeviceProfileRoute(dialogState, navModel, deviceId, adapterDevice)
}
@Composable
fun userItemRoute(
    navModel: UserDeviceItem
) {
    buildUserItemRoute(navModel)
}
@Composable
fun userDeviceListRoute(
    navController: UserViewModel,
    state: H_2,
    deviceId: l_2,
    adapterDevice: k_2
) {
    buildUserDeviceListRoute(navController, state, deviceId, adapterDevice)
}
@Composable
fun activityDeviceRoute(
    model: MainActivity,
    navModel: DeviceViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildActivityDeviceRoute(model, navModel, deviceId, adapter)
}
/**
 * savedRecipeRoute is not composable and takes SavedRecipeType and RecipeType values.
 * savedRecipesRoute is a separate composable that takes the DeviceDestinations.SavedRecipes
 * destination, so the single-letter difference in their names selects a different builder.
 */
fun savedRecipeRoute(
    dialogState: H_2,
    navOptions: SavedRecipeType,
    recipeType: RecipeType
) {
    buildSavedRecipeRoute(dialogState, navOptions, recipeType)
}
/**
 * The Boolean comes first and is named model.
 */
fun toggleRoute(
    model: Boolean,
    navModel: c0_2,
    state: H_2
) {
    buildToggleRoute(model, navModel, state)
}
/**
 * Its parameter names differ from deviceNavGraphRoot's, but it takes the same types in the same
 * order and forwards all fourteen, so only the builder called separates the two.
 */
@Composable
fun deviceNavGraphRootAlt(
    state: H_2,
    ctx: DeviceViewModel,
    infoProvider: UserDeviceManager,
    navOptions: UserViewModel,
    showDeleteDialog: HistoryViewModel,
    userProfileImagePath: MainActivity,
    isLoading: MainViewModel,
    topBarHandler: DeviceManager,
    usersState: AppIntentHandler,
    changePasswordEvent: AuthManager,
    launcher: DeviceDestinations,
    enabled: Int,
    key: Int,
    adapter: Int
) {
    buildDeviceNavGraphAlt(state, ctx, infoProvider, navOptions, showDeleteDialog, userProfileImagePath, isLoading, topBarHandler, usersState, changePasswordEvent, launcher, enabled, key, adapter)
}
/**
 * Two H_2 values (activity and LaunchedEffect) and two c0_2 values (DeviceLanguageScreen and
 * currentRoute) share types pairwise. Only their position tells them apart at the call and in the
 * builder.
 */
@Composable
fun deviceSettingsChildRoute(
    navModel: DeviceViewModel,
    activity: H_2,
    eventViewModel: UserViewModel,
    context: HistoryViewModel,
    model: HandleDeviceLayoutItemAction,
    navigationViewModel: MainViewModel,
    LaunchedEffect: H_2,
    DeviceLanguageScreen: c0_2,
    currentRoute: c0_2,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceSettingsChildRoute(navModel, activity, eventViewModel, context, model, navigationViewModel, LaunchedEffect, DeviceLanguageScreen, currentRoute, deviceId, adapter)
}
/**
 * activityRoute is not composable, while activityRouteSecondary takes the same single MainActivity
 * and is composable. They call different builders.
 */
fun activityRoute(
    model: MainActivity
) {
    buildActivityRoute(model)
}
fun deviceSelectionRoute(
    model: MainViewModel,
    state: H_2,
    navModel: Device
) {
    buildDeviceSelectionRoute(model, state, navModel)
}
fun deviceDisplayRoute(
    model: MainViewModel,
    state: H_2,
    navModel: Device
) {
    buildDeviceDisplayRoute(model, state, navModel)
}
/**
 * deviceModelRoute is composable and deviceModelSummary is not, yet both take only a
 * DeviceViewModel. Which one a caller can use depends on whether it runs inside composition.
 */
@Composable
fun deviceModelRoute(
    navController: DeviceViewModel
) {
    buildDeviceModelRoute(navController)
}
fun deviceModelSummary(
    navController: DeviceViewModel
) {
    buildDeviceModelSummary(navController)
}
@Composable
fun weighingRoute(
    type: UserViewModel,
    eventViewModel: MainActivity,
    authManager: H_2,
    dialogState: WeighingMode
) {
    buildWeighingRoute(type, eventViewModel, authManager, dialogState)
}
/**
 * This is the only wrapper taking a p0_2 value, named owner. It is forwarded second, between the
 * DeviceViewModel and the H_2.
 */
@Composable
fun managerActionRoute(
    navModel: DeviceViewModel,
    owner: p0_2,
    authStatus: H_2,
    manager: UserDeviceManager,
    model: HandleDeviceLayoutItemAction
) {
    buildManagerActionRoute(navModel, owner, authStatus, manager, model)
}
/**
 * model and handler are both H_2, so their order is the only thing that separates them when passed
 * to buildDualHostRoute.
 */
@Composable
fun dualHostRoute(
    model: H_2,
    handler: H_2,
    navController: DeviceViewModel
) {
    buildDualHostRoute(model, handler, navController)
}
@Composable
fun deviceAlertRoute(
    navModel: DeviceViewModel,
    authStatus: H_2,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceAlertRoute(navModel, authStatus, deviceId, adapter)
}
fun deviceBackRoute(
    navModel: c0_2
) {
    buildDeviceBackRoute(navModel)
}
@Composable
fun editScheduleRoute(
    ctx: DeviceDestinations.EditSchedule,
    model: H_2,
    type: DeviceViewModel,
    activity: UserViewModel
) {
    buildEditScheduleRoute(ctx, model, type, activity)
}
@Composable
fun authSessionRoute(
    navController: UserViewModel,
    navBackStackState: AuthManager,
    state: H_2
) {
    buildAuthSessionRoute(navController, navBackStackState, state)
}
@Composable
fun userProfileRoute(
    navController: UserViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildUserProfileRoute(navController, deviceId, adapter)
}
/**
 * Takes c0_2 first and the UUID second.
 */
fun uuidRoute(
    navModel: c0_2,
    model: UUID
) {
    buildUuidRoute(navModel, model)
}
/**
 * This is the only wrapper taking an a0_2 value.
 */
fun presetRoute(
    deviceInfo: a0_2
) {
    buildPresetRoute(deviceInfo)
}
/**
 * Passes two H_2 values, cancelActivity third and state last. The parameter named usersState
 * carries the HandleDeviceLayoutItemAction.
 */
@Composable
fun modesRoute(
    deviceState: DeviceDestinations.Modes,
    model: MainActivity,
    cancelActivity: H_2,
    context: DeviceViewModel,
    showDeleteDialog: UserViewModel,
    onDismissRequest: HistoryViewModel,
    usersState: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    state: H_2
) {
    buildModesRoute(deviceState, model, cancelActivity, context, showDeleteDialog, onDismissRequest, usersState, mainViewModel, state)
}
@Composable
fun deviceSyncRoute(
    type: DeviceViewModel,
    deviceInfo: l_2,
    adapter: k_2
) {
    buildDeviceSyncRoute(type, deviceInfo, adapter)
}
@Composable
fun activityRouteSecondary(
    model: MainActivity
) {
    buildActivityRouteSecondary(model)
}
@Composable
fun deviceOverlayRoute(
    context: DeviceViewModel
) {
    buildDeviceOverlayRoute(context)
}
/**
 * Not composable, so it can run outside composition. This wrapper keeps nothing between calls:
 * each call reaches buildConfigCustomViewModel again and returns what that yields.
 */
fun createConfigCustomViewModel(
    model: DeviceViewModel,
    factory: ConfigCustomViewModel.Factory
): ConfigCustomViewModel {
    return buildConfigCustomViewModel(model, factory)
}
@Composable
fun deviceAttachRoute(
    deviceId: DeviceViewModel
) {
    buildDeviceAttachRoute(deviceId)
}
@Composable
fun userPresetsRoute(
    configCustomViewModel: DeviceDestinations.UserPresets,
    type: DeviceViewModel,
    usersState: UserViewModel,
    context: HistoryViewModel,
    model: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    navController: H_2
) {
    buildUserPresetsRoute(configCustomViewModel, type, usersState, context, model, mainViewModel, navController)
}
@Composable
fun deviceRouteUpdate(
    type: DeviceViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceRouteUpdate(type, deviceId, adapter)
}
@Composable
fun savedRecipesRoute(
    dialogState: H_2,
    model: DeviceDestinations.SavedRecipes,
    type: DeviceViewModel
) {
    buildSavedRecipesRoute(dialogState, model, type)
}
/**
 * deviceListRoute and deviceRouteLayout both take a single L value. The latter calls
 * buildDeviceLayoutRoute, whose word order differs from the wrapper's name, as with
 * deviceRouteTransition and deviceRouteBinding.
 */
fun deviceListRoute(
    deviceInfo: L
) {
    buildDeviceListRoute(deviceInfo)
}
@Composable
fun activityUpdateRoute(
    model: MainActivity,
    viewModel: DeviceViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildActivityUpdateRoute(model, viewModel, deviceId, adapter)
}
fun deviceRouteLayout(
    loginButton: L
) {
    buildDeviceLayoutRoute(loginButton)
}
fun deviceRouteTransition(
    deviceInfo: c0_2
) {
    buildDeviceTransitionRoute(deviceInfo)
}
@Composable
fun activityUserRoute(
    model: MainActivity,
    ctx: H_2,
    viewModel: DeviceViewModel,
    authViewModel: UserViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildActivityUserRoute(model, ctx, viewModel, authViewModel, deviceId, adapter)
}
fun deviceRouteBinding(
    navController: H_2
) {
    buildDeviceBindingRoute(navController)
}
@Composable
fun authManagerRoute(
    type: DeviceViewModel,
    navOptions: H_2,
    authManager: AuthManager,
    deviceId: l_2,
    adapter: k_2
) {
    buildAuthManagerRoute(type, navOptions, authManager, deviceId, adapter)
}
/**
 * This is the only wrapper taking a DeviceLangViewModel.
 */
@Composable
fun languageRoute(
    navController: DeviceLangViewModel
) {
    buildLanguageRoute(navController)
}
fun deviceHeaderRoute(
    deviceInfo: c0_2
) {
    buildDeviceHeaderRoute(deviceInfo)
}
/**
 * Forwards eight arguments in declared order. The H_2 value sits between the MainViewModel and the
 * trailing l_2 and k_2 pair.
 */
@Composable
fun deviceActionRoute(
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    action: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    navController: H_2,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceActionRoute(model, userViewModel, historyViewModel, action, mainViewModel, navController, deviceId, adapter)
}
/**
 * Returns the builder's list as List<*>, so callers can read elements only as Any? and must cast
 * them before using them as anything more specific.
 */
fun deviceManagerList(
    manager: UserDeviceManager
): List<*> {
    return buildDeviceManagerList(manager)
}
/**
 * deviceRouteSimple is not composable, although it takes the same single DeviceViewModel as
 * composables such as deviceConfigRoute and deviceOverlayRoute.
 */
fun deviceRouteSimple(
    navController: DeviceViewModel
) {
    buildDeviceRouteSimple(navController)
}
@Composable
fun deviceRouteSwitch(
    type: DeviceViewModel,
    deviceInfo: l_2,
    adapter: k_2
) {
    buildDeviceRouteSwitch(type, deviceInfo, adapter)
}
@Composable
fun userRouteFilter(
    navController: UserViewModel
) {
    buildUserRouteFilter(navController)
}
/**
 * Carries two H_2 values, authActivity and navigationViewModel, in the second and eighth
 * positions. userProfileImagePath is the MainViewModel.
 */
@Composable
fun activityPanelRoute(
    model: MainActivity,
    authActivity: H_2,
    viewModel: DeviceViewModel,
    usersState: UserViewModel,
    topBarHandler: HistoryViewModel,
    action: HandleDeviceLayoutItemAction,
    userProfileImagePath: MainViewModel,
    navigationViewModel: H_2,
    deviceId: l_2,
    adapter: k_2
) {
    buildActivityPanelRoute(model, authActivity, viewModel, usersState, topBarHandler, action, userProfileImagePath, navigationViewModel, deviceId, adapter)
}
@Composable
fun deviceRouteAction(
    navModel: DeviceViewModel,
    deviceId: l_2,
    adapter: k_2
) {
    buildDeviceRouteAction(navModel, deviceId, adapter)
}
@Composable
fun activityRouteBase(
    model: MainActivity,
    deviceInfo: l_2,
    adapter: k_2
) {
    buildActivityRouteBase(model, deviceInfo, adapter)
}
/**
 * Takes the first eleven parameter types of deviceNavGraphRoot, without the three trailing Int
 * values, and forwards them in declared order to its own builder.
 */
@Composable
fun deviceScreenRoute(
    state: H_2,
    navModel: DeviceViewModel,
    navController: UserDeviceManager,
    navBackStackState: UserViewModel,
    navControllerState: HistoryViewModel,
    model: MainActivity,
    navigationViewModel: MainViewModel,
    deviceManager: DeviceManager,
    launcher: AppIntentHandler,
    authManager: AuthManager,
    exit: DeviceDestinations
) {
    buildDeviceScreenRoute(state, navModel, navController, navBackStackState, navControllerState, model, navigationViewModel, deviceManager, launcher, authManager, exit)
}
