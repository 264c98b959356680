/*
 * Draws the rows of a device's multi-step editor in Compose: a header of column titles, one row
 * per step, and an add-step button. StepItemWidget wraps StepItemWidgetContent in a
 * swipe-to-dismiss box only when a dismiss callback is given. The content reads the device from
 * userDeviceItem and passes the actual and edited states to getPreferredState. It then picks this
 * row's entry from the "MultiSteps" list and sends each info feature to a program, live-timer or
 * plain-value cell. The live-timer cell recomputes its text on every tick of a PeriodicCounter.
 */
package com.gardaria.core.presentation.controls

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.R
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.localize
import com.gardaria.core.domain.device.controls.StepHeaderItem
import com.gardaria.core.domain.device.controls.StepItem
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getDisplayedSuffix
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.isProgressState
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.PeriodicCounter
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.widgets.TextWithSuffix
import com.gardaria.core.widgets.buttons.SecondaryTransparentOutlinedButton

/**
 * onClick is referenced only by the default content, so a caller that passes its own content must
 * wire any click handling into that content itself.
 */
@Composable
fun AddStepItemWidget(
    modifier: Modifier = Modifier,
    contentColor: Color = Color.Unspecified,
    onClick: () -> Unit,
    content: @Composable () -> Unit = {
        SecondaryTransparentOutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.add_step),
            height = 40.dp,
            onClick = onClick)
    }
) {
    Box(modifier = modifier
        .fillMaxWidth()
        .background(contentColor)) {

        // The bottom padding is 5.dp while the other sides are 10.dp, and the column centres the
        // content both ways inside the full-width box.
        Column(modifier = Modifier
            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 5.dp)
            .fillMaxSize()
            , verticalArrangement = Arrangement.Center
            , horizontalAlignment = Alignment.CenterHorizontally) {

            content()

        }
    }
}


/**
 * Looks up this feature in the step's values map, so a step that lacks the feature hands a null
 * value to the formatter. The text falls back to the no_data string when formatting returns null.
 * No caller here passes showSuffix, so the suffix is always requested.
 */
@Composable
private fun StepFeatureValueWidget(
    modifier: Modifier = Modifier,
    device: Device,
    feature: DeviceFeature,
    step: MultiStep,
    item: DeviceLayoutItem,
    showSuffix: Boolean = true,
    textStyle: TextStyle,
    color: Color) {
    val value = step.values[feature]
    val context = LocalContext.current
    val text = item.formatStateValueToString(context, device, value) ?: stringResource(id = R.string.no_data)
    TextWithSuffix(
        modifier,
        text,
        if(showSuffix) item.getDisplayedSuffix(context, device, value) else null,
        false,
        true,
        TextAlign.Center,
        textStyle,
        color = color)
}

@Composable
fun StepHeaderItemWidget(
    modifier: Modifier = Modifier,
    device: Device,
    item: StepHeaderItem,
    textStyle: TextStyle = MaterialTheme.typography.labelSmall) {
    val context = LocalContext.current

    // Only the first three info entries become titles. Any further entries are ignored, and a null
    // info list leaves only the "Step" column.
    val features = item.deviceLayoutItem.info
    val feature1Title: String? = features?.getOrNull(0)?.getDisplayedTitle(context, device)
    val feature2Title: String? = features?.getOrNull(1)?.getDisplayedTitle(context, device)
    val feature3Title: String? = features?.getOrNull(2)?.getDisplayedTitle(context, device)

    Row(
        modifier = modifier
            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 10.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically) {
        val stepTitle = context.getString(R.string.step)
        Text400(
            modifier = Modifier.fillMaxWidth().weight(1f),
            text = stepTitle,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            maxLines = 1)
        // Null or empty titles are dropped, and every shown text has weight 1f, so the columns
        // share the width equally. For example, two non-empty titles give three columns of one
        // third each.
        if(!feature1Title.isNullOrEmpty()) {
            Text400(
                modifier = Modifier.fillMaxWidth().weight(1f),
                text = feature1Title,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                maxLines = 1)
        }
        if(!feature2Title.isNullOrEmpty()) {
            Text400(
                modifier = Modifier.fillMaxWidth().weight(1f),
                text = feature2Title,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                maxLines = 1)
        }
        if(!feature3Title.isNullOrEmpty()) {
            Text400(
                modifier = Modifier.fillMaxWidth().weight(1f),
                text = feature3Title,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                maxLines = 1)
        }
    }
}

