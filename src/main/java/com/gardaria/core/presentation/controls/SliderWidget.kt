/*
 * Shows numeric device settings as sliders that the user can drag or step with the D-pad. Each
 * value is sent to a callback once editing ends. The three slider composables share one flow. They
 * derive a Limit and a 0..1 progress from the item and the device state. Drag or key events then
 * write that progress into a float state. On commit the progress becomes a value, through
 * dynamicLimitStep when present, else through the limit. The thumb is snapped to that value and
 * the value is passed on. The progress state is rebuilt from device state whenever its key inputs
 * change. TicksRow draws the tick marks and point labels behind the slider, and measureTextWidth
 * sizes those labels.
 */
package com.gardaria.core.presentation.controls

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.convertProgressToValue
import com.gardaria.core.data.model.getConvertValueToProgress
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.domain.common.convertProgressToValue
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.ext.getCurrentDensity
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getDisplayedSuffix
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.getMessage
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.ext.itemLimit
import com.gardaria.core.ext.stateDoubleValue
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.ext.toPx
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.Roboto
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.BackButtonHandler
import com.gardaria.core.widgets.GradientSlider

/**
 * Works on a plain DeviceState rather than State wrappers and reports only the committed Double,
 * so the caller decides how the value is applied. Key input is handled only while the slider holds
 * focus.
 */
