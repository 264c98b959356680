/*
 * Shows the recipes of one category for the device held by the device view model. The body
 * switches between the recipe list and status placeholders. The composable first reads the device
 * and initializes the category view model once. It then observes the view model's category,
 * loading status, favourites and recipes. The list is drawn whenever recipes are present, whatever
 * the loading status. Failures raise a toast, and when there are no recipes they also show an
 * error text with a retry button.
 */
package com.ixleto.iot.presentation.recipes.category

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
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
fun CategoryRecipesScreen(deviceHostController: NavHostController, deviceViewModel: DeviceViewModel,
                             category: String?, recipeType: RecipeType?, viewModel: CategoryRecipesViewModel
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Nothing is composed until the device live data holds an item with a device; the early return
    // leaves this pass of the screen empty.
    val device = deviceViewModel.userDeviceItem.observeAsState().value?.device ?: return
    // A null device in the view model marks that init has not run yet, so recompositions do not
    // initialize again; a null category skips init, and the screen then shows whatever state the
    // view model already holds.
    if (viewModel.device == null && category != null) {
        viewModel.init(device, recipeType, category)
    }

    val categoryState = viewModel.category.collectAsState()
    val loadingStatus = viewModel.loadingState.observeAsState()
    // Null until favourites have emitted, in which case every recipe below is paired with false.
    val favouriteIds = viewModel.favoriteRecipes.observeAsState().value?.map { it.id }
    val recipesState = viewModel.recipes.observeAsState()
    // Each recipe paired with whether it is among the saved favourites
    val recipes = recipesState
        .value
        ?.map { it to (favouriteIds?.contains(it.id) ?: false) }

    // Keyed on the status value, so the toast shows once per new status rather than on every
    // recomposition; statuses other than FAILED do nothing here.
    LaunchedEffect(loadingStatus.value) {
        if (loadingStatus.value?.status == Status.FAILED)
            Toast.makeText(context, context.getString(R.string.error_generic), Toast.LENGTH_LONG).show()
    }

    val scaffoldState = rememberScaffoldState(
        drawerState = rememberDrawerState(DrawerValue.Open)
    )

    // The title falls back to an empty string when the category, its name or its localized text is
    // null. The single top-bar action navigates to "search_recipes/{category}/{recipe type name}",
    // and a null category or type is written as "null" by the string template, e.g.
    // "search_recipes/soups/null".
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    Text(LocaleUtils.getLocalized(categoryState.value?.name) ?: "")
                },
                backgroundColor = MaterialTheme.colors.background,
                contentColor = MaterialTheme.colors.onBackground,
                actions = {
                    IconButton(onClick = { deviceHostController.navigate("search_recipes/${category}/${recipeType?.name}") }) {
                        Icon(
                            imageVector = Icons.Default.Menu, contentDescription = "More"
                        )
                    }
                },
            )
        },
        contentColor = contentColorFor(MaterialTheme.colors.background),
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(top = padding.calculateTopPadding())
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // Recipes take priority over any status, so earlier results stay visible while a
                // refresh runs or after it fails. The non-empty check on recipesState also
                // guarantees that the derived recipes list is non-null for the !! below.
                !recipesState.value.isNullOrEmpty() -> Recipes(
                    recipes = recipes!!,
                    hostController = deviceHostController,
                    coroutineScope = coroutineScope,
                    onFavouriteSwitched = viewModel::handleFavouriteRecipe
                )
                else -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.surface),
                    contentAlignment = Alignment.Center,
                ) {
                    // Only reached with a null or empty recipe list. The status picks the
                    // placeholder, and a null status leaves the surface box empty.
                    when (loadingStatus.value?.status) {
                        Status.FAILED -> Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = context.getString(R.string.screen_load_error),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 22.sp
                            )
                            // Retry only calls refresh once a category has been loaded; before
                            // that, tapping does nothing.
                            IconButton(onClick = {
                                if (categoryState.value != null) {
                                    viewModel.refresh()
                                }
                            }) {
                                Icon(
                                    imageVector = Icons.Default.Refresh, contentDescription = "Refresh"
                                )
                            }
                        }
                        Status.RUNNING -> CircularProgressIndicator(color = MaterialTheme.colors.onBackground)
                        // A successful load that produced no recipes means the category is empty,
                        // so a message is shown instead of the list.
                        Status.SUCCESS -> Text(
                            text = context.getString(R.string.no_recipes),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 22.sp
                        )
                        else -> {}
                    }
                }
            }
        }
    }
}
