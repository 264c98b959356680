/*
 * Shows the editor for one step of a device's multi-step program and saves the edited step back
 * into the device state. The editor's items come from the device's "step.editor" layout and are
 * filtered against the program of the step held in the view model's editStep. A program-button row
 * comes first, followed by one edit widget for each text-input item. Pressing Done runs
 * convertValues and then getErrorMessage on the edited program and values. If there is an error, a
 * dialog shows it; otherwise the matching entry in the "MultiSteps" list is replaced and the whole
 * list is submitted as a state diff.
 */
package com.gardaria.core.presentation.step.editor

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.R
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.featureConstraints
import com.gardaria.core.data.model.multiStepFeatures
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.presentation.core.style.backgroundGradient
import com.gardaria.core.presentation.core.style.colorFromBrush
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.getErrorString
import com.gardaria.core.utils.isNotMet
import com.gardaria.core.widgets.layouts.LazyColumn

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditStepScreen(
    stepIndex: Int,
    deviceViewModel: DeviceViewModel,
    onDone: (() -> Unit)? = null
) {
    val model = deviceViewModel
    val context = LocalContext.current
    // This is null until the LiveData emits, so the item list and the Done action both treat a
    // missing device as "nothing to do".
    val userDeviceItem by model.userDeviceItem.observeAsState()

    var errorDialogShown by remember { mutableStateOf(false) }
    var errorText = ""

    // Keyed on stepIndex, so the view model prepares editStep once per step shown, not on every
    // recomposition.
    LaunchedEffect(stepIndex) {
        model.initEditStep(stepIndex)
    }

    // The filtered layout is kept in remembered state so the top bar title and the list can both
    // read it outside the key block.
    val editItems = remember { mutableStateOf<List<DeviceLayoutItem>>(emptyList()) }

    // The block reruns whenever the edited step or the observed device item changes, so the filter
    // always uses the current program.
    key(model.editStep.value, userDeviceItem) {
        val device = userDeviceItem?.device
        var items = emptyList<DeviceLayoutItem>()
        device?.let {
            device.layout?.get("step.editor")?.let {
                items = it
            }
        }

        val multiStep = model.editStep.value

        // An item is shown only when every visibility condition matches the edited step's program
        val filteredItems = items.filter { item ->
            val visibility = item.visibility ?: return@filter true
            // An item with a null or empty visibility list is always shown.
            if (visibility.isEmpty()) return@filter true
            for (condition in visibility) {
                // A condition without a program makes the item visible at once, even if later
                // conditions would not match.
                val instr = condition.instruction.program ?: return@filter true
                // If no step is being edited, multiStep?.program is null, so any condition that
                // has a program hides the item.
                if (!instr.contentEquals(multiStep?.program)) {
                    return@filter false
                }
            }
            return@filter true
        }

        // The state is written only when the content differs, which avoids extra recompositions of
        // the title and list.
        if (filteredItems != editItems.value) {
            editItems.value = filteredItems
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    showHeaderTitle(editItems.value)
                },
                navigationIcon = {
                    showOptionalAction(onDone)
                },
                actions = {
                    IconButton(onClick = {
                        val values = ArrayList<MultiStep>()
                        val dev = userDeviceItem?.device ?: return@IconButton
                        val stateSteps = model.getSelectedDeviceState()["MultiSteps"]
                        @Suppress("UNCHECKED_CAST")
                        val steps = if (stateSteps is List<*> && stateSteps.all { it is MultiStep }) {
                            // The all-elements check just above makes this unchecked cast hold for
                            // every element.
                            stateSteps as List<MultiStep>
                        } else {
                            null
                        }
                        if (steps == null) return@IconButton

                        val step = steps.firstOrNull { it.step.toInt() == stepIndex } ?: return@IconButton
                        val editValues = model.editStep.value?.values ?: return@IconButton
                        val currProgram = model.editStep.value?.program ?: return@IconButton

                        val converted = convertValues(editValues, dev, currProgram)
                        val errorMessage = getErrorMessage(converted, dev, context)
                        if (!errorMessage.isNullOrEmpty()) {
                            // The message is stored before the flag is set, so the dialog reads
                            // this text when it composes.
                            errorText = errorMessage
                            errorDialogShown = true
                            return@IconButton
                        }

                        val updatedStep = step.copy(program = converted.first, values = converted.second)
                        for (existing in steps) {
                            // Steps are matched by their numeric step value, not by their
                            // position, and the list keeps its original order. For example, with
                            // steps 1, 2 and 3 and stepIndex 2, the result is step 1, the updated
                            // step 2, then step 3.
                            if (existing.step.toInt() == stepIndex) {
                                values.add(updatedStep)
                            } else {
                                values.add(existing)
                            }
                        }

                        val diffState = DeviceState()
                        diffState.putAll(mapOf(
                            Pair("MultiSteps", values),
                            Pair("CurrentStep", stepIndex))
                        )
                        model.onDeviceStateValuesSelected(diffState)
                        onDone?.invoke()
                    }) {
                        // Done saves only when the device, its MultiSteps state, the matching step
                        // and the edited values and program are all present; otherwise the click
                        // does nothing.
                        doneIcon()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorFromBrush(
                        backgroundGradient,
                        getCurrentConfig().screenWidthDp,
                        getCurrentConfig().screenHeightDp
                    ),
                    scrolledContainerColor = Color.Transparent
                ),
            )
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        if (errorDialogShown) {
            // The dialog is driven by errorDialogShown; both dismissing it and the close button
            // clear that flag.
            AlertDialog(
                onDismissRequest = { errorDialogShown = false },
                confirmButton = {
                    showCloseButton({ errorDialogShown = false }, context)
                },
                title = { showErrorText(errorText) },
                shape = RoundedCornerShape(24)
            )
        }
        Box(
            modifier = Modifier
                .background(backgroundGradient)
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            LazyColumn(Modifier.fillMaxSize()) {
                // The current list is read through the MutableState, so the lazy items rebuild
                // whenever the filtered layout changes.
                populateEditItems(editItems, model, this)
            }
        }
    }
}

