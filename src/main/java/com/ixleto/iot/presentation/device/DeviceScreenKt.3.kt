package com.ixleto.iot.presentation.device

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.page.PageLayoutScreen
import com.ixleto.iot.presentation.device.scales.ParentWeightSelectionScreen
import com.ixleto.iot.presentation.device.scales.SelectUserSaveScreen
import com.ixleto.iot.presentation.device.scales.WeighingScreen
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceSettingsViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.presentation.DefaultAnimation
import com.gardaria.core.presentation.map.settings.MapSettingsScreen
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel

/**
 * The catalog URL comes from the main view model for this device. Leaving the device pages for the
 * catalog clears them back to Home.
 */
private fun navigateToCatalog(mainViewModel: MainViewModel, navController: NavHostController, device: Device) {
    val url = mainViewModel.getBuyDeviceLink(device)
    navController.navigate(AppDestinations.Catalog(url)) {
        popUpToHome()
    }
}

/**
 * Pops every destination above Home while keeping Home itself. launchSingleTop stops a second copy
 * of the target from stacking on top, and restoreState brings back any state saved for it.
 */
private fun NavOptionsBuilder.popUpToHome() {
    popUpTo(AppDestinations.Home)
    restoreState = true
    launchSingleTop = true
}

/**
 * navController and navHostController are separate parameters. Back actions here go through
 * navController, while screens that open further destinations get navHostController.
 */
private fun NavGraphBuilder.deviceNavigation(deviceViewModel: DeviceViewModel, navController: NavHostController, userViewModel: UserViewModel, navHostController: NavHostController, mainActivity: MainActivity, deviceManager: DeviceManager, mainViewModel: MainViewModel, appIntentHandler: AppIntentHandler, userDeviceManager: UserDeviceManager) {
    // hiltViewModel inside composable scopes DeviceSettingsViewModel to this back-stack entry, so
    // it is cleared when the entry is popped. deviceViewModel is shared by every destination in
    // this graph.
    composable<DeviceDestinations.DeviceSettings> {
        DefaultAnimation {
            DeviceSettingsScreen(
                appIntentHandler, hiltViewModel<DeviceSettingsViewModel>(), deviceViewModel
            )
        }

    }

    composable<DeviceDestinations.AboutDevice> {
        DeviceAboutScreen(userDeviceManager, deviceViewModel) {
            navController.navigateUp()
        }
    }
    composable<DeviceDestinations.Expendables> {
        DeviceExpendablesScreen(deviceViewModel)
    }
    composable<DeviceDestinations.OpenMqtt> {
        BaseDeviceOpenMqttScreen(deviceViewModel)
    }
    composable<DeviceDestinations.LangPackSettings> {
        DeviceLangPackScreen(deviceViewModel)
    }

    composable<DeviceDestinations.History> {
        DeviceHistoryScreen(deviceViewModel, userViewModel)

    }

    composable<DeviceDestinations.WeightHistory>{
        DeviceWeightHistoryScreen(userViewModel)
    }

    composable<DeviceDestinations.DeviceAttributes> {
        AttributesScreen(deviceViewModel, navHostController)
    }
    composable<DeviceDestinations.AccessControl>{
        AccessControlScreen(navHostController, deviceViewModel){
            navController.navigateUp()
        }
    }
    composable<DeviceDestinations.Sharing> {
        DeviceSharingScreen(deviceViewModel,)
    }
    composable<DeviceDestinations.Categories> {
        CategoriesScreen(navHostController, deviceViewModel)
    }

    composable<DeviceDestinations.SavedRecipes> {
        SavedRecipesScreen(navHostController,deviceViewModel)
    }

    composable<DeviceDestinations.CategoryRecipes> {
        CategoryRecipesScreen(navHostController, deviceViewModel)
    }
    composable<DeviceDestinations.SearchRecipes> {
        SearchRecipesScreen(deviceViewModel, navHostController, mainActivity) {
            // Recipe details live in the app-level destinations, so search results leave the
            // device graph with the selected item as the argument.
            navHostController.navigate(AppDestinations.RecipeDetails(it))
        }
    }

    composable<DeviceDestinations.RecipePreview> {
        RecipePreviewScreen(deviceViewModel)
    }
    composable<DeviceDestinations.RecipeProgress> {
        CookingProcessScreen(deviceViewModel)
    }
    composable<DeviceDestinations.Voice> {
        DeviceVoiceScreen(deviceViewModel, mainActivity)
    }

    composable<DeviceDestinations.Notifications> {
        DeviceNotificationsListScreen(deviceViewModel,mainActivity)
    }

    composable<DeviceDestinations.NotificationSettings> {
        DeviceNotificationSettingsScreen { }
    }


    composable<DeviceDestinations.DeviceDebugLogs> {
        DeviceDebugLogsScreen(deviceViewModel)
    }
    composable<DeviceDestinations.DeviceTests>{
        DeviceTestsScreen {

        }
    }

    composable<DeviceDestinations.CommunityTest> {
        CommunityTestScreen(deviceViewModel,mainActivity,deviceManager,mainViewModel){

        }
    }


    composable<DeviceDestinations.EvtaLor>{
        EvtaLorScreen(deviceViewModel)
    }

    composable<DeviceDestinations.DeviceDiagnostics>{
        DeviceDiagnosticsScreen(mainActivity,deviceViewModel)
    }

    composable<DeviceDestinations.VideoStream>{

        DeviceVideoStreamScreen(deviceViewModel)
    }

}

