package com.ixleto.iot.presentation.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.rememberNavController
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ui.AppIntentHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.debug.devicelogs.DebugDeviceLogsScreen
import com.ixleto.iot.presentation.device.recipes.categories.CategoriesScreen
import com.ixleto.iot.presentation.device.recipes.category.CategoryRecipesScreen
import com.ixleto.iot.presentation.device.recipes.preview.RecipePreviewScreen
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreen
import com.ixleto.iot.presentation.device.recipes.saved.SavedRecipesScreen
import com.ixleto.iot.presentation.device.recipes.search.SearchCategoriesScreen
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreen
import com.ixleto.iot.presentation.voice.device.settings.DeviceVoiceScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.vm.hiltGenericDevVM
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.presentation.DefaultAnimation
import android.app.Activity
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreen
import com.ixleto.iot.presentation.device.evtalor.EvtaLorScreen
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersScreen
import com.ixleto.iot.presentation.device.manual.DeviceManualScreen
import com.ixleto.iot.presentation.device.manual.DeviceModesScreen
import com.ixleto.iot.presentation.device.videostream.VideoStreamScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidget
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.presentation.step.editor.EditStepScreen
import com.gardaria.core.ui.MainViewModel
import com.gardaria.transport.core.models.DeviceFirmware
import java.util.UUID

/**
 * The device page: binds the device view model to one mac and hosts the device's own graph. A
 * shared preset (externalContent) is launched once the device is ready; nestedDestination opens a
 * sub-screen over Controls.
 */
@Composable
fun DeviceScreen(
    navController: NavHostController,
    mac: String,
    externalContent: DeviceLayoutItem?,
    mainViewModel: MainViewModel,
    deviceViewModel: DeviceViewModel,
    userDeviceManager: UserDeviceManager,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    activity: MainActivity,
    authManager: AuthManager,
    deviceManager: DeviceManager,
    nestedDestination: DeviceDestinations?,
    appIntentHandler: AppIntentHandler,
) {
    deviceViewModel.init(mac, userViewModel.selectedDeviceUser, launchPreset = externalContent)
    // The connection follows the page's resume (the view model takes connection events only while
    // resumed); scales read the state through the user view model.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(mac, lifecycleOwner) {
        userViewModel.bindDevice(deviceViewModel)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                deviceViewModel.isResumed = true
                deviceViewModel.connect()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                deviceViewModel.isResumed = false
                deviceViewModel.disconnect()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            deviceViewModel.isResumed = false
            deviceViewModel.disconnect()
            userViewModel.unbindDevice()
        }
    }
    val deviceNavController = rememberNavController()
    CompositionLocalProvider(LocalDeviceNavController provides deviceNavController) {
        DeviceNavGraph(
            mainHostController = navController,
            deviceViewModel = deviceViewModel,
            userDeviceManager = userDeviceManager,
            userViewModel = userViewModel,
            historyViewModel = historyViewModel,
            mainActivity = activity,
            mainViewModel = mainViewModel,
            deviceManager = deviceManager,
            intentHandler = appIntentHandler,
            authManager = authManager,
            deviceDestinations = nestedDestination,
        )
    }
}

/**
 * Every destination here receives the same deviceViewModel passed in by the caller. Only the
 * per-screen view models are created inside each destination.
 */