@Composable
fun GradientSliderTickWidget(
    modifier: Modifier = Modifier,
    device: Device,
    selectedDeviceState: DeviceState,
    item: DeviceLayoutItem,
    testTag: String? = null,
    handleAction: (Double) -> Unit
) {
    val context = LocalContext.current
    // True while a drag or key stepping is in progress. It is part of the progress key below, so
    // each flip of this flag rebuilds the progress state.
    val isChanging = remember { mutableStateOf(false) }
    // Toggled by center or Enter key-up. While true, the arrow keys move the thumb and the thumb
    // uses the tertiary color.
    val isKeyEditing = remember { mutableStateOf(false) }
    val title = key(device, item, selectedDeviceState) {
        remember { item.getDisplayedTitle(context, device, selectedDeviceState) }
    }
    // CurrentStep counts only when the state holds it as an Int. Any other type, or no entry,
    // falls back to step 0.
    val limit = key(item, selectedDeviceState, device) {
        remember {
            val currentStep = selectedDeviceState["CurrentStep"] as? Int
            item.itemLimit(device, selectedDeviceState, currentStep ?: 0)
        }
    }
    // Re-read from the state once the user stops dragging
    val progress = key(selectedDeviceState, limit, isChanging.value) {
        // Each change of selectedDeviceState, limit or isChanging drops the held progress and
        // starts a new one from initProgress.
        remember {
            val newProgress = initProgress(device, selectedDeviceState, item, limit)
            mutableFloatStateOf(newProgress)
        }
    }
    // Set from the slider's focus events. The key handler ignores every key while this is false.
    val isFocused = remember { mutableStateOf(false) }
    // Grows by one for each auto-repeated arrow key-down, so holding a key speeds up the thumb.
    val stepMultiplier = remember { mutableDoubleStateOf(1.0) }

    // Besides isChanging, the handler gets a block that clears focus, dragging and key editing
    // together.
    BackButtonHandler(isChanging.value) {
        isFocused.value = false
        isChanging.value = false
        isKeyEditing.value = false
    }

    // Picks the longest point message by character count; a null message counts as empty. With no
    // points, the result is the empty string.
    val longestMessage = item.points?.values?.map { it.getMessage(device) ?: "" }?.maxByOrNull { it.length } ?: ""
    val font = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = Roboto
    )
    // Passed to TicksRow as its labelWidth. The widest label decides how far the outer ticks sit
    // from the canvas edges.
    val leftPadding = 2.dp + measureTextWidth(
        text = longestMessage,
        style = font
    )
    // Read again on every composition. When it is non-null, it replaces the limit's own
    // progress-to-value conversion in the commit and the label.
    val dynamicLimitStep = key(selectedDeviceState, item) { item.dynamicLimitStep }
    val recorder = LocalUiTestActionRecorder.current

    Column(
        modifier = modifier.padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        title?.let { Text400(text = it, modifier = Modifier.padding(top = 20.dp, bottom = 25.dp), fontSize = 14.sp) }

        val tagModifier = if (testTag != null) Modifier.testTagRecorder(testTag) else Modifier
        // Applies the slider's own uiTestTag, falling back to an empty tag, and then the optional
        // caller tag. The preview key handler sees keys before the slider does.
        val sliderModifier = Modifier
            .testTagRecorder(item.uiTestTag.orEmpty())
            .fillMaxWidth()
            .padding(horizontal = 5.dp, vertical = 10.dp)
            .onFocusChanged { focusState -> isFocused.value = focusState.isFocused }
            .then(tagModifier)
            .onPreviewKeyEvent { event ->
                // D-pad control: center toggles key editing, left/right move the thumb while editing
                if (!isFocused.value || limit == null) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionCenter, Key.Enter -> {
                        // Acts only on key-up, so one press toggles edit mode once; the matching
                        // key-down is still consumed.
                        if (event.type == KeyEventType.KeyUp) {
                            // Leaving edit mode commits the value. This path converts with the
                            // limit alone, without dynamicLimitStep, and does not re-snap
                            // progress.
                            if (isKeyEditing.value) {
                                isChanging.value = false
                                handleAction(limit.convertProgressToValue(progress.floatValue))
                            }
                            isKeyEditing.value = !isKeyEditing.value
                        }
                        true
                    }
                    Key.DirectionLeft, Key.DirectionRight -> {
                        // Outside edit mode the arrows are not consumed, so focus can still move
                        // away from the slider.
                        if (!isKeyEditing.value) return@onPreviewKeyEvent false
                        if (event.type == KeyEventType.KeyDown) {
                            // The first key-down resets the multiplier to 1. Each repeat adds one,
                            // so repeats 1, 2 and 3 give 2, 3 and 4.
                            stepMultiplier.doubleValue =
                                if (event.nativeKeyEvent.repeatCount > 0) stepMultiplier.doubleValue + 1.0 else 1.0
                            // One step in progress units, times the multiplier. With min 0, max
                            // 100 and step 5, a press moves 0.05, and the third repeat moves 0.2.
                            val delta = (limit.step / (limit.max - limit.min) * stepMultiplier.doubleValue).toFloat()
                            isChanging.value = true
                            // Right adds the delta and left subtracts it. Clamping keeps the thumb
                            // inside the track.
                            progress.floatValue =
                                (progress.floatValue + if (event.key == Key.DirectionRight) delta else -delta).coerceIn(0.0f, 1.0f)
                        }
                        true
                    }
                    else -> false
                }
            }
        val sliderTrackInactive = ExtendedColorScheme.sliderTrackInactive
        val thumbColor =
            if (isKeyEditing.value) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary

        GradientSlider(
            value = progress.floatValue,
            onValueChange = { newValue ->
                isChanging.value = true
                progress.floatValue = newValue
            },
            modifier = sliderModifier,
            onValueChangeFinished = {
                if (limit != null) {
                    // Turns the dragged progress into the value that will be sent, preferring
                    // dynamicLimitStep when it is set.
                    val dynamicValue = dynamicLimitStep?.convertProgressToValue(
                        limit,
                        progress.floatValue
                    ) ?: limit.convertProgressToValue(progress.floatValue)

                    // Maps the value back onto the track so the thumb lands where the value sits.
                    // With min 10, max 30 and value 17.5, progress is 0.375.
                    val newProgress = ((dynamicValue - limit.min) / (limit.max - limit.min)).coerceIn(0.0, 1.0).toFloat()
                    progress.floatValue = newProgress

                    // A slider action is recorded for UI tests only when the caller gave a
                    // testTag.
                    if (testTag != null) {
                        recorder.recordSliderAction(testTag, newProgress)
                    }

                    // Clearing the flag changes the progress key, so the next composition reloads
                    // progress from selectedDeviceState.
                    isChanging.value = false
                    handleAction(dynamicValue)
                }
            },
            colors = SliderDefaults.colors(
                thumbColor = thumbColor,
                inactiveTrackColor = sliderTrackInactive
            ),
            background = {
                if (limit != null) {
                    // The ticks are drawn only when a limit exists, since their positions depend
                    // on it.
                    TicksRow(item, device, leftPadding, limit)
                }
            },
            labelFormatter = { sliderProgress ->
                val converted = limit?.let {
                    // Uses the same conversion as the commit, so the floating label shows the
                    // value that would be sent.
                    dynamicLimitStep?.convertProgressToValue(it, sliderProgress) ?: it.convertProgressToValue(sliderProgress)
                }
                val suffix = item.getDisplayedSuffix(context, device, converted, true)
                val string = item.formatStateValueToString(context, device, converted, true)
                if (suffix != null) "$string $suffix" else string ?: ""
            }
        )
    }
}

