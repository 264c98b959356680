/*
 * Shows the recipes of one category for the device that the device view model currently holds.
 * Once a device is present, the category view model is set up a single time. Its recipes are then
 * paired with the saved favourites. The screen then picks either a status view (loading, empty or
 * failed) or the recipe list. A search action in the top bar opens recipe search with the same
 * recipe type.
 */
package com.ixleto.iot.presentation.device.recipes.category

import androidx.compose.runtime.livedata.observeAsState
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.recipes.Recipes
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.localize
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.presentation.widgets.text.Text400

/**
 * Renders nothing at all until the observed user device item carries a device, so the body below
 * always has a non-null device to work with.
 */
@Composable
fun CategoryRecipesScreen(
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    deviceId: String?,
    type: RecipeType?,
    viewModel: CategoryRecipesViewModel,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The initial value is null, so the first composition shows an empty screen until the LiveData
    // emits.
    val userDeviceItem by deviceViewModel.userDeviceItem.observeAsState(null)

    userDeviceItem?.device?.let { device ->

        if (viewModel.device == null && deviceId != null) {
            // The null check on viewModel.device makes init run once per view model rather than on
            // every recomposition. If deviceId is null, init is never called.
            viewModel.init(device, type, deviceId)
        }

        val category: Category? by viewModel.category.collectAsState()
        val loadingState: NetworkState? by viewModel.loadingState.observeAsState(null)
        val recipes: List<Recipe>? by viewModel.recipes.observeAsState(null)
        val favouriteRecipes: List<SavedRecipe>? by viewModel.favouriteRecipes.observeAsState(null)

        // If favourites have not been loaded yet this is null, and every recipe below is then
        // marked as not favourite.
        val favouriteRecipeIds = favouriteRecipes?.map { it.id }

        // Pairs each recipe with whether its id is among the favourite ids, e.g. recipes [A, B]
        // with favourites [B] give [(A, false), (B, true)]. A null recipe list gives an empty
        // list.
        val recipesWithFavourite: List<Pair<Recipe, Boolean>> =
            recipes?.map { Pair(it, favouriteRecipeIds?.contains(it.id) == true) }
                ?: emptyList()

        // Keyed on the loading state, so the toast shows once each time a new state arrives and
        // not again on plain recompositions.
        LaunchedEffect(loadingState) {
            if (loadingState?.status == Status.FAILED) {
                Toast.makeText(context, R.string.failed_to_load_recipes, Toast.LENGTH_SHORT).show()
            }
        }

        // Uses the generic recipes title until a category with a name has been loaded.
        val title = category?.name?.localize() ?: stringResource(R.string.recipes)

        // A retry tap does nothing while the category is still null.
        fun refreshIfCategoryLoaded() {
            category?.let { viewModel.refresh() }
        }

        CommonScreen(
            title = title,
            actions = {
                addSearchButton(deviceHostController, type)
            }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // A null or empty list shows the status view. A non-empty list is shown whatever
                // the status, so existing recipes stay visible while a refresh is running.
                if (recipes.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        when (loadingState?.status) {

                            // Success with no recipes means the category has nothing to show.
                            Status.SUCCESS -> {
                                val nothingFound = context.getString(R.string.nothing_found)
                                Text(
                                    nothingFound,
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 22.sp,
                                )
                            }

                            // Failure with no recipes shows a message and a retry button, in
                            // addition to the toast raised above.
                            Status.FAILED -> {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    val failedToLoad = context.getString(R.string.failed_to_load_recipes)
                                    Text400(
                                        failedToLoad,
                                        Modifier.padding(horizontal = 16.dp),
                                        fontSize = 22.sp,
                                    )
                                    IconButton(onClick = { refreshIfCategoryLoaded() }) {
                                        Icon(Icons.Default.Refresh, contentDescription = null)
                                    }
                                }
                            }

                            Status.RUNNING -> {
                                CircularProgressIndicator(color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }

                            else -> {
                            }
                        }
                    }
                } else {
                    // Favourite toggling from the list is handed to the view model with whatever
                    // value Recipes passes back.
                    Recipes(
                        recipesWithFavourite,
                        deviceHostController,
                        coroutineScope,
                        { viewModel.handleFavouriteRecipe(it) },
                    )
                }
            }
        }
    }
}

/**
 * Declared on RowScope so it can be placed in the top bar's actions row.
 */
@Composable
private fun RowScope.addSearchButton(
    deviceHostController: NavHostController,
    type: RecipeType?,
) {
    IconButton(onClick = { navigateToSearchRecipes(deviceHostController, type) }) {
        Icon(Icons.Default.Search, contentDescription = null)
    }
}

/**
 * Opens the search destination with the screen's recipe type, which may be null.
 */
private fun navigateToSearchRecipes(
    deviceHostController: NavHostController,
    type: RecipeType?,
) = deviceHostController.navigate(
    DeviceDestinations.SearchRecipes(type)
)
