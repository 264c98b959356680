/*
 * Shows a recipe search screen for the current device, optionally narrowed to a category and
 * recipe type. It returns without drawing anything until the device view model holds a device,
 * then hands that device to the search view model once. After that it observes the category,
 * loading state, favorites and results. Typing stores the query and starts a timed search, while
 * the keyboard search action calls updateSearchFilter directly. The body shows an error, empty or
 * progress state, or the recipe list with each recipe flagged as favorite or not.
 */
package com.ixleto.iot.presentation.device.recipes.search

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel
import com.ixleto.iot.presentation.device.recipes.Recipes
import com.ixleto.iot.presentation.home.HomeContentSize
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.LocaleUtils

@Composable
fun SearchCategoriesScreen(
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    categoryId: String?,
    type: RecipeType?,
    viewModel: SearchRecipesViewModel,
    navigateBack: () -> Unit,
) {
    val context = LocalContext.current
    val deviceNavController = LocalDeviceNavController.current
    val coroutineScope = rememberCoroutineScope()

    // Returning here skips the whole layout, so the screen stays blank while the observed item or
    // its device is null.
    val device = deviceViewModel.userDeviceItem.observeAsState().value?.device ?: return

    // viewModel.device is the guard, so init runs only while the view model has no device yet, not
    // on every recomposition.
    if (viewModel.device == null) {
        viewModel.init(device, type, categoryId)
    }
    val category = viewModel.category.collectAsState()
    val state = viewModel.loadingState.observeAsState()
    val favorites = viewModel.favoriteRecipes.observeAsState()
    val recipes = viewModel.recipes.observeAsState()
    val query = remember { mutableStateOf("") }
    // Favorite ids are matched by recipe id. For example, favorites a and c with results a and b
    // give (a, true) and (b, false). Before favorites load, savedRecipes is null and every flag is
    // false.
    val savedRecipes = favorites.value?.map { it.id }
    val homeItems = recipes.value?.map { recipe ->
        Pair(recipe, savedRecipes?.contains(recipe.id) == true)
    }

    val categoryName = category.value?.name
    // A null or empty category name gives the plain search placeholder. Otherwise the localized
    // category name is put into the category-specific placeholder text.
    val subtitle = when {
        categoryName == null || categoryName.isEmpty() -> {
            context.getString(R.string.search)
        }
        else -> {
            context.getString(R.string.search_in_category, LocaleUtils.getLocalized(category.value?.name))
        }
    }
    // The effect is keyed on the status, so the toast appears once each time the status changes to
    // FAILED, not on every recomposition.
    LaunchedEffect(state.value?.status) {
        if (state.value?.status == Status.FAILED) {
            Toast.makeText(context, R.string.error_loading, Toast.LENGTH_LONG).show()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(HomeContentSize.getHomeCurrentSizes().bottomNavHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Falls back to navigateBack when the device navigation stack cannot be popped
            IconButton(onClick = {
                if (deviceNavController != null && !deviceNavController.popBackStack()) navigateBack()
            }) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            // The query is stored both in local state, which feeds the text field, and in the view
            // model before searchWithTimer reads it.
            SearchView(
                value = query.value,
                setValue = { value ->
                    query.value = value
                    viewModel.query = query.value
                    viewModel.searchWithTimer()
                },
                onSearch = {
                    viewModel.updateSearchFilter()
                },
                placeholder = subtitle
            )
        }

        when {
            // Empty and not-yet-loaded results share this branch, and the loading status decides
            // which of them is shown.
            recipes.value.isNullOrEmpty() -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // A null status, or any status besides these three, leaves the centered box empty.
                when (state.value?.status) {
                    Status.FAILED -> Text400(
                        context.getString(R.string.failed_to_load_recipes),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center
                    )

                    Status.SUCCESS -> {
                        Text400(
                            context.getString(R.string.nothing_found),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 22.sp,
                            textAlign = TextAlign.Center
                        )
                    }

                    Status.RUNNING -> {
                        CircularProgressIndicator()
                    }

                    else -> Unit
                }
            }

            else -> {
                // Only non-empty recipes reach this branch, and homeItems is mapped from that same
                // value, so it is non-null here.
                Recipes(
                    homeItems!!,
                    deviceHostController,
                    coroutineScope,
                    handleFavouriteRecipe = { recipe ->
                        viewModel.handleFavouriteRecipe(recipe)
                    }
                )
            }
        }
    }
}