/**
 * Reads both the actual and the selected state, and uses the one given by getPreferredState for
 * item.source. Commits go through HandleDeviceLayoutItemAction with fixed positional flags.
 * activeState mirrors key editing for the caller. isDialog lets the arrows move the thumb outside
 * edit mode. Unlike the other sliders, key handling here does not check focus.
 */
@Composable
fun ManualSliderWidget(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    item: DeviceLayoutItem,
    handleAction: HandleDeviceLayoutItemAction,
    modifier: Modifier = Modifier,
    activeState: MutableState<Boolean>? = null,
    isDialog: Boolean = false,
    tickFontSize: TextUnit? = null,
    testTag: String? = null
) {
    val context = LocalContext.current
    var isChanging by remember { mutableStateOf(false) }
    var isKeyEditing by remember { mutableStateOf(false) }
    // Missing states are replaced by an empty DeviceState before the preferred one is picked, so
    // the title still resolves when none has arrived.
    val title = key(device, item, selectedDeviceState.value, actualDeviceState.value) {
        remember {
            item.getDisplayedTitle(
                context,
                device,
                device.getPreferredState(
                    actualDeviceState.value ?: DeviceState(),
                    selectedDeviceState.value ?: DeviceState(),
                    item.source
                )
            )
        }
    }
    // Given both states separately rather than the preferred one. The result drives the slider's
    // enabled flag.
    val isEnabled = key(item, actualDeviceState.value, selectedDeviceState.value, device) {
        remember {
            item.isEnabled(device, userDevice, actualDeviceState.value ?: DeviceState(), selectedDeviceState.value ?: DeviceState())
        }
    }
    val limit = key(item, actualDeviceState.value, selectedDeviceState.value, device) {
        remember {
            // CurrentStep comes only from the selected state, even though the limit is built from
            // the preferred state.
            val currentStep = selectedDeviceState.value?.get("CurrentStep") as? Int
            item.itemLimit(
                device,
                device.getPreferredState(
                    actualDeviceState.value ?: DeviceState(),
                    selectedDeviceState.value ?: DeviceState(),
                    item.source
                ),
                currentStep ?: 0
            )
        }
    }
    // isChanging is not part of this key, so a dragged value survives until either state or the
    // limit changes.
    val progress = key(selectedDeviceState.value, actualDeviceState.value, limit) {
        remember {
            val newProgress = initProgress(
                device,
                device.getPreferredState(
                    actualDeviceState.value ?: DeviceState(),
                    selectedDeviceState.value ?: DeviceState(),
                    item.source
                ),
                item,
                limit
            )
            mutableFloatStateOf(newProgress)
        }
    }
    val stepMultiplier = remember { mutableDoubleStateOf(1.0) }

    // Also clears activeState, so the caller learns that editing ended through back.
    BackButtonHandler(isChanging) {
        isChanging = false
        isKeyEditing = false
        activeState?.value = false
    }

    val longestMessage = item.points?.values?.map { it.getMessage(device) ?: "" }?.maxByOrNull { it.length } ?: ""
    // This one size is used both for measuring labels and for drawing them in TicksRow, so the
    // measured widths match the drawn text.
    val fontSize = tickFontSize ?: 12.sp
    val labelWidth = measureTextWidth(
        text = longestMessage,
        style = TextStyle(fontSize = fontSize, fontWeight = FontWeight.Normal, fontFamily = Roboto)
    )
    val dynamicLimitStep = key(selectedDeviceState.value, actualDeviceState.value, item) { item.dynamicLimitStep }
    val recorder = LocalUiTestActionRecorder.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Making the title focusable gives D-pad navigation a stop above the slider.
        title?.let {
            Text400(
                text = it,
                modifier = Modifier
                    .focusable()
                    .padding(top = 20.dp, bottom = 25.dp),
                fontSize = 14.sp
            )
        }
        // The pin label is hidden only when item.pin is explicitly false; a null value shows it.
        val showPin = item.pin != false
        val tagModifier = if (testTag != null) Modifier.testTagRecorder(testTag) else Modifier
        val sliderModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp, vertical = 10.dp)
            .then(tagModifier)
            .onPreviewKeyEvent { event ->
                // D-pad control: center toggles key editing, left/right move the thumb while editing
                if (limit == null) return@onPreviewKeyEvent false
                // With no focus check here, any key that reaches this modifier in its preview pass
                // is examined.
                when (event.key) {
                    Key.DirectionCenter, Key.Enter -> {
                        if (event.type == KeyEventType.KeyUp) {
                            if (isKeyEditing) {
                                isChanging = false
                                // Key commits use the limit's own conversion, and the same
                                // positional flags as the drag commit below.
                                handleAction(
                                    item, limit.convertProgressToValue(progress.floatValue), false, false, true,
                                    false, false, false, false, null, false
                                )
                            }
                            isKeyEditing = !isKeyEditing
                            // Reported after the toggle, so the caller sees the new edit mode.
                            activeState?.value = isKeyEditing
                        }
                        true
                    }
                    Key.DirectionLeft, Key.DirectionRight -> {
                        // In a dialog the arrows step the thumb even outside edit mode. Those
                        // steps are not sent by center then, because that press only enters edit
                        // mode.
                        if (!isKeyEditing && !isDialog) return@onPreviewKeyEvent false
                        if (event.type == KeyEventType.KeyDown) {
                            stepMultiplier.doubleValue =
                                if (event.nativeKeyEvent.repeatCount > 0) stepMultiplier.doubleValue + 1.0 else 1.0
                            val delta = (limit.step / (limit.max - limit.min) * stepMultiplier.doubleValue).toFloat()
                            isChanging = true
                            progress.floatValue =
                                (progress.floatValue + if (event.key == Key.DirectionRight) delta else -delta).coerceIn(0.0f, 1.0f)
                        }
                        true
                    }
                    else -> false
                }
            }
        val sliderTrackInactive = ExtendedColorScheme.sliderTrackInactive
        val thumbColor =
            if (isKeyEditing) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary

        GradientSlider(
            value = progress.floatValue,
            onValueChange = { newValue ->
                isChanging = true
                progress.floatValue = newValue
            },
            modifier = sliderModifier,
            enabled = isEnabled,
            showLabel = showPin,
            onValueChangeFinished = {
                if (limit != null) {
                    // Same value selection as the drag commit, so drag and label agree on
                    // dynamicLimitStep.
                    val dynamicValue = dynamicLimitStep?.convertProgressToValue(
                        limit,
                        progress.floatValue
                    ) ?: limit.convertProgressToValue(progress.floatValue)

                    val newProgress = ((dynamicValue - limit.min) / (limit.max - limit.min)).coerceIn(0.0, 1.0).toFloat()
                    progress.floatValue = newProgress

                    if (testTag != null) {
                        recorder.recordSliderAction(testTag, newProgress)
                    }

                    isChanging = false
                    handleAction(
                        item, dynamicValue, false, false, true,
                        false, false, false, false, null, false
                    )
                }
            },
            colors = SliderDefaults.colors(
                thumbColor = thumbColor,
                inactiveTrackColor = sliderTrackInactive
            ),
            background = {
                if (limit != null) {
                    // Gets the raw label width, without the extra 2.dp used by
                    // GradientSliderTickWidget, plus the caller's tick font size.
                    TicksRow(item, device, labelWidth, limit, tickFontSize)
                }
            },
            labelFormatter = { sliderProgress ->
                val converted = limit?.let {
                    dynamicLimitStep?.convertProgressToValue(it, sliderProgress) ?: it.convertProgressToValue(sliderProgress)
                }
                val suffix = item.getDisplayedSuffix(context, device, converted, true)
                val string = item.formatStateValueToString(context, device, converted, true)
                if (suffix != null) "$string $suffix" else string ?: ""
            }
        )
    }
}

