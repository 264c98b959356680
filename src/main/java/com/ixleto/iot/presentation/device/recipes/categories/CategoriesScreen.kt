/*
 * Shows the recipe categories screen for the current device. It waits for the device from the
 * shared device view model, sets up the categories view model once, then watches its categories,
 * saved recipes and loading state. When categories are present, changeCategories merges them with
 * saved-recipe shortcuts and hands them to the Categories list, whose callbacks lead to category
 * or saved-recipe navigation. Otherwise a centred placeholder reflects the loading status. The top
 * bar offers search through the device navigation host.
 */
package com.ixleto.iot.presentation.device.recipes.categories

import androidx.compose.runtime.livedata.observeAsState
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.categories.CategoriesViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.recipes.Categories
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.core.network.Status
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.res.stringResource

@Composable
fun CategoriesScreen(
    deviceHostController: NavHostController,
    type: RecipeType?,
    deviceViewModel: DeviceViewModel,
    viewModel: CategoriesViewModel,
    navigateToCategoryRecipes: (Category, RecipeType?) -> Unit,
    navigateToSavedRecipes: (SavedRecipeType, RecipeType?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userDeviceItem by deviceViewModel.userDeviceItem.observeAsState()
    // Composes nothing until both the device item and its device are available; a later LiveData
    // emission recomposes and passes this point.
    val device = userDeviceItem?.device ?: return
    // The guard skips init whenever viewModel.device is already set, so a type passed on a later
    // composition is not applied to the view model.
    if (viewModel.device == null)
        viewModel.init(device, type)

    val categories by viewModel.categories.observeAsState()
    val loadingState by viewModel.loadingState.observeAsState()
    val savedRecipes by viewModel.savedRecipes.observeAsState()

    LaunchedEffect(loadingState) {
    }
    CommonScreen(
        title = stringResource(R.string.categories),
        actions = {
            CategoriesTopBarActions(deviceHostController, type)
        },
        content = {
            CategoriesContent(
                categories,
                savedRecipes,
                scope,
                type,
                navigateToCategoryRecipes,
                navigateToSavedRecipes,
                loadingState,
                context,
                viewModel
            )
        },
    )
}

@Composable
private fun CategoriesTopBarActions(
    deviceHostController: NavHostController,
    type: RecipeType?
) {
    IconButton(
        onClick = { navigateToSearchRecipes(deviceHostController, type) },
    ) {
        Text(text = stringResource(id = R.string.search))
    }
}

@Composable
private fun CategoriesContent(
    categories: List<Category>?,
    savedRecipes: List<SavedRecipe>?,
    scope: CoroutineScope,
    type: RecipeType?,
    navigateToCategoryRecipes: (Category, RecipeType?) -> Unit,
    navigateToSavedRecipes: (SavedRecipeType, RecipeType?) -> Unit,
    loadingState: NetworkState?,
    context: Context,
    model: CategoriesViewModel
) {
    // A null list and an empty list both fall through to the status placeholder.
    if (categories != null && categories.isNotEmpty()) {
        Categories(
            changeCategories(categories, savedRecipes ?: emptyList()),
            scope,
            type,
            { item, t -> (item as? CategoryItem)?.let { navigateToCategoryRecipes(it.category, t) } },
            { item, t -> navigateToSavedRecipes(item.savedRecipeType, t) }
        )
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // A null state, or any status not matched below, leaves the box empty.
            when (loadingState?.status) {
                // Loading finished but produced no categories.
                Status.SUCCESS -> {
                    Text(
                        context.getString(R.string.nothing_found),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        fontSize = 22.sp
                    )
                }

                Status.FAILED -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            context.getString(R.string.failed_to_load_recipes),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 22.sp
                        )
                        IconButton(
                            onClick = model::refresh,
                        ) {
                            Text(text = stringResource(id = R.string.update))
                        }
                    }
                }

                Status.RUNNING -> {
                    CircularProgressIndicator()
                }

                else -> {}
            }
        }
    }
}

/**
 * Opens the search destination, passing the same recipe type the screen was opened with, which may
 * be null.
 */
private fun navigateToSearchRecipes(
    deviceHostController: NavHostController,
    type: RecipeType?
) {
    deviceHostController.navigate(DeviceDestinations.SearchRecipes(type))
}

/**
 * Places at most one shortcut per saved type, always in the order favourites, postponed, viewed,
 * followed by every category in input order. Example: saved types [VIEWED, FAVOURITE, VIEWED] with
 * categories [A, B] give [FavoritesItem, ViewedItem, CategoryItem(A), CategoryItem(B)].
 */
fun changeCategories(
    categories: List<Category>,
    savedRecipes: List<SavedRecipe>
): ArrayList<CategoriesItem> {
    return ArrayList<CategoriesItem>().apply {
        // Only whether a recipe of this type exists matters; how many there are does not.
        if (savedRecipes.firstOrNull { it.type == SavedRecipeType.FAVOURITE } != null)
            add(FavoritesItem())
        if (savedRecipes.firstOrNull { it.type == SavedRecipeType.POSTPONED } != null)
            add(PostponedItem())
        if (savedRecipes.firstOrNull { it.type == SavedRecipeType.VIEWED } != null)
            add(ViewedItem())
        // Categories are wrapped one to one, so duplicates in the input stay duplicated.
        categories.forEach {
            add(CategoryItem(it))
        }
    }
}
