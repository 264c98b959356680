/*
 * Drives the widget setup UI from the view model's state. It asks the view model to load items
 * once, then shows a loading view, a device picker while no MAC is selected, or the settings view
 * once one is. Saving runs on the IO dispatcher and switches back to Main before calling onSaved.
 */
package com.ixleto.iot.presentation.appwidget.config

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun AppWidgetSetupScreen(
    appWidgetId: Int,
    title: String?,
    viewModel: AppWidgetSetupViewModel,
    onSaved: () -> Unit,
    onCancel: () -> Unit,
) {
    // Keyed on Unit, so loading runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadItems(appWidgetId, title)
    }

    val isLoading by viewModel.isLoading.collectAsState()
    val selectedMac by viewModel.selectedMac.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    if (isLoading) {
        AWLoading()
    } else if (selectedMac == null) {
        AWSelectDevice(viewModel = viewModel)
    } else {
        AWSettings(
            viewModel = viewModel,
            onSave = {
                coroutineScope.launch(Dispatchers.IO) {
                    viewModel.saveAndFinish {
                        coroutineScope.launch(Dispatchers.Main) {
                            onSaved()
                        }
                    }
                }
            },
            onCancel = onCancel
        )
    }
}
