/*
 * Shows the steps of the variation held by the progress view model as a list. The row whose
 * zero-based index equals the device's RecipeStep value is highlighted, and the stop button at the
 * end only calls onStopRequest. The dialog below asks whether to favourite the recipe and calls
 * onStop from both of its buttons, so stopping is left to the caller that shows it.
 */
package com.ixleto.iot.presentation.device.recipes.progress

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.widgets.buttons.SolidOutlinedButton

/**
 * The steps of the running recipe's variation, the one the device reports (RecipeStep) being
 * highlighted, and a stop button that asks onStopRequest first.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun RecipeProgress(
    viewModel: RecipeProgressViewModel,
    deviceViewModel: DeviceViewModel,
    onStop: () -> Unit,
    onBack: () -> Unit,
    onStopRequest: () -> Unit,
) {
    val variation by viewModel.variation.observeAsState()
    val deviceState by deviceViewModel.getDeviceStateLive(true).observeAsState()
    // A missing or non-numeric RecipeStep gives null and no highlighted row; a Double is truncated
    // by toInt.
    val currentStep = (deviceState?.get("RecipeStep") as? Number)?.toInt()
    LazyColumn(Modifier.fillMaxSize()) {
        // Rows are compared by index, so RecipeStep 2 highlights the third row, which is labelled
        // Step 3. With no variation, only the stop button is shown.
        itemsIndexed(variation?.second?.steps.orEmpty()) { index, step ->
            val current = index == currentStep
            ListItem(
                headlineContent = { Text(stringResource(R.string.step) + " ${index + 1}") },
                supportingContent = { Text(LocaleUtils.getLocalized(step.description) ?: "") },
                colors = ListItemDefaults.colors(
                    containerColor = if (current) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
                ),
            )
        }
        // The stop button is the last list item and scrolls with the steps.
        item {
            SolidOutlinedButton(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                content = { Text(stringResource(R.string.stop)) },
                onClick = onStopRequest,
            )
        }
    }
}

/**
 * Offers to add the recipe to favourites before it is stopped. Adding or declining both stop the
 * recipe (onStop); dismissing only closes the dialog.
 */
@Composable
fun AddToFavouritesAlertDialog(
    viewModel: RecipeProgressViewModel,
    onStop: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Confirm closes the dialog, adds the recipe to favourites and then stops it, in that order; a
    // dismiss request from outside the buttons only calls onDismiss.
    OutlinedAlertDialog(
        title = stringResource(R.string.need_to_add_to_favourite),
        message = stringResource(R.string.need_to_add_to_favourite_description),
        confirmText = stringResource(R.string.userprofile_add_to_favourites),
        dismissText = stringResource(R.string.cancel),
        onDismissRequest = onDismiss,
        onConfirm = {
            onDismiss()
            viewModel.addToFavourites()
            onStop()
        },
        onDismiss = {
            onDismiss()
            onStop()
        },
    )
}
