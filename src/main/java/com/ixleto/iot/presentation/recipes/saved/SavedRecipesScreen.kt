/*
 * Builds the saved-recipes screen for the device that the device view model currently holds.
 * Nothing is drawn until that device is known. The screen then initialises the recipes view model
 * if needed and filters its saved-recipe flow by kind and by device fit. Each kept recipe is
 * paired with a favourite flag taken from a second observed source. A scaffold, titled by the
 * saved kind, shows the paired list and hands favourite toggling back to the view model; if
 * nothing passes the filter, it shows a message instead.
 */
package com.ixleto.iot.presentation.recipes.saved

import E.DrawerValue
import E.Scaffold
import E.Text
import E.TopAppBar
import E.contentColorFor
import E.rememberDrawerState
import E.rememberScaffoldState
import E1.v_2
import J.MaterialTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.recipes.SavedRecipes
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.asDeviceType

@Composable
fun SavedRecipesScreen(
    deviceHostController: v_2,
    savedRecipeType: SavedRecipeType?,
    recipeType: RecipeType?,
    deviceViewModel: DeviceViewModel,
    viewModel: SavedRecipesViewModel
) {
    // Used only for string lookups: the title and the empty-list message.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered across recompositions and handed to SavedRecipes.
    val scope = rememberCoroutineScope()

    // While either the observed item or its device is null, the composable returns and draws
    // nothing. A later emission recomposes it and continues past here.
    val userDeviceVal = deviceViewModel.userDeviceItem.observeAsState().value ?: return
    val selectedDevice = userDeviceVal.device ?: return

    // init runs only while viewModel.device is null, so recompositions after it is set skip this
    // call.
    if (viewModel.device == null) {
        viewModel.init(selectedDevice, recipeType)
    }

    // With an empty initial value, the first frames show the empty-list message until the flow
    // emits.
    val allRecipes by viewModel.getSavedRecipesFlow()
        .collectAsState(initial = emptyList())

    // Recipes of the requested kind that have no device restriction or suit the selected device
    val filteredRecipes = allRecipes.filter { recipe ->
        recipe.type == savedRecipeType &&
                (recipe.devices.isNullOrEmpty() ||
                        recipe.devices!!.contains(selectedDevice.asDeviceType))
    }

    // Before the first emission favIds is null, so every recipe is paired with false.
    val favoriteRecipes by viewModel.getFavoriteRecipes().observeAsState()
    val favIds = favoriteRecipes?.map { it.id }

    // Example: recipes with ids 1 and 2 and favIds [2] give (recipe 1, false) and (recipe 2,
    // true).
    val recipeItems = filteredRecipes.map { recipe ->
        recipe to (favIds?.contains(recipe.id) == true)
    }

    // The drawer is created in the Open state and remembered with the scaffold state.
    val drawerState = rememberDrawerState(DrawerValue.Open)
    val scaffoldState = rememberScaffoldState(drawerState = drawerState)

    // A null or unlisted kind gives an empty title.
    val title = when (savedRecipeType) {
        SavedRecipeType.FAVOURITE -> context.getString(R.string.favorite_recipe)
        SavedRecipeType.VIEWED -> context.getString(R.string.recently_viewed)
        SavedRecipeType.POSTPONED -> context.getString(R.string.postponed)
        else -> ""
    }

    // The content colour is derived from the same scheme value used as the top bar background.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(title) },
                backgroundColor = MaterialTheme.colorScheme.W(),
                contentColor = MaterialTheme.colorScheme.D()
            )
        },
        contentColor = contentColorFor(MaterialTheme.colorScheme.W())
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .padding(top = paddingValues.calculateTopPadding())
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // Same size as recipeItems, since each filtered recipe gets exactly one pair.
            if (filteredRecipes.isNotEmpty()) {

                // handleFavouriteRecipe is passed as a function reference, so favourite changes go
                // through the view model.
                SavedRecipes(
                    recipeItems,
                    deviceHostController,
                    scope,
                    viewModel::handleFavouriteRecipe
                )

            } else {

                // Nothing saved yet: a centred message instead of the list
                Box(
                    modifier = Modifier
                        .padding(top = paddingValues.calculateTopPadding())
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.N()),
                    contentAlignment = Alignment.Center
                ) {

                    // The same text appears whether nothing is saved or the flow has not emitted
                    // yet.
                    Text(
                        text = context.getString(R.string.something_went_wrong),
                        color = MaterialTheme.colorScheme.D(),
                        fontSize = 22.sp,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                }

            }
        }
    }
}
