/*
 * Renders the recipe search screen for the current user device, taken from DeviceViewModel; it
 * draws nothing while that device item or its device is missing. On first use it initialises the
 * search ViewModel, then observes the category, loading state, favourites and results. Each result
 * is paired with a flag telling whether its id is among the favourites. Typing updates the query
 * before starting the timed search. The screen shows the result list or, when it is empty, a
 * message chosen by the loading status.
 */
package com.ixleto.iot.presentation.recipes.search

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.presentation.recipes.Recipes
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.utils.LocaleUtils

@Composable
fun SearchCategoriesScreen(
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    recipesGroup: String?,
    recipesType: RecipeType?,
    viewModel: SearchRecipesViewModel,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Returning early emits no UI, so the screen stays blank until the device item and its device
    // are present.
    val value = deviceViewModel.getUserDeviceItem().value ?: return
    val device = value.device ?: return
    var searchText by remember { mutableStateOf("") }

    // Initialises only while the ViewModel has no device, so recomposition does not reset the
    // query, type or group.
    if (viewModel.getDevice() == null) {
        viewModel.init(device, recipesType, recipesGroup)
    }

    val category by viewModel.getCategory().collectAsState()
    val loadingState by viewModel.getLoadingState().observeAsState()
    val favoriteRecipes = viewModel.getFavoriteRecipes().observeAsState().value
    // A missing favourites value becomes an empty list, so every recipe is then flagged as not
    // favourite.
    val favoriteRecipesIds = favoriteRecipes.orEmpty().map { it.id }
    val recipeList by viewModel.getRecipes().observeAsState()
    // Each recipe paired with whether it is among the favourites
    val recipes = recipeList?.map { recipe ->
        recipe to favoriteRecipesIds.contains(recipe.id)
    }
    // The title includes the localized category name only when the name is non-empty; a null
    // category or a blank name gives the plain search title.
    val title = if (category?.name?.isNotEmpty() == true) context.getString(
        R.string.title_search_recipe_options,
        LocaleUtils.getLocalized(category?.name)
    ) else context.getString(R.string.title_search_recipe)

    // Keyed on the loading state, so the effect runs again whenever a new state object arrives; a
    // FAILED state shows a long toast as well as the failure text below.
    LaunchedEffect(loadingState) {
        if (loadingState?.status == Status.FAILED) {
            Toast.makeText(context, context.getString(2131755392), Toast.LENGTH_LONG).show()
        }
    }

    Column {
        SearchView(
            searchText,
            { text ->
                searchText = text
                // The query is stored first so the timed search runs with the new text.
                viewModel.setQuery(text)
                viewModel.searchWithTimer()
            },
            { viewModel.updateSearchFilter() },
            title,
        )
        // recipes is non-null whenever recipeList is non-empty, which is why the non-null
        // assertion below holds.
        if (!recipeList.isNullOrEmpty()) {
            Recipes(recipes!!, deviceHostController, coroutineScope, viewModel::handleFavouriteRecipe)
        } else {
            // No recipes: a message depending on the loading result
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                contentAlignment = Alignment.Center,
            ) {
                // Only SUCCESS, meaning an empty result, and FAILED show text; any other status,
                // including null while loading, leaves the box empty.
                when (loadingState?.status) {
                    Status.SUCCESS -> Text(
                        context.getString(2131755781),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 22.sp,
                    )
                    Status.FAILED -> Text(
                        context.getString(2131755406),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 22.sp,
                    )
                    else -> {}
                }
            }
        }
    }
}