@Composable
private fun showCloseLabel(context: Context) {
    Text(text = context.getString(R.string.close))
}

@Composable
private fun showHeaderTitle(editItems: List<DeviceLayoutItem>) {
    // Only a leading header item provides the title
    val title = editItems.firstOrNull()
        ?.takeIf { it.type == DeviceLayoutItem.ItemType.header }
        ?.localizedTitle() ?: ""
    // The title is empty unless the first filtered item is a header.
    Text(
        text = title,
        fontWeight = FontWeight(700),
        style = TextStyle(fontSize = 16.sp)
    )
}

@Composable
private fun showCloseButton(onClose: () -> Unit, context: Context) {
    Button(onClick = onClose, modifier = Modifier.padding(8.dp)) {
        showCloseLabel(context)
    }
}

@Composable
private fun showErrorText(errorText: String) {
    Text(text = errorText)
}

@Composable
private fun showOptionalAction(onDone: (() -> Unit)?) {
    // The back arrow appears only when the caller passes onDone; the same callback also runs after
    // a successful save.
    if (onDone != null) {
        IconButton(onClick = onDone) {
            editStepArrowBackIcon()
        }
    }
}

/**
 * The program buttons always form the first item. After that, each text_input item that has a
 * feature gets its own item, and headers, buttons and items without a feature add nothing here.
 */
private fun LazyListScope.populateEditItems(
    editItems: MutableState<List<DeviceLayoutItem>>,
    model: DeviceViewModel,
    scope: LazyListScope
) {
    scope.item {
        showProgramButtons(editItems.value, model)
    }
    for (item in editItems.value) {
        val feat = item.feature ?: continue
        when (item.type) {
            DeviceLayoutItem.ItemType.text_input -> {
                scope.item {
                    showEditWidget(item, feat, model)
                }
            }
            else -> { }
        }
    }
}

