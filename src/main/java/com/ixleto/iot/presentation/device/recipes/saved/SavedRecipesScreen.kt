/*
 * Shows the saved recipes of one kind (viewed, postponed or favourite) for the current device,
 * with a search action in the top bar. The device comes from the shared DeviceViewModel and is
 * handed once to SavedRecipesViewModel, which supplies a flow of saved recipes and live
 * favourites. The screen filters the recipes by type and device, pairs each with a favourite flag,
 * and shows either a "nothing found" message or the list.
 */
package com.ixleto.iot.presentation.device.recipes.saved

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.recipes.SavedRecipes
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.getAsDeviceType
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun SavedRecipesScreen(
    deviceHostController: NavHostController,
    savedRecipeType: SavedRecipeType?,
    recipeType: RecipeType?,
    deviceViewModel: DeviceViewModel,
    viewModel: SavedRecipesViewModel
) {
    val context = LocalContext.current
    val lifeCycle = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // Until the device live data holds a value, observeAsState yields null and the screen renders
    // nothing.
    val device = deviceViewModel.userDeviceItem.observeAsState().value?.device ?: return

    // Init runs whenever the view model has no device, and this guard stops recompositions from
    // calling it again once one is set.
    if (viewModel.device == null) {
        viewModel.init(device, recipeType)
    }

    // Keying remember on recipeType keeps the same flow across recompositions. The empty initial
    // list means the "nothing found" text can show until the first emission.
    val savedRecipes = remember(viewModel.recipeType) { viewModel.getSavedRecipesFlow() }.collectAsState(initial = emptyList())
    // Recipes of the requested type that are not restricted to other device types
    val filteredSavedRecipes =
        savedRecipes.value.filter { it.type == savedRecipeType && (it.devices.isNullOrEmpty() || it.devices!!.contains(device.getAsDeviceType())) }
    val favorites = viewModel.favoriteRecipes.observeAsState().value
    // Before favourites arrive the id list is empty, so every recipe is flagged as not favourite.
    val favoriteIds =
        favorites?.map { it.id }.orEmpty()
    // For example, favourite ids [3] and recipes with ids 3 and 5 give (recipe 3, true) and
    // (recipe 5, false).
    val recipes = filteredSavedRecipes.map {
        it to (it.id in favoriteIds)
    }

    // A null savedRecipeType gives an empty title. The filter above then keeps only recipes whose
    // type is also null.
    val title = when (savedRecipeType) {
        SavedRecipeType.VIEWED -> context.getString(R.string.viewed)
        SavedRecipeType.POSTPONED -> context.getString(R.string.postponed)
        SavedRecipeType.FAVOURITE -> context.getString(R.string.favorites)
        else -> ""
    }

    CommonScreen(
        title = title,
        actions = {
            IconButton(
                onClick = {
                    deviceHostController.navigate(DeviceDestinations.SearchRecipes(recipeType))
                }
            ) {
                Icon(Icons.Default.Search, contentDescription = null)
            }
        },
        content = {
            if (filteredSavedRecipes.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = context.getString(R.string.nothing_found),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 22.sp
                    )
                }
            } else {
                // Favourite toggles go to the view model, and new favourite data recomposes the
                // flags.
                SavedRecipes(
                    recipes,
                    deviceHostController,
                    scope,
                    viewModel::handleFavouriteRecipe
                )
            }
        }
    )
}
