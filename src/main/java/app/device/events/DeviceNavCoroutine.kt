/*
 * Keeps the device graph in line with the state pair. When both values are set and
 * DeviceUtils.isRecipeProgressId accepts the id, it moves from Controls or RecipePreview to
 * RecipeProgress; otherwise it moves from RecipeProgress back to Controls.
 */
package app.device.events

import androidx.compose.runtime.State
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.utils.DeviceUtils

suspend fun deviceNavCoroutine(controller: NavHostController, deviceState: State<Pair<String?, Int?>>) {
    val currentDeviceId = deviceState.value.first
    val recipeId = deviceState.value.second

    if (recipeId != null && currentDeviceId != null && DeviceUtils.isRecipeProgressId(currentDeviceId)) {
        // A null current destination matches neither route and returns, so only those two screens
        // switch.
        when {
            controller.currentDestination?.hasRoute<DeviceDestinations.RecipePreview>() == true -> Unit
            controller.currentDestination?.hasRoute<DeviceDestinations.Controls>() == true -> Unit
            else -> return
        }
        // The inclusive popUpTo drops Controls and anything above it, leaving RecipeProgress in
        // their place.
        controller.navigate(DeviceDestinations.RecipeProgress) {
            popUpTo(DeviceDestinations.Controls) {
                inclusive = true
            }
        }
    } else {
        if (controller.currentDestination?.hasRoute<DeviceDestinations.RecipeProgress>() == true) {
            controller.navigate(DeviceDestinations.Controls) {
                popUpTo(DeviceDestinations.RecipeProgress) {
                    inclusive = true
                }
            }
        }
    }
}
