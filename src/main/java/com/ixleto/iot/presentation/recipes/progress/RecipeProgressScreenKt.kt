/*
 * Shows a device's recipe-in-progress screen and splits a recipe variation's steps into groups.
 * The composable observes the view model's loading state, the device's user item and the live
 * device state. It reads the variation id and current step from that state and copies the
 * variation id into the view model before observing the recipe. The loading status selects a
 * spinner, a failure message with a retry button, or the progress content, and the info button
 * sets a flag read by the dialog. groupedSteps turns a flat step list into groups, each keyed by
 * the index of its first step.
 */
package com.ixleto.iot.presentation.recipes.progress

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.navigation.NavController
import com.ixleto.iot.R
import com.ixleto.iot.presentation.theme.PolarisTheme
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.Step
import com.gardaria.core.data.model.Variation
import com.gardaria.core.domain.core.network.Status
import com.gardaria.core.utils.LocaleUtils
import compose.icons.EvaIcons
import compose.icons.evaicons.Fill
import compose.icons.evaicons.fill.Refresh

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecipeProgressScreen(
    navHostController: NavController,
    deviceHostController: NavController,
    deviceViewModel: DeviceViewModel,
    viewModel: RecipeProgressViewModel,
) {
    val context = LocalContext.current
    val loadingViewStatus by viewModel.loadingState.observeAsState()
    val userDeviceItem by deviceViewModel.userDeviceItem.observeAsState()
    val state by deviceViewModel.getDeviceStateLive(true).observeAsState()

    val showDialog = remember {
        mutableStateOf(false)
    }

    val deviceId = userDeviceItem?.device
    val macAddress = userDeviceItem?.userDevice?.mac

    // This call sits in the composable body rather than in an effect, so it runs again on every
    // recomposition with fresh arguments.
    viewModel.init(
        deviceViewModel.userDeviceItem.asFlow(),
        deviceViewModel::sendCommands,
        deviceViewModel::getDeviceStateLive
    )

    // The safe casts give null when the key is missing or holds another type; for example, a step
    // stored as a Long would leave step null.
    val variationId: String? = state?.get("RecipeVariationId") as? String
    val step = state?.get("RecipeStep") as? Int
    // This is true exactly when the cast above succeeded, the same as step != null.
    val isStarted = step is Int

    val lifecycleOwner = LocalLifecycleOwner.current


    // Keyed on the status object, so the toast shows when a new FAILED status arrives, not on
    // every recomposition.
    LaunchedEffect(loadingViewStatus) {
        if (loadingViewStatus?.status == Status.FAILED) {
            Toast.makeText(
                context,
                context.getString(R.string.profile_page_failed_load_data),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // Writing only on change stops the same value from being reassigned on every recomposition.
    if (viewModel.variationId.value != variationId) {
        viewModel.variationId.value = variationId
    }
    val recipe by viewModel.recipe.observeAsState()

    // If the device controller's current route is "recipe_progress", the outer controller
    // navigates up; otherwise the device controller does. A null route takes the else branch.
    fun goBack() {
        deviceHostController.currentDestination?.route.let { route ->
            if (route == "recipe_progress") {
                navHostController.navigateUp()
            } else {
                deviceHostController.navigateUp()
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = LocaleUtils.getLocalized(recipe?.name) ?: "")
                },
                actions = {
                    IconButton(onClick = {
                        showDialog.value = true
                    }) {
                        PolarisTheme.Icon(icon = R.drawable.ic_info)
                    }
                }
            )
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .padding(top = paddingValues.calculateTopPadding())
                .fillMaxSize()
        ) {
            // A null status renders nothing, and statuses other than the three handled fall into
            // the empty else branch.
            loadingViewStatus?.let { loadingView ->
                when (loadingView.status) {
                    Status.RUNNING -> {
                        Box(
                            modifier = Modifier
                                .padding(top = paddingValues.calculateTopPadding())
                                .fillMaxSize()
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(MaterialTheme.colorScheme.surface),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(color = MaterialTheme.colorScheme.onSurface)
                            }
                        }
                    }
                    Status.FAILED -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.surface),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    text = context.getString(R.string.profile_page_failed_load_recipe),
                                    fontSize = 22.sp,
                                    color = MaterialTheme.colorScheme.onSurface
                                )
                                // Retry is the only way out of the failed state on this screen.
                                IconButton(onClick = {
                                    viewModel.refresh()
                                }) {
                                    PolarisTheme.Icon(
                                        icon = EvaIcons.Fill.Refresh,
                                        tint = MaterialTheme.colorScheme.onSurface
                                    )
                                }
                            }

                        }
                    }
                    Status.SUCCESS -> {
                        // goBack is passed by reference so the progress content can leave the
                        // screen using the same route check.
                        RecipeProgress(viewModel, deviceViewModel, ::goBack)
                    }

                    else -> {

                    }
                }
            }

        }
    }
    // The dialog sits outside the Scaffold and receives the MutableState itself, so it reads the
    // flag the info button sets.
    AddToFavouritesAlertDialog(show = showDialog, viewModel = viewModel)
}

/**
 * Trace with steps A (not auto), B (auto), C (not auto), D (auto). A and B form the group (0, [A,
 * B]). C then starts a new group and D joins it, giving (2, [C, D]). Null or empty steps give an
 * empty list.
 */
fun groupedSteps(selectedVariation: Variation): ArrayList<Pair<Int, List<Step>>> {

    var index: Int
    val newStepsArray: ArrayList<Pair<Int, List<Step>>>
    var stepsInPoint: ArrayList<Step>
    val steps = selectedVariation.steps ?: listOf()

    index = 0
    newStepsArray = arrayListOf<Pair<Int, List<Step>>>()
    stepsInPoint = arrayListOf<Step>()

    // A non-auto step starts a new group; auto steps join the current one
    for (i in steps.indices) {
        val step = steps[i]
        // The list is empty only at i = 0, because every reset below adds a step right away. So
        // the first step starts a group whatever its auto flag.
        if (step.isAuto || stepsInPoint.isEmpty()) {
            stepsInPoint.add(step)
        } else {
            newStepsArray.add(Pair(index, stepsInPoint))
            // A fresh list is made instead of clearing the old one, because the emitted Pair still
            // holds the old list.
            stepsInPoint = arrayListOf<Step>()
            index = i
            stepsInPoint.add(step)
        }
    }
    // This adds the last open group, which is empty only when there were no steps.
    if (stepsInPoint.isNotEmpty()) {
        newStepsArray.add(Pair(index, stepsInPoint))
    }

    return newStepsArray
}
