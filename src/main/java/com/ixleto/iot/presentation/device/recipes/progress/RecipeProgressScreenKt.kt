/*
 * Shows the progress of a running recipe on the device held by a DeviceViewModel, and splits a
 * recipe variation's steps into groups. RecipeProgressScreen gives RecipeProgressViewModel the
 * device item flow and the send-commands callback. It then works out the selected variation id and
 * reloads the recipe whenever that id changes. The view model's loading status decides whether the
 * progress content, an error with a retry button, or a spinner is drawn. The close action either
 * stops the recipe at once or first opens the add-to-favourites dialog.
 */
package com.ixleto.iot.presentation.device.recipes.progress

import kotlinx.coroutines.flow.filterNotNull
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.TempValues
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.Step
import com.gardaria.core.data.model.Variation
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.ext.emptyUUID
import com.gardaria.core.ext.getCurrentAppNavController
import com.gardaria.core.utils.DeviceUtils

@Composable
fun RecipeProgressScreen(deviceViewModel: DeviceViewModel, viewModel: RecipeProgressViewModel) {
    val navController = getCurrentAppNavController()
    val context = LocalContext.current

    // This runs on every recomposition, and only non-null device items reach the view model
    // through the filtered flow.
    viewModel.init(deviceViewModel.userDeviceItem.asFlow().filterNotNull(), deviceViewModel::sendCommands, deviceViewModel)

    val loadingState by viewModel.loadingState.observeAsState()
    val favouriteRecipes by viewModel.favouriteRecipes.collectAsState()
    val userDeviceItem by deviceViewModel.userDeviceItem.observeAsState()
    val deviceState by deviceViewModel.getDeviceStateLive(true).observeAsState()

    var showAddToFavouritesDialog by remember { mutableStateOf(false) }

    val device = userDeviceItem?.device
    val mac = userDeviceItem?.userDevice?.mac

    // Evo devices keep the selected variation locally, others report it in their state
    val variationId by remember(device, mac, deviceState) {
        // This is recomputed whenever deviceState, device or mac changes, so loadRecipe re-runs
        // when the variation id changes.
        mutableStateOf(
            if (DeviceUtils.isEvoDevice(device)) {
                // The as? cast turns a missing or non-String value into null. The other branch
                // also maps the empty UUID to null, so loadRecipe gets null when no variation is
                // selected.
                TempValues.getInstance()["variationId-$mac"] as? String
            } else {
                (deviceState?.get("RecipeVariationId") as? String)
                    ?.takeIf { it != emptyUUID.toString() }
            }
        )
    }

    // When variationId changes, the effect cancels the previous loadRecipe coroutine and starts a
    // new one. It also runs once on first composition, even when the id is null.
    LaunchedEffect(variationId) {
        viewModel.loadRecipe(variationId)
    }

    // The effect is keyed on the whole loading state, so a toast appears each time a new state
    // with FAILED status arrives.
    LaunchedEffect(loadingState) {
        if (loadingState?.status == Status.FAILED) {
            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
        }
    }

    val recipe by viewModel.recipe.observeAsState()
    // Both favouriteRecipes and recipe are read through State delegates, so the derived value
    // updates when either one changes. It is true when any favourite has the recipe's id.
    val isFavourite by remember {
        derivedStateOf { favouriteRecipes.any { it.id == recipe?.id } }
    }

    val onBack: () -> Unit = { navController.popBackStack() }
    // The recipe is stopped first, and only then is the postponed recipe removed.
    val onStop: () -> Unit = {
        viewModel.handleStopRecipeClick()
        viewModel.removePostponedRecipe()
    }

    // The user's own device title wins, and the device name is the fallback.
    val title = userDeviceItem?.userDevice?.title ?: userDeviceItem?.device?.name

    CommonScreen(
        title = title,
        onBackClick = onBack,
        actions = {
            IconButton(onClick = {
                if (!isFavourite) {
                    // A recipe that is not yet a favourite opens the dialog instead of stopping.
                    // The dialog is handed onStop so it can finish the stop itself.
                    showAddToFavouritesDialog = true
                } else {
                    onStop()
                }
            }) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        },
        content = {
            when (loadingState?.status) {
                // Only these three statuses draw content, so a null state or any other status
                // leaves the area empty.
                Status.SUCCESS -> {
                    // The trailing lambda lets the progress content open the same
                    // add-to-favourites dialog as the close action.
                    RecipeProgress(viewModel, deviceViewModel, onStop, onBack) {
                        showAddToFavouritesDialog = true
                    }
                }

                Status.FAILED -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = context.getString(R.string.error_occurred),
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 22.sp,
                                textAlign = TextAlign.Center,
                            )
                            // Retrying goes through the view model, which updates loadingState,
                            // and that switches this content back to the spinner or the result.
                            IconButton(onClick = { viewModel.refresh() }) {
                                Icon(Icons.Default.Refresh, contentDescription = null)
                            }
                        }
                    }
                }

                Status.RUNNING -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }

                else -> Unit
            }
        },
    )

    // The dialog sits outside CommonScreen, and its dismiss callback clears the flag so the dialog
    // leaves composition.
    if (showAddToFavouritesDialog) {
        AddToFavouritesAlertDialog(viewModel, onStop) {
            showAddToFavouritesDialog = false
        }
    }
}

/**
 * Each pair holds the original index of a group's first step and that group's steps. For steps A,
 * B(auto), C(auto), D, E(auto), the result is (0,[A,B,C]) and (3,[D,E]). Null steps give an empty
 * list.
 */
fun groupedSteps(selectedVariation: Variation): ArrayList<Pair<Int, List<Step>>> {
    val steps = selectedVariation.steps ?: arrayListOf()
    val grouped = ArrayList<Pair<Int, List<Step>>>()
    var currentStepList = ArrayList<Step>()
    var startIndex = 0

    // A non-auto step starts a new group; auto steps join the current one
    for (i in steps.indices) {
        val step = steps[i]
        // The isNotEmpty check stops a leading non-auto step from adding an empty group. Leading
        // auto steps form their own group at index 0.
        if (!step.isAuto && currentStepList.isNotEmpty()) {
            grouped.add(Pair(startIndex, currentStepList))
            // A new list is created rather than clearing the old one, because the old list is
            // already stored in grouped.
            currentStepList = ArrayList()
            startIndex = i
        }
        currentStepList.add(step)
    }

    // This flushes the last open group, which is empty only when there are no steps.
    if (currentStepList.isNotEmpty()) {
        grouped.add(Pair(startIndex, currentStepList))
    }
    return grouped
}
