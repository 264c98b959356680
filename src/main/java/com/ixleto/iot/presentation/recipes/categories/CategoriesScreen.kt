/*
 * Shows the recipe categories screen for the current device, with a top bar whose search action
 * opens recipe search. It waits for the device view model to supply a device, initialises the
 * categories view model with it, then observes that model's categories, loading state and saved
 * recipes. When categories exist, changeCategories merges them with saved-recipe shortcuts into
 * the rows given to Categories. Otherwise the loading status chooses a spinner, an empty-result
 * message or an error with a retry button. A failed load also raises a toast.
 */
package com.ixleto.iot.presentation.recipes.categories

import android.widget.Toast

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.ixleto.iot.R
import com.ixleto.iot.presentation.recipes.Categories
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.domain.core.network.Status

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoriesScreen(
    deviceHostController: NavHostController,
    recipeType: RecipeType?,
    deviceViewModel: DeviceViewModel,
    viewModel: CategoriesViewModel,
    navigateToCategoryRecipes: (category: Category, recipeType: RecipeType?) -> Unit,
    navigateToSavedRecipes: (savedRecipeType: SavedRecipeType, recipeType: RecipeType?) -> Unit
) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    // Nothing is drawn until the device LiveData holds an item with a non-null device; a later
    // emission recomposes and passes this point.
    val userDeviceItem = deviceViewModel.userDeviceItem.observeAsState().value ?: return
    val device = userDeviceItem.device ?: return

    // init runs only while viewModel.device is null, so recompositions after the device is set
    // skip it.
    if (viewModel.device == null) {
        viewModel.init(device, recipeType)
    }

    val categories by viewModel.categories.observeAsState()
    val networkState by viewModel.loadingState.observeAsState()
    val savedRecipes by viewModel.savedRecipes.observeAsState()

    // Keyed on the state value, so the toast appears once per new FAILED state rather than on
    // every recomposition.
    LaunchedEffect(networkState) {
        if (networkState?.status == Status.FAILED) {
            Toast.makeText(
                context,
                context.getString(R.string.errorHint),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    Scaffold(topBar = {
        TopAppBar(title = {
            Text(context.getString(R.string.choose_menu_title))
        }, actions = {
            IconButton(onClick = {
                deviceHostController.navigate(
                    "search_recipes/null/${recipeType?.name}"
                )
            }) {
                Icon(Icons.Default.Search, contentDescription = null)
            }
        })
    }) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding()),
            contentAlignment = Alignment.TopStart
        ) {
            // A non-empty category list is shown whatever the loading status is; the status only
            // decides what fills the empty area.
            if (!categories.isNullOrEmpty()) {
                Categories(
                    changeCategories(categories!!, savedRecipes ?: listOf()),
                    coroutineScope,
                    recipeType,
                    navigateToCategoryRecipes,
                    navigateToSavedRecipes
                )
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    when (networkState?.status) {
                        // The load finished but returned no categories.
                        Status.SUCCESS -> {
                            Text(
                                context.getString(R.string.torrential_error_message),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                fontSize = 22.sp
                            )
                        }
                        Status.FAILED -> {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    context.getString(R.string.error_message), modifier = Modifier.padding(
                                        horizontal = 16.dp
                                    ),
                                    fontSize = 22.sp
                                )

                                // Retries the load; the observed loading state then drives the
                                // spinner or the result.
                                IconButton(onClick = {
                                    viewModel.refresh()
                                }) {
                                    Icon(Icons.Default.Refresh, contentDescription = null)
                                }
                            }
                        }
                        Status.RUNNING -> {
                            CircularProgressIndicator()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the rows in a fixed order: favourites, postponed and viewed shortcuts, then one row per
 * category in input order. For example, two FAVOURITE and one VIEWED saved recipe plus categories
 * [A, B] give [FavoritesItem, ViewedItem, CategoryItem(A), CategoryItem(B)].
 */
fun changeCategories(
    categories: List<Category>,
    savedRecipes: List<SavedRecipe>
): ArrayList<CategoriesItem> {
    val list = ArrayList<CategoriesItem>()

    // A shortcut is added once however many saved recipes have that type, and it is left out when
    // none do.
    if (savedRecipes.any { it.type == SavedRecipeType.FAVOURITE }) {
        list.add(FavoritesItem())
    }
    if (savedRecipes.any { it.type == SavedRecipeType.POSTPONED }) {
        list.add(PostponedItem())
    }
    if (savedRecipes.any { it.type == SavedRecipeType.VIEWED }) {
        list.add(ViewedItem())
    }

    // Categories are appended after all shortcuts, so the shortcuts always lead the list.
    categories.forEach {
        list.add(CategoryItem(it))
    }


    return list
}