fun NavGraphBuilder.pageLayoutDestination(
    mainActivity: MainActivity,
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel
) {
    composable<DeviceDestinations.PageLayoutScreenControls> {
        // A null layoutName renders nothing, leaving the destination blank instead of failing.
        it.toRoute<DeviceDestinations.PageLayoutScreenControls>().layoutName?.let { layoutName ->
            DefaultAnimation {
                PageLayoutScreen(mainActivity, navController, deviceViewModel, userViewModel, layoutName)
            }
        }
    }
}

fun NavGraphBuilder.weighingDestination(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController
) {
    composable<DeviceDestinations.Weighing> {
        // Without a weighing mode the destination composes nothing, and the weighing content is
        // never built.
        val mode = it.toRoute<DeviceDestinations.Weighing>().weighingMode ?: return@composable

        DefaultAnimation {
            weighingContent(
                userViewModel = userViewModel,
                mainActivity = mainActivity,
                navController = navController,
                mode = mode
            )
        }
    }
}

@Composable
private fun weighingContent(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController,
    mode: WeighingMode
) {
    // Opens the save screen, keeping the controls screen on the back stack
    val onNavigateToSelectUserSave: () -> Unit = {
        navController.navigate(DeviceDestinations.SelectUserToSaveWeight) {
            // Every entry above Controls, including this weighing screen, is removed first. Back
            // from the save screen then lands on Controls, not on the weighing screen.
            popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
        }
    }
    val onNavigateToSelectParent: () -> Unit = {
        selectUserAsParentNavigation(navController, mode)
    }

    WeighingScreen(
        userViewModel,
        mainActivity,
        onNavigateToSelectUserSave,
        onNavigateToSelectParent,
        mode
    )
}

private fun selectUserAsParentNavigation(navController: NavHostController, mode: WeighingMode) {
    // No popUpTo here, so the weighing screen stays below the parent selection and back returns to
    // it with the same mode.
    navController.navigate(DeviceDestinations.SelectUserAsParent(mode))
}

fun NavGraphBuilder.parentWeightDestination(
    userViewModel: UserViewModel,
    navController: NavHostController
) {
    composable<DeviceDestinations.SelectUserAsParent> {
        // A missing mode leaves the parent selection screen blank, matching the weighing
        // destination.
        val mode = it.toRoute<DeviceDestinations.SelectUserAsParent>().weighingMode ?: return@composable

        DefaultAnimation {
            parentWeightContent(
                userViewModel = userViewModel,
                mode = mode,
                navController = navController
            )
        }
    }
}

@Composable
private fun parentWeightContent(
    userViewModel: UserViewModel,
    mode: WeighingMode,
    navController: NavHostController
) {
    // Returns to the screen that opened the parent selection, normally the weighing screen.
    val onBack: () -> Unit = {
        navController.navigateUp()
    }

    ParentWeightSelectionScreen(
        userViewModel,
        mode,
        onBack,
    )
}

// Extension Function for Save User Screen
private fun NavGraphBuilder.saveUserDestination(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController
) {
    // This destination takes no arguments, so it always renders, unlike the weighing and parent
    // routes.
    composable<DeviceDestinations.SelectUserToSaveWeight> {

        DefaultAnimation {
            saveUserContent(
                userViewModel = userViewModel,
                mainActivity = mainActivity,
                navController = navController
            )
        }
    }
}

@Composable
private fun saveUserContent(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController
) {
    val onEditNewBody: () -> Unit = {
        navController.navigate(AppDestinations.EditBodyScreen(0))
    }

    SelectUserSaveScreen(
        userViewModel,
        mainActivity,
        onEditNewBody,
    )
}

// Extension Function for Map Settings Screen
private fun NavGraphBuilder.mapSettingsDestination(mainActivity: MainActivity) {
    composable<DeviceDestinations.MapSettingsScreen> {
        DefaultAnimation {
            mapSettingsContent(mainActivity)
        }
    }
}

@Composable
private fun mapSettingsContent(mainActivity: MainActivity) {
    // Back goes through the activity's dispatcher rather than the nav controller, so any enabled
    // back callbacks registered with it run first.
    val onBack: () -> Unit = {
        mainActivity.onBackPressedDispatcher.onBackPressed()
    }

    MapSettingsScreen(onBack)
}