@Composable
private fun showProgramButtons(
    editItems: List<DeviceLayoutItem>,
    model: DeviceViewModel
) {
    // Only button-type items are passed, so the program selector never sees headers or inputs.
    ProgramButtonWidget(
        editItems.filter { it.type == DeviceLayoutItem.ItemType.button },
        model
    )
}

@Composable
private fun showEditWidget(
    item: DeviceLayoutItem,
    feat: DeviceFeature,
    model: DeviceViewModel
) {
    EditWidget(
        item,
        feat,
        model
    )
}

@Composable
private fun doneIcon() {
    Icon(imageVector = Icons.Filled.Done, contentDescription = null)
}

@Composable
private fun editStepArrowBackIcon() {
    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
}

/**
 * Returns the program to save together with the values converted for it. If the values don't fit
 * the given program, a compatible program is derived from the values alone and used when it
 * differs.
 */
private fun convertValues(values: Map<DeviceFeature, Double>, device: Device, program: ByteArray): Pair<ByteArray, Map<DeviceFeature, Double>> {
    var finalProgram = program
    if (!DeviceUtils.isControlValuesCompatible(device, program, values, true)) {
        val compatibleProgram = DeviceUtils.compatibleProgramForValues(device, byteArrayOf(), values, DeviceState(), false)
        if (!program.contentEquals(compatibleProgram)) {
            finalProgram = compatibleProgram
        }
    }

    // A single-level program decides how the step values are converted
    val mode = finalProgram.singleOrNull()?.toDouble()
    val progPath = DeviceUtils.getProgramPath(device, finalProgram)
    // In mode 1, each value below its feature's program limit minimum is replaced by that limit's
    // default; values for features without limits are kept. For example, with min 5 and default
    // 10, a value of 3 becomes 10 while 7 stays 7.
    if (mode == 1.0) {
        val convertedValues = values.toMutableMap()
        for (value in values) {
            DeviceUtils.getProgramFeatureLimits(device, progPath, value.key)?.let { limits ->
                if (value.value < limits.min) {
                    convertedValues[value.key] = limits.defaultValue
                }
            }
        }
        return Pair(finalProgram, convertedValues)
    } else if (mode == 2.0) {
        val convertedValues = mutableMapOf<DeviceFeature, Double>()
        for (value in values) {
            when (value.key) {
                DeviceFeature.program, DeviceFeature.timer -> convertedValues[value.key] = value.value
                else -> {
                    convertedValues[value.key] = .0
                }
            }
        }
        return Pair(finalProgram, convertedValues)
    }

    // Any other program keeps the edited program but drops all values.
    return Pair(finalProgram, mapOf())
}

private fun getErrorMessage(converted: Pair<ByteArray, Map<DeviceFeature, Double>>, device: Device, context: Context): String? {
    val convertedValues = converted.second
    val convertedProgram = converted.first

    val multiStepFeatures = device.multiStepFeatures
    val featureConstraints = device.featureConstraints
    // A program whose length differs from the device's program level, or a value for a feature
    // outside multiStepFeatures, gives the generic limit error. For example, a one-byte program on
    // a device with program level 2 fails here.
    if (convertedProgram.size != DeviceUtils.getProgramsLevel(device) || !(multiStepFeatures.containsAll(convertedValues.keys))) return context.getString(R.string.step_editor_limit_error)

    if (featureConstraints != null) {
        // Only constraints whose program exactly equals the converted program are checked.
        val programConstraints = featureConstraints.filter { constraint -> constraint.program.contentEquals(convertedProgram) }
        val errors = ArrayList<String>()
        for (constraint in programConstraints) {
            val errorMessage = if (constraint.isNotMet(convertedValues)) {
                constraint.getErrorString(convertedValues, device)
            } else {
                null
            }
            if (errorMessage != null) {
                errors.add(errorMessage)
            }
        }
        // Messages from unmet constraints are joined one per line; when all constraints hold this
        // is an empty string, which the Done handler treats as no error.
        return errors.joinToString("\n")
    }
    // A device without feature constraints passes once the length and feature checks above
    // succeed.
    return null
}
