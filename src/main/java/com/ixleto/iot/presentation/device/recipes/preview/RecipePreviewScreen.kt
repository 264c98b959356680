/*
 * Shows a device's recipe preview. On first composition it asks the view model to load the recipe
 * for deviceId, then shows a spinner, an error with a retry button, or the preview, depending on
 * the loading status. When loading succeeds, the recipe's variations become a sorted list of
 * key/value pairs. That list is stored on the view model and one entry is picked as
 * selectedVariation, and the steps shown are derived from that pick.
 */
package com.ixleto.iot.presentation.device.recipes.preview

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.domain.core.network.Status

@Composable
fun RecipePreviewScreen(
    deviceViewModel: DeviceViewModel,
    deviceId: String?,
    viewModel: RecipePreviewViewModel,
) {
    val context = LocalContext.current

    val loadingState by viewModel.loadingState.observeAsState()
    val recipe by viewModel.recipe.observeAsState()
    // Runs on every recomposition, not just once. It hands the view model the device item LiveData
    // as a flow and a reference to the device view model's sendCommands.
    viewModel.init(deviceViewModel.userDeviceItem.asFlow(), deviceViewModel::sendCommands)

    // Keyed on Unit, so load runs once when the screen enters composition and not again on
    // recomposition. A null deviceId is passed through unchanged.
    LaunchedEffect(Unit) {
        viewModel.load(deviceId)
    }
    // Re-runs whenever loadingState changes, so the toast shows once per change into FAILED,
    // alongside the error text drawn below.
    LaunchedEffect(loadingState) {
        if (loadingState?.status == Status.FAILED) {
            Toast.makeText(context, context.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
        }
    }
    val selectedVariation by viewModel.selectedVariation.observeAsState()
    // derivedStateOf reads the selectedVariation state, so steps are recomputed when the selection
    // changes. The pair's second element is the variation value, and null is passed when nothing
    // is selected.
    val steps by remember {
        derivedStateOf { getStepsFromVariation(selectedVariation?.second) }
    }

    CommonScreen(
        title = "",
    ) {
        // A null status, as before any value is observed, or any status not listed draws nothing
        // inside the screen.
        when (loadingState?.status) {
            Status.SUCCESS -> {
                if (recipe != null) {
                    if (!recipe!!.variations.isNullOrEmpty()) {
                        // Each map entry becomes a Pair of key and variation in a mutable
                        // ArrayList, so the list can be sorted in place.
                        val portionEntries = recipe!!.variations?.mapTo(ArrayList()) { Pair(it.key, it.value) }
                        if (portionEntries != null) {
                            // Variations without portions come first, the rest in ascending order of portions
                            portionEntries.sortWith { a, b ->
                                val portionsA = a.second.tags?.portions
                                val portionsB = b.second.tags?.portions

                                when {
                                    // Example: variations with portions null, 4 and 2 end up
                                    // ordered null, 2, 4.
                                    portionsA == null -> if (portionsB == null) 0 else -1
                                    portionsB == null -> 1
                                    portionsA > portionsB -> 1
                                    portionsA < portionsB -> -1
                                    else -> 0
                                }
                            }
                            // The fallback to portionEntries[0] below cannot go out of range,
                            // because variations were checked to be non-empty above.
                            viewModel.variations = portionEntries
                            // The last variation marked as default wins, otherwise the first one
                            viewModel.selectedVariation.value =
                                portionEntries.lastOrNull { it.second.defaultField }
                                    ?: portionEntries[0]
                        }
                    }
                    // The preview is drawn whenever a recipe exists, even one with no variations.
                    RecipePreview(viewModel, steps)
                }
            }

            Status.RUNNING -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }

            Status.FAILED -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = context.getString(R.string.error_occurred),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 22.sp,
                        )
                        // Retry calls refresh rather than load, so no deviceId is passed from
                        // here.
                        IconButton(onClick = { viewModel.refresh() }) {
                            Icon(
                                Icons.Default.Refresh,
                                contentDescription = null,
                                tint = Color.Red,
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}