internal fun NavGraphBuilder.deviceScreens(
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
    activity: MainActivity
) {

    // A null category navigates with a null categoryId, so the route must accept a missing id.
    fun navigateToCategoryRecipes(category: Category?, recipeType: RecipeType?) {
        navController.navigate(
            DeviceDestinations.CategoryRecipes(
                recipeType = recipeType,
                categoryId = category?.id
            )
        )
    }

    fun navigateToSavedRecipes(savedRecipeType: SavedRecipeType, recipeType: RecipeType?) {
        navController.navigate(
            DeviceDestinations.SavedRecipes(
                savedRecipeType = savedRecipeType,
                recipeType = recipeType
            )
        )
    }

    composable<DeviceDestinations.Categories> { backStackEntry ->
        val arguments = backStackEntry.toRoute<DeviceDestinations.Categories>()
        DefaultAnimation {
            val recipeType = arguments.recipeType
            // hiltViewModel is scoped to this back stack entry, so each visit gets its own
            // instance. It survives recomposition and is cleared when the entry is popped.
            val viewModel: CategoriesViewModel = hiltViewModel()
            CategoriesScreen(
                navController,
                recipeType,
                deviceViewModel,
                viewModel,
                { category, type -> navigateToCategoryRecipes(category, type) },
                { savedRecipe, type -> navigateToSavedRecipes(savedRecipe, type) }
            )
        }
    }

    composable<DeviceDestinations.SavedRecipes> { backStackEntry ->
        val arguments = backStackEntry.toRoute<DeviceDestinations.SavedRecipes>()
        DefaultAnimation {
            val savedRecipeType = arguments.savedRecipeType
            val recipeType = arguments.recipeType
            val viewModel: SavedRecipesViewModel = hiltViewModel()
            SavedRecipesScreen(
                navController,
                savedRecipeType,
                recipeType,
                deviceViewModel,
                viewModel
            )
        }
    }

    composable<DeviceDestinations.CategoryRecipes> { backStackEntry ->
        val arguments = backStackEntry.toRoute<DeviceDestinations.CategoryRecipes>()
        DefaultAnimation {
            val categoryId = arguments.categoryId
            val recipeType = arguments.recipeType
            val viewModel: CategoryRecipesViewModel = hiltViewModel()

            CategoryRecipesScreen(
                navController,
                deviceViewModel,
                categoryId,
                recipeType,
                viewModel
            )
        }
    }

    // Unlike the other recipe destinations, this one is not wrapped in DefaultAnimation.
    composable<DeviceDestinations.SearchRecipes> { backStackEntry ->
        val arguments = backStackEntry.toRoute<DeviceDestinations.SearchRecipes>()
        val categoryId = arguments.categoryId
        val recipeType = arguments.recipeType
        val viewModel: SearchRecipesViewModel = hiltViewModel()

        SearchCategoriesScreen(
            navController,
            deviceViewModel,
            categoryId,
            recipeType,
            viewModel,
            {
                // This goes through the activity's back dispatcher rather than popping the nav
                // stack, so enabled back callbacks, including the NavHost's own, handle it the way
                // a system back press would.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        )
    }

    composable<DeviceDestinations.RecipePreview> { backStackEntry ->
        val arguments = backStackEntry.toRoute<DeviceDestinations.RecipePreview>()
        DefaultAnimation {
            val recipeId = arguments.recipeId
            val viewModel: RecipePreviewViewModel = hiltViewModel()

            RecipePreviewScreen(
                deviceViewModel,
                recipeId,
                viewModel
            )
        }
    }

    // This route carries no arguments. The screen gets its state only from the two view models.
    composable<DeviceDestinations.RecipeProgress> {
        DefaultAnimation {
            val viewModel: RecipeProgressViewModel = hiltViewModel()

            RecipeProgressScreen(
                deviceViewModel,
                viewModel
            )
        }
    }

    composable<DeviceDestinations.Voice> {
        DefaultAnimation {
            // The device view model is handed to the assisted factory of the screen's view model
            val viewModel: DeviceVoiceViewModel = hiltGenericDevVM<DeviceVoiceViewModel, DeviceVoiceViewModel.Factory>(deviceViewModel)
            DeviceVoiceScreen(
                activity,
                viewModel
            )
        }
    }

    composable<DeviceDestinations.Notifications> {
        DefaultAnimation {
            // Built the same way as the voice screen's view model, from the shared device view
            // model rather than from the back stack entry alone.
            val viewModel: DeviceNotificationsViewModel = hiltGenericDevVM<DeviceNotificationsViewModel, DeviceNotificationsViewModel.Factory>(deviceViewModel)
            DeviceNotificationsScreen(
                activity,
                viewModel
            )
        }
    }

    composable<DeviceDestinations.DeviceDebugLogs> {
        DefaultAnimation {
            // The screen's own view model comes from Hilt; the screen's default would need a plain
            // constructor, which it has not.
            DebugDeviceLogsScreen(deviceViewModel, hiltViewModel())
        }
    }
}

// Navigation destinations of the device screen and their content
// (community test, feature chart, network state, video stream, manual, modes, local users, step editor).
fun NavGraphBuilder.deviceGraph(
    navController: NavHostController,
    appNavController: NavHostController,
    model: DeviceViewModel,
    activity: MainActivity,
    deviceManager: DeviceManager,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    deviceLayoutItemAction: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    authManager: AuthManager,
    userBodyToEdit: MutableState<UserBody?>,
    firmwareUUID: MutableState<UUID?>
) {
    // ── Community Test ────────────────────────────────────────────────────
    composable<DeviceDestinations.CommunityTest> {
        // hiltViewModel() is scoped to this back stack entry, so each visit to the destination
        // gets its own instance.
        val communityTestViewModel: CommunityTestViewModel = hiltViewModel()
        // The widget receives both the current value and the state holder itself.
        val userDeviceItem = model.userDeviceItem
        // This runs on every recomposition of the destination, not only on first entry.
        communityTestViewModel.refresh()
        DefaultAnimation {
            CommunityTestWidget(
                activity,
                userDeviceItem.value,
                deviceManager,
                communityTestViewModel,
                mainViewModel,
                userDeviceItem
            )
        }
    }
    
    // ── EvtaLor chart ─────────────────────────────────────────────────────────────
    composable<DeviceDestinations.EvtaLor> {
        // With no selected device item the destination renders nothing.
        val item = model.userDeviceItem.value ?: return@composable
        DefaultAnimation {
            EvtaLorScreen(userDeviceItem = item)
        }
    }
    
    // ── Network State ─────────────────────────────────────────────────────
    composable<DeviceDestinations.DeviceDiagnostics> {
        DefaultAnimation {
            DeviceNetworkStateScreen(
                mainActivity = activity,
                deviceViewModel = model
            )
        }
    }

    composable<DeviceDestinations.VideoStream> {
        // With no selected device item the destination renders nothing.
        val item = model.userDeviceItem.value ?: return@composable
        DefaultAnimation {
            val viewModel: VideoScreenViewModel = hiltViewModel()
            VideoStreamScreen(userDeviceItem = item, deviceViewModel = model, videoViewModel = viewModel)
        }
    }
    
    composable<DeviceDestinations.Controls> {
        // Without a mac nothing renders; the mac is captured here and reused in the firmware route
        // below.
        val mac = model.getMac() ?: return@composable
        DefaultAnimation {
            // User body and firmware uuid edits are written into hoisted state. Buy and firmware
            // actions leave the device graph through appNavController. URIs and firmware are
            // passed as strings, and nulls pass through, because route arguments must be
            // serializable.
            DeviceManualScreen(
                navController,
                model,
                userViewModel,
                historyViewModel,
                deviceLayoutItemAction,
                { userBody: UserBody -> userBodyToEdit.value = userBody },
                { uuid: UUID -> firmwareUUID.value = uuid },
                { device: Device ->
                    // Open the catalog page where the device can be bought
                    val buyDeviceLink = mainViewModel.getBuyDeviceLink(device)
                    appNavController.navigate(AppDestinations.Catalog(buyDeviceLink)) {
                        // Everything above Home is cleared, repeated taps reuse one catalog entry,
                        // and any saved catalog state is restored.
                        popUpTo(AppDestinations.Home)
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                { bootUri: Uri?, appUri: Uri?, firmwareVersion: Int?, deviceFirmware: DeviceFirmware?,
                  firmwareName: String?, firmwareType: FirmwareType ->
                    appNavController.navigate(
                        AppDestinations.Firmware(
                            mac,
                            bootUri?.toString(),
                            appUri?.toString(),
                            firmwareVersion,
                            deviceFirmware?.toString(),
                            firmwareName,
                            firmwareType
                        )
                    )
                }
            )
        }
    }
    
    // ── Device Modes ──────────────────────────────────────────────────────
    composable<DeviceDestinations.Modes> { backStackEntry ->
        val routeDest = backStackEntry.toRoute<DeviceDestinations.Modes>()
        DefaultAnimation {
            // The level comes from the typed route arguments of this back stack entry.
            DeviceModesScreen(
                activity,
                navController,
                model,
                userViewModel,
                historyViewModel,
                routeDest.level,
                deviceLayoutItemAction,
                { device: Device ->
                    // Open the catalog page where the device can be bought
                    val buyDeviceLink = mainViewModel.getBuyDeviceLink(device)
                    appNavController.navigate(AppDestinations.Catalog(buyDeviceLink)) {
                        // Same back stack handling as the catalog link on the manual screen.
                        popUpTo(AppDestinations.Home)
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            )
        }
    }
    
    // ── Local Users ───────────────────────────────────────────────────────
    composable<DeviceDestinations.LocalUsers> {
        DefaultAnimation {
            LocalUsersScreen(
                userViewModel = userViewModel,
                navigateToEditBody = { userId: Int, userUuid: String? ->
                    if (userId == Activity.RESULT_OK && authManager.isAuthorized()) {
                        // Reached only when userId equals Activity.RESULT_OK (-1) and the session
                        // is authorized; any other id, or no session, opens the local body editor
                        // with the uuid as a string or null.
                        appNavController.navigate(AppDestinations.ProfileSettings)
                    } else {
                        // Edit local user
                        appNavController.navigate(
                            AppDestinations.EditBodyScreen(
                                userId = userId,
                                userUuid = userUuid
                            )
                        )
                    }
                }
            )
        }
    }
    
    // ── Step Editor ───────────────────────────────────────────────────────
    composable<DeviceDestinations.StepEditor> { backStackEntry ->
        val stepIndex = backStackEntry.toRoute<DeviceDestinations.StepEditor>().stepIndex
        // Done pops the inner device back stack, not the app one, so the editor closes back into
        // the device screens.
        EditStepScreen(
            stepIndex = stepIndex,
            deviceViewModel = model,
            onDone = { navController.popBackStack() }
        )
    }
}
