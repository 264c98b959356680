package com.ixleto.iot.presentation.device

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
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.presentation.DefaultAnimation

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
    fun navigateToCategoryRecipes(category: Category?, recipeType: RecipeType) {
        navController.navigate(
            DeviceDestinations.CategoryRecipes(
                recipeType = recipeType,
                categoryId = category?.id
            )
        )
    }

    fun navigateToSavedRecipes(savedRecipeType: SavedRecipeType, recipeType: RecipeType) {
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
            val viewModel: DeviceVoiceViewModel = DeviceViewModel.hiltGenericDevVM(deviceViewModel)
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
            val viewModel: DeviceNotificationsViewModel = DeviceViewModel.hiltGenericDevVM(deviceViewModel)
            DeviceNotificationsScreen(
                activity,
                viewModel
            )
        }
    }

    composable<DeviceDestinations.DebugLogs> {
        DefaultAnimation {
            // No screen-specific view model is created here. The screen works only from the shared
            // device view model.
            DebugDeviceLogsScreen(deviceViewModel)
        }
    }
}