/**
 * Lays out a settings row: the title and the current value on one line, with a slider under it and
 * no tick background. Commits pass device.isRealtime and isDialog into the action, unlike
 * ManualSliderWidget's fixed flags. Key input needs focus, as in GradientSliderTickWidget.
 */
@Composable
fun SliderSettingsWidget(
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    item: DeviceLayoutItem,
    handleAction: HandleDeviceLayoutItemAction,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isDialog: Boolean = false,
    testTag: String? = null
) {
    val context = LocalContext.current
    val isChanging = remember { mutableStateOf(false) }
    val isKeyEditing = remember { mutableStateOf(false) }
    val title = key(device, item, selectedDeviceState.value, actualDeviceState.value) {
        remember {
            item.getDisplayedTitle(
                context,
                device,
                device.getPreferredState(
                    actualDeviceState.value ?: DeviceState(),
                    selectedDeviceState.value ?: DeviceState(),
                    item.source
                )
            )
        }
    }
    val isEnabled = key(item, actualDeviceState.value, selectedDeviceState.value, device) {
        remember {
            item.isEnabled(device, userDevice, actualDeviceState.value ?: DeviceState(), selectedDeviceState.value ?: DeviceState())
        }
    }
    val limit = key(item, actualDeviceState.value, selectedDeviceState.value, device) {
        remember {
            val currentStep = selectedDeviceState.value?.get("CurrentStep") as? Int
            item.itemLimit(
                device,
                device.getPreferredState(
                    actualDeviceState.value ?: DeviceState(),
                    selectedDeviceState.value ?: DeviceState(),
                    item.source
                ),
                currentStep ?: 0
            )
        }
    }

    // Keyed on both states and the limit, but not on isChanging, so a drag is kept until new state
    // arrives.
    val progress = key(selectedDeviceState.value, actualDeviceState.value, limit) {
        remember {
            val newProgress = initProgress(
                device,
                device.getPreferredState(
                    actualDeviceState.value ?: DeviceState(),
                    selectedDeviceState.value ?: DeviceState(),
                    item.source
                ),
                item,
                limit
            )
            mutableFloatStateOf(newProgress)
        }
    }
    // Snaps the progress to the limit's value grid and builds the displayed value
    val valueString = key(device, progress.floatValue) {
        // Runs again whenever progress changes. It converts progress to a value and writes back
        // that value's progress. The write changes the key, so the block runs again and stops once
        // the round trip returns the same progress. It uses only the limit, not dynamicLimitStep.
        // With no limit, null goes to the formatters.
        remember {
            val converted = limit?.let { currentLimit ->
                currentLimit.convertProgressToValue(progress.floatValue).also {
                    progress.floatValue = currentLimit.getConvertValueToProgress(it)
                }
            }
            val suffix = item.getDisplayedSuffix(context, device, converted, true)
            val string = item.formatStateValueToString(context, device, converted, true)
            // Joins the value and suffix with a space. With no suffix and no string, the row shows
            // an empty text.
            suffix?.let {
                "$string $it"
            } ?: string ?: ""
        }
    }
    val dynamicLimitStep = key(selectedDeviceState.value, actualDeviceState.value, item) { item.dynamicLimitStep }
    // Set by focus events. The key handler returns false for every key while the slider is not
    // focused.
    val isFocused = remember { mutableStateOf(false) }
    val stepMultiplier = remember { mutableDoubleStateOf(1.0) }

    // Resets focus, dragging and key editing, as in GradientSliderTickWidget.
    BackButtonHandler(isChanging.value) {
        isFocused.value = false
        isChanging.value = false
        isKeyEditing.value = false
    }

    val recorder = LocalUiTestActionRecorder.current

    Column(
        modifier = Modifier
            .padding(contentPadding)
            .padding(top = 20.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title keeps 65% of the row, so the value text on the right is not pushed out;
            // both wrap to two lines and then ellipsize.
            Text400(
                text = title ?: "",
                modifier = Modifier.fillMaxWidth(0.65f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Text400(
                text = valueString,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        val tagModifier = if (testTag != null) Modifier.testTagRecorder(testTag) else Modifier
        val sliderModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp)
            .onFocusChanged { focusState -> isFocused.value = focusState.isFocused }
            .then(tagModifier)
            .onPreviewKeyEvent { event ->
                // D-pad control: center toggles key editing, left/right move the thumb while editing
                if (!isFocused.value || limit == null) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionCenter, Key.Enter -> {
                        if (event.type == KeyEventType.KeyUp) {
                            if (isKeyEditing.value) {
                                isChanging.value = false
                                // Unlike ManualSliderWidget, the realtime flag comes from the
                                // device and the last flag tells the handler whether this is a
                                // dialog.
                                handleAction(
                                    item, limit.convertProgressToValue(progress.floatValue), false, false,
                                    device.isRealtime, false, false, false, false, null, isDialog
                                )
                            }
                            isKeyEditing.value = !isKeyEditing.value
                        }
                        true
                    }
                    Key.DirectionLeft, Key.DirectionRight -> {
                        // Arrows are released to focus navigation unless edit mode is on.
                        if (!isKeyEditing.value) return@onPreviewKeyEvent false
                        if (event.type == KeyEventType.KeyDown) {
                            stepMultiplier.doubleValue =
                                if (event.nativeKeyEvent.repeatCount > 0) stepMultiplier.doubleValue + 1.0 else 1.0
                            val delta = (limit.step / (limit.max - limit.min) * stepMultiplier.doubleValue).toFloat()
                            isChanging.value = true
                            progress.floatValue =
                                (progress.floatValue + if (event.key == Key.DirectionRight) delta else -delta).coerceIn(0.0f, 1.0f)
                        }
                        true
                    }
                    else -> false
                }
            }
        val sliderTrackInactive = ExtendedColorScheme.sliderTrackInactive
        val thumbColor =
            if (isKeyEditing.value) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary

        GradientSlider(
            value = progress.floatValue,
            onValueChange = { newValue ->
                isChanging.value = true
                progress.floatValue = newValue
            },
            modifier = sliderModifier,
            enabled = isEnabled,
            onValueChangeFinished = {
                if (limit != null) {
                    // Commits prefer dynamicLimitStep, while the heading text above converts with
                    // the limit only.
                    val dynamicValue = dynamicLimitStep?.convertProgressToValue(
                        limit,
                        progress.floatValue
                    ) ?: limit.convertProgressToValue(progress.floatValue)

                    // Re-snaps the thumb to the committed value's position before the action is
                    // sent.
                    val newProgress = ((dynamicValue - limit.min) / (limit.max - limit.min)).coerceIn(0.0, 1.0).toFloat()
                    progress.floatValue = newProgress

                    if (testTag != null) {
                        recorder.recordSliderAction(testTag, newProgress)
                    }

                    isChanging.value = false
                    // Same positional flags as the key commit: realtime from the device and
                    // isDialog last.
                    handleAction(
                        item, dynamicValue, false, false, device.isRealtime,
                        false, false, false, false, null, isDialog
                    )
                }
            },
            colors = SliderDefaults.colors(
                thumbColor = thumbColor,
                inactiveTrackColor = sliderTrackInactive
            ),
            labelFormatter = { sliderProgress ->
                val converted = limit?.let {
                    dynamicLimitStep?.convertProgressToValue(it, sliderProgress) ?: it.convertProgressToValue(sliderProgress)
                }
                val suffix = item.getDisplayedSuffix(context, device, converted, true)
                val string = item.formatStateValueToString(context, device, converted, true)
                if (suffix != null) "$string $suffix" else string ?: ""
            }
        )
    }
}

/**
 * Draws the tick row behind a slider. Evenly spaced major and minor ticks follow the limit's
 * steps, and a full-height tick with a text label marks each point value. Both ends of the track
 * are inset by half the wider of the label width and thumb size. Nothing is drawn without points
 * or before the canvas has a width.
 */
@Composable
fun TicksRow(
    deviceLayoutItem: DeviceLayoutItem,
    device: Device,
    labelWidth: Dp,
    limit: Limit,
    fontSize: TextUnit? = null
) {
    val points = deviceLayoutItem.points ?: return
    // stepTicks, truncated to an Int, groups several limit steps into one division; without it,
    // each step is one division.
    val stepCount = deviceLayoutItem.stepTicks?.toInt() ?: 1
    val thumbSize = 15.dp
    // With labelWidth 40.dp, the inset is 20.dp on each side; with 8.dp, the 15.dp thumb wins and
    // the inset is 7.5.dp.
    val edgeOffset = remember(labelWidth) { max(labelWidth, thumbSize) / 2 }

    Box(
        modifier = Modifier
            .focusable()
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Horizontal canvas padding that shrinks as labels widen. labelWidth 10.dp gives 10.dp,
        // and 40.dp or more gives 0.
        val startPadding = remember(labelWidth) { (thumbSize - labelWidth / 2).coerceAtLeast(0.dp) }
        val tickColor = MaterialTheme.colorScheme.onBackground
        val density = getCurrentDensity().density
        // Stays 0 until the first layout pass reports the canvas size, so the first frame draws no
        // ticks.
        var canvasWidth by remember { mutableIntStateOf(0) }
        val textSize = fontSize ?: 12.sp
        // Text height in px divided by density, then used below as a dp count to reserve the label
        // band.
        val textHeight = textSize.toPx() / density
        val textStyle = TextStyle(fontSize = textSize, fontWeight = FontWeight.Normal, fontFamily = Roboto)
        // Keeps each point's key as the value where its label sits, paired with its message and
        // measured width for centering.
        val labels = points.mapValues { entry ->
            val message = entry.value.getMessage(device) ?: ""
            message to measureTextWidth(message, textStyle)
        }
        val textMeasurer = rememberTextMeasurer()

        // Tall enough for a 2.dp gap, the label band and thumb-high ticks.
        Canvas(
            modifier = Modifier
                .padding(horizontal = startPadding)
                .fillMaxWidth()
                .height(2.dp + thumbSize + textHeight.dp)
                .onGloballyPositioned { coordinates -> canvasWidth = coordinates.size.width }
        ) {
            // Ticks start below the label band, so labels at y 0 do not overlap them.
            val top = (2 + textHeight).dp.toPx()
            // With min 0, max 100, step 5 and stepTicks 2, this gives 10 divisions, so 3 sub-ticks
            // apply.
            val divisions = (limit.max - limit.min) / limit.step / stepCount
            // Fewer divisions get more intermediate ticks between the major ones
            val subTicks = when (divisions.toInt()) {
                in 0 until 10 -> 4
                in 10 until 15 -> 3
                in 15 until 21 -> 1
                else -> 0
            }
            // Counts every gap including sub-ticks. For 10 divisions with 3 sub-ticks, that is 40
            // gaps and 41 ticks, 11 of them major.
            val tickCount = subTicks * divisions + divisions
            if (canvasWidth > 0) {
                val edgePx = edgeOffset.toPx()
                // The track is the canvas minus both insets, so the first and last ticks line up
                // with the ends of the value range.
                val trackWidth = canvasWidth - edgePx - edgePx
                val tickSpacing = trackWidth / tickCount
                val tickHeight = thumbSize.toPx()
                // Major ticks start higher, at 35% of the thumb height, than minor ones at 65%.
                // Both end at the same bottom, so major ticks look longer.
                val majorTickStart = (thumbSize * 0.35f).toPx()
                val minorTickStart = (thumbSize * 0.65f).toPx()
                for (index in 0 until tickCount.toInt() + 1) {
                    // Every (subTicks + 1)th tick, starting at index 0, is a major tick.
                    val tickStart = if (index % (subTicks + 1) == 0) majorTickStart else minorTickStart
                    // The offset is truncated to whole pixels before the edge inset is added,
                    // which keeps the strokes on pixel columns.
                    val x = (index * tickSpacing).toInt() + edgePx
                    drawLine(
                        color = tickColor,
                        start = Offset(x, tickStart + top),
                        end = Offset(x, top + tickHeight),
                        strokeWidth = 1.5.dp.toPx()
                    )
                }
                for ((value, label) in labels) {
                    // Placed by the value's progress in the limit, so labels follow the value
                    // scale rather than the tick grid.
                    val x = edgePx + (limit.getConvertValueToProgress(value) * trackWidth).toInt()
                    drawLine(
                        color = tickColor,
                        start = Offset(x, top),
                        end = Offset(x, top + tickHeight),
                        strokeWidth = 1.5.dp.toPx()
                    )
                    // Each label is centered on its tick using the width measured before, and it
                    // sits at the top of the canvas.
                    drawText(
                        textLayoutResult = textMeasurer.measure(AnnotatedString(label.first), textStyle),
                        color = tickColor,
                        topLeft = Offset(x - label.second.toPx() / 2, 0f)
                    )
                }
            }
        }
    }
}

/**
 * Measures the text at the given style in pixels, then converts the width to dp with the current
 * density. Each call site keeps its own remembered measurer.
 */
@Composable
fun measureTextWidth(text: String, style: TextStyle): Dp {
    val widthPx = rememberTextMeasurer().measure(AnnotatedString(text), style).size.width.toFloat()
    return with(LocalDensity.current) { widthPx.toDp() }
}

/**
 * Takes the item's value from the state. It falls back to item.limit's defaultValue, then to 0.
 * The result is mapped through the given limit, which can differ from item.limit. A null limit
 * gives 0, and the result is clamped to 0..1.
 */
private fun initProgress(device: Device, deviceState: DeviceState, item: DeviceLayoutItem, limit: Limit?): Float {
    val value = item.stateDoubleValue(device, deviceState) ?: (item.limit?.defaultValue ?: 0.0)
    val newProgress = limit?.getConvertValueToProgress(value) ?: 0.0f
    return newProgress.coerceIn(0.0f, 1.0f)
}