/**
 * Without onDismiss the row is tagged with the layout item's uiTestTag, or an empty tag when that
 * is null. With onDismiss it is tagged with the cooking-step tag for its index. fontSize only
 * feeds the default textStyle, so a caller that passes its own textStyle overrides it.
 */
@Composable
fun StepItemWidget(
    modifier: Modifier = Modifier,
    item: StepItem,
    userDeviceItem: State<UserDeviceItem?>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    onClick: () -> Unit,
    onDismiss: (() -> Unit)? = null,
    height: Dp = 48.dp,
    fontSize: TextUnit = 20.sp,
    textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = fontSize,
        fontWeight = FontWeight.W200,
        textAlign = TextAlign.Center)) {
        if(onDismiss == null) {
            StepItemWidgetContent(
                modifier = modifier
                    .height(height)
                    .testTagRecorder(item.deviceLayoutItem.uiTestTag.orEmpty()),
                item = item,
                userDeviceState = userDeviceItem,
                deviceState = actualDeviceState,
                editedDeviceState = selectedDeviceState,
                onClick = onClick,
                textStyle = textStyle
            )
        } else {
            // A swipe to the start only reports the dismissal; the item itself stays in place
            val dismissState = rememberSwipeToDismissBoxState(
                confirmValueChange = {
                    if(it == SwipeToDismissBoxValue.EndToStart) {
                        // confirmValueChange returns false for every target value, so the box
                        // never settles in a dismissed position and onDismiss is the only effect
                        // of a completed swipe.
                        onDismiss()
                    }
                    false
                }
            )
            // Starting to swipe from the end is the only dismissal enabled here, because
            // enableDismissFromStartToEnd is false.
            SwipeToDismissBox(
                state = dismissState,
                backgroundContent = {
                    val direction = dismissState.dismissDirection
                    val alignment = when(direction) {
                        // Any direction other than StartToEnd, including the settled state, aligns
                        // the background to the end and picks the delete icon. StartToEnd leaves
                        // the background empty.
                        SwipeToDismissBoxValue.StartToEnd -> Alignment.CenterStart
                        else -> Alignment.CenterEnd
                    }
                    val icon = when(direction) {
                        SwipeToDismissBoxValue.StartToEnd -> null
                        else -> Icons.Default.Delete
                    }
                    val scale by animateFloatAsState(
                        if(dismissState.targetValue == SwipeToDismissBoxValue.Settled) 0.75f else 1f
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 20.dp),
                        contentAlignment = alignment) {
                        if(icon != null) {
                            Icon(
                                icon,
                                contentDescription = null,
                                modifier = Modifier.scale(scale),
                                tint = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                },
                modifier = modifier
                    .fillMaxWidth()
                    .height(height)
                    .testTagRecorder(TestTags.COOKING_STEP_TAG(item.step)),
                enableDismissFromStartToEnd = false
            ) {
                // The inner content gets the same height as the swipe box, so the row covers the
                // whole swipeable area.
                StepItemWidgetContent(
                    modifier = modifier.height(height),
                    item = item,
                    userDeviceState = userDeviceItem,
                    deviceState = actualDeviceState,
                    editedDeviceState = selectedDeviceState,
                    onClick = onClick,
                    textStyle = textStyle
                )
            }
        }
}

/**
 * Produces nothing when there is no device or when the step index is outside the MultiSteps list.
 * A row shows selected colours only when the device is not in a progress state and its index
 * equals CurrentStep. For example, with CurrentStep 1 and no progress, row 1 is highlighted and
 * rows 0 and 2 are not. During progress every row uses the unselected colours.
 */
@Composable
private fun StepItemWidgetContent(
    modifier: Modifier = Modifier,
    item: StepItem,
    userDeviceState: State<UserDeviceItem?>,
    deviceState: State<DeviceState?>,
    editedDeviceState: State<DeviceState?>,
    onClick: () -> Unit,
    textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 20.sp,
        fontWeight = FontWeight.W200,
        textAlign = TextAlign.Center)
) {
    // An early return here leaves the swipe box, if one is used, with empty content.
    val device = userDeviceState.value?.device ?: return
    val step = item.step
    // The progress check uses only the actual device state and ignores the edited one. A missing
    // state on either side is replaced by an empty DeviceState.
    val isProgressState = device.isProgressState(deviceState.value ?: DeviceState())
    val actualDeviceState = deviceState.value ?: DeviceState()
    val value = device.getPreferredState(actualDeviceState, editedDeviceState.value ?: DeviceState())
    // If "MultiSteps" holds something other than a list, the cast gives an empty list, and
    // getOrNull below then ends the composable.
    val steps = (value["MultiSteps"] as? List<MultiStep>) ?: listOf()
    val multiStep = steps.getOrNull(step) ?: return
    val currentStep = (value["CurrentStep"] as? Int) ?: 0
    // DelayStart is read as a Double and truncated, so 12.7 becomes 12. A missing or differently
    // typed value counts as 0, as CurrentStep does.
    val delayStart = (value["DelayStart"] as? Double)?.toInt() ?: 0

    val colors = ExtendedColorScheme
    val textColor = if(isProgressState || step != currentStep) colors.stepContentUnselected else colors.stepContentSelected
    val backgroundColor = if(isProgressState || step != currentStep) colors.stepContainerUnselected else colors.stepContainerSelected
    Row(modifier = modifier
        .fillMaxSize()
        .background(backgroundColor)
        .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically) {

        // The progress column has three cases. Steps before the current one show a checkbox. Other
        // steps that are not current, or the current step while a delay start is pending, show a
        // full determinate ring. Only the current step with no delay spins. For example, with
        // CurrentStep 2 and DelayStart 0, steps 0 and 1 are checked, step 2 spins and step 3 shows
        // a full ring.
        if(item.progress) {
            Box(modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxSize()
                .weight(1f),
                contentAlignment = Alignment.Center) {
                if(currentStep > step) {
                    Image(
                        painter = painterResource(R.drawable.ic_device_checkbox_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant))
                } else if(step != currentStep || delayStart > 0) {
                    CircularProgressIndicator(
                        progress = { 1f },
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        } else {
            // Outside progress mode the first column shows the 1-based step number, so index 0 is
            // labelled "1".
            Text400(
                modifier = Modifier.weight(1f),
                text = (step+1).toString(),
                color = textColor,
                fontSize = textStyle.fontSize,
                textAlign = TextAlign.Center)
        }

        // Each info entry with a feature adds one weighted cell, and entries without a feature are
        // skipped. The live timer cell is used only in a progress state. Otherwise the timer is
        // formatted from the step's stored value like any other feature.
        item.deviceLayoutItem.info?.forEach {
            val feature = it.feature ?: return@forEach
            if(feature == DeviceFeature.program) {
                StepProgramValueWidget(
                    modifier = Modifier.weight(1f),
                    device = device,
                    step = multiStep,
                    textStyle = textStyle,
                    color = textColor)
            } else if(feature == DeviceFeature.timer && isProgressState) {
                StepProgressTimerValueWidget(
                    modifier = Modifier.weight(1f),
                    deviceState = value,
                    device = device,
                    step = multiStep,
                    item = it,
                    allSteps = steps,
                    currentStep = currentStep,
                    stepIndex = step,
                    textStyle = textStyle,
                    color = textColor)
            } else {
                StepFeatureValueWidget(
                    modifier = Modifier.weight(1f),
                    device = device,
                    feature = feature,
                    step = multiStep,
                    item = it,
                    textStyle = textStyle,
                    color = textColor)
            }
        }

    }
}

/**
 * Resolves the step's program id through DeviceUtils.getProgramPath and uses the first path entry
 * that has a name, then localizes it. If no entry has a name, it shows the no_data string on a
 * single line.
 */
@Composable
private fun StepProgramValueWidget(
    modifier: Modifier = Modifier,
    device: Device,
    step: MultiStep,
    textStyle: TextStyle,
    color: Color) {
    val programId = step.program
    val program = DeviceUtils.getProgramPath(device, programId).firstOrNull { it.name != null }?.name
    val text = program?.localize() ?: stringResource(id = R.string.no_data)
    TextWithSuffix(
        modifier = modifier,
        text = text,
        suffix = null,
        maxLines = 1,
        textAlign = TextAlign.Center,
        style = textStyle,
        color = color)
}

/**
 * The PeriodicCounter callback writes each tick into currentTime. Because currentTime.value is a
 * key of the LaunchedEffect below, every tick restarts the effect and recomputes the text. The
 * tick value itself is not used in the arithmetic. Until the effect first runs, text is null and
 * the no_data string is shown.
 */
@Composable
private fun StepProgressTimerValueWidget(
    modifier: Modifier = Modifier,
    deviceState: DeviceState,
    device: Device,
    step: MultiStep,
    item: DeviceLayoutItem,
    allSteps: List<MultiStep>,
    currentStep: Int,
    stepIndex: Int,
    textStyle: TextStyle,
    color: Color) {

    val context = LocalContext.current
    val currentTime = remember { mutableStateOf(System.currentTimeMillis()) }
    val (_, setCurrentTime) = currentTime
    PeriodicCounter({ setCurrentTime(it.toLong()) })
    val text = remember { mutableStateOf<String?>(null) }

    // The four keys are read with different types: DelayStart and TargetTime as Doubles truncated
    // to Int, TotalTime as an Int and TimeStart as a Long. A missing or differently typed value
    // becomes 0.
    val delayStart = (deviceState["DelayStart"] as? Double)?.toInt() ?: 0
    val targetTime = (deviceState["TargetTime"] as? Double)?.toInt() ?: 0
    val totalTime = (deviceState["TotalTime"] as? Int) ?: 0
    val timeStart = (deviceState["TimeStart"] as? Long) ?: 0L

    // A step that has no timer value is treated as 0.0.
    val timer = step.values[DeviceFeature.timer] ?: 0.0
    LaunchedEffect(item, timer, targetTime, timeStart, totalTime, delayStart, currentStep, allSteps, currentTime.value) {
        // Elapsed seconds are whole seconds since TimeStart, minus the delay, plus TargetTime. For
        // example, 125400 ms since start gives 125 s, and with delay 5 and target 30 the result is
        // 150. With TotalTime 600 and a non-zero TimeStart, beenPlaying is true.
        val elapsed = (System.currentTimeMillis() - timeStart) / 1000 - delayStart + targetTime
        val beenPlaying = timeStart != 0L && elapsed <= totalTime
        // Earlier steps read "finished" and the current step shows the running elapsed time while
        // it plays. Every other case shows the step's configured timer, including the current step
        // once elapsed passes TotalTime or when TimeStart is 0.
        text.value = if(currentStep > stepIndex) {
            context.getString(R.string.finished)
        } else if(stepIndex == currentStep && beenPlaying) {
            item.formatStateValueToString(context, device, elapsed.toDouble())
        } else {
            item.formatStateValueToString(context, device, timer)
        }
    }
    Text400(
        modifier = modifier,
        text = text.value ?: stringResource(id = R.string.no_data),
        color = color,
        fontSize = textStyle.fontSize,
        textAlign = TextAlign.Center
    )
}
