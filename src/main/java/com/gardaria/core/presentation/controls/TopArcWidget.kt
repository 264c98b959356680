/*
 * Renders the single bold value shown at the top of a device arc, choosing between a countdown, a
 * delayed-start display and a generic formatted value. TopValueWidget picks the path. Each path
 * resolves the device state through getPreferredState from the actual and selected states, with
 * null replaced by an empty DeviceState. It then computes the text inside a LaunchedEffect keyed
 * on its inputs, stores it in remembered state and passes it to TopTextItemWidget. While that text
 * is null the no-data string is shown, and the timer and delay paths add a ticking timestamp key
 * so their effect re-runs even when the state itself is unchanged.
 */
package com.gardaria.core.presentation.controls

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.gardaria.core.R
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.ext.getCurrentAppDataStore
import com.gardaria.core.ext.formatStateValueToString
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.stateDoubleValue
import com.gardaria.core.presentation.widgets.PeriodicCounter
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.StringUtils
import com.gardaria.core.widgets.TextWithSuffix
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.min

/**
 * Shows a feature's formatted value with its unit as a separate suffix, splitting the text at the
 * first space. For example "23.5 °C" becomes value "23.5" and suffix "°C". Text without a space
 * gets a null suffix, because substringAfter then returns the empty default, which takeIf
 * discards.
 */
@Composable
fun CommonTopValueWidget(
    item: DeviceLayoutItem,
    modifier: Modifier,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    fontSize: TextUnit,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    val context = LocalContext.current
    var arcState = device.getPreferredState(
        actualDeviceState.value ?: DeviceState(),
        selectedDeviceState.value ?: DeviceState(),
        item.source
    )

    var valueString: String? by remember { mutableStateOf(null) }
    var suffixString: String? by remember { mutableStateOf(null) }
    // Recomputed on every recomposition and used as an effect key, so a changed reading triggers a
    // new formatting pass.
    val stateValue = item.stateDoubleValue(device, arcState, true)

    LaunchedEffect(item, stateValue) {
        // Splits the formatted value into the number and its unit suffix
        val text = item.formatStateValueToString(context, device, stateValue, false)
        valueString = text?.substringBefore(' ')
        suffixString = text?.substringAfter(' ', "")?.takeIf { it.isNotEmpty() }
    }

    var mainText = valueString ?: stringResource(R.string.no_data)
    // The suffix is only paired with a real value, never with the no-data text.
    var shownSuffix = if (valueString != null) suffixString else null

    TopTextItemWidget(modifier, mainText, shownSuffix, color, fontSize)
}

/**
 * Shows the delayed start either as a clock time or as a remaining duration. Clock mode is used
 * only when the device lists delay_start among its features and the app data store flag is also
 * true.
 */
@Composable
fun DelayedStartValueWidget(
    item: DeviceLayoutItem,
    modifier: Modifier,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    fontSize: TextUnit,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    // Ticks every second so the displayed time is recalculated
    val oncePerSecond = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Uses a one-second period, and the timestamp is an effect key, so a clock-time reading stays
    // current even while the delay is unchanged.
    PeriodicCounter({ oncePerSecond.longValue = System.currentTimeMillis() }, 1000L)
    val context = LocalContext.current
    var arcState = device.getPreferredState(
        actualDeviceState.value ?: DeviceState(),
        selectedDeviceState.value ?: DeviceState(),
        item.source
    )

    val delayStartFeature = if (device.features?.contains(DeviceFeature.delay_start) == true) {
        getCurrentAppDataStore().delayStartFeature.value
    } else {
        false
    }

    var valueString: String? by remember { mutableStateOf(null) }

    // A missing or non-Double DelayStart falls back to 0, and fractional seconds are truncated.
    // MultiSteps is an unchecked cast, so any List passes it.
    val delayValue = (arcState["DelayStart"] as? Double)?.toInt() ?: 0
    val multiSteps: List<MultiStep>? = arcState["MultiSteps"] as? List<MultiStep>

    LaunchedEffect(item, delayValue, multiSteps, oncePerSecond.longValue) {
        valueString = formatArcStateValueToString(
            item,
            context,
            device,
            delayValue,
            multiSteps,
            delayStartFeature,
            false
        )
    }

    val value = valueString ?: stringResource(R.string.no_data)
    TopTextItemWidget(modifier, value, null, color, fontSize)
}

/**
 * Shows the remaining run time: the target or total time minus elapsed time, plus the timers of
 * steps not yet started, plus any start delay.
 */
@Composable
fun TimerTopValueWidget(
    item: DeviceLayoutItem,
    modifier: Modifier,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    fontSize: TextUnit,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    val arcState = device.getPreferredState(
        actualDeviceState.value ?: DeviceState(),
        selectedDeviceState.value ?: DeviceState(),
        item.source
    )

    val context = LocalContext.current

    var valueString: String? by remember { mutableStateOf(null) }

    // Ticks periodically so the remaining time is recalculated
    val oncePerSecond = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // No period is passed, so PeriodicCounter's default interval sets how often the countdown
    // refreshes.
    PeriodicCounter({ oncePerSecond.longValue = System.currentTimeMillis() })

    val target: Int? = (arcState["TargetTime"] as? Double)?.toInt()
    val lastTime: Long = arcState["TimeStart"] as? Long ?: 0
    val totalTime: Int = arcState["TotalTime"] as? Int ?: 0
    val delayValue = (arcState["DelayStart"] as? Double)?.toInt() ?: 0
    val currentStep: Int = arcState["CurrentStep"] as? Int ?: 0
    val multiSteps: List<MultiStep>? = arcState["MultiSteps"] as? List<MultiStep>

    LaunchedEffect(
        item,
        target,
        lastTime,
        totalTime,
        delayValue,
        currentStep,
        multiSteps,
        oncePerSecond.longValue
    ) {
        // Only steps after the current one are counted. With step timers 600, 300 and 120 and
        // CurrentStep 0, drop(1) leaves 300 + 120 = 420.
        val stepsLeft = multiSteps?.drop(currentStep + 1)
            ?.sumOf { (it.values[DeviceFeature.timer] as? Double)?.toInt() ?: 0 } ?: 0
        // TimeStart is taken as epoch milliseconds, and whole seconds since then are counted. A
        // missing or non-positive TimeStart means nothing has elapsed.
        val elapsed = if (lastTime > 0) ((System.currentTimeMillis() - lastTime) / 1000).toInt() else 0
        // TargetTime wins over TotalTime when present. With target 1800, elapsed 300, stepsLeft
        // 420 and delay 60, the result is 1800 − 300 + 420 + 60 = 1980.
        val remaining = (target ?: totalTime) - elapsed + stepsLeft + delayValue
        // Clamped so an overrun shows zero instead of a negative time.
        valueString = item.formatStateValueToString(context, device, remaining.coerceAtLeast(0), false)
    }

    val value = valueString ?: stringResource(R.string.no_data)
    TopTextItemWidget(modifier, value, null, color, fontSize)
}

/**
 * Renders the value bold, centred and on one line, with the suffix at half scale and its baseline
 * shifted by 0.2.
 */
@Composable
fun TopTextItemWidget(
    modifier: Modifier,
    valueText: String,
    suffixString: String? = null,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit,
) {
    TextWithSuffix(
        modifier,
        valueText,
        suffixString,
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = color, fontSize = fontSize, fontWeight = FontWeight.Bold
        ),
        maxLines = 1,
        suffixBaselineShift = 0.2f,
        suffixScale = 0.5,
    )
}

@Composable
fun TopValueWidget(
    item: DeviceLayoutItem,
    modifier: Modifier,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    fontSize: TextUnit,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    // The timer check runs first, so a total_time measure wins over any feature. A timer feature
    // only gets the countdown when the device defines no custom command fields for timer;
    // otherwise it falls through to the generic widget.
    if (item.measure == "total_time" || (item.feature == DeviceFeature.timer && DeviceUtils.getCustomCommandFields(
            device, DeviceFeature.timer
        ) == null)
    ) {
        TimerTopValueWidget(
            item,
            modifier,
            actualDeviceState = actualDeviceState,
            selectedDeviceState = selectedDeviceState,
            device,
            fontSize,
            color
        )
        return
    }

    if (item.feature == DeviceFeature.delay_start) {
        DelayedStartValueWidget(
            item,
            modifier,
            actualDeviceState,
            selectedDeviceState,
            device,
            fontSize,
            color
        )
        return
    }

    CommonTopValueWidget(
        item,
        modifier,
        actualDeviceState,
        selectedDeviceState,
        device,
        fontSize,
        color
    )
}

/**
 * Features other than delay_start are passed straight to formatStateValueToString. For
 * delay_start, a non-Number res yields null.
 */
fun formatArcStateValueToString(
    item: DeviceLayoutItem?,
    context: Context,
    device: Device,
    res: Any?,
    multiSteps: List<MultiStep>?,
    useClock: Boolean,
    useShortTimer: Boolean
): String? {
    item ?: return null
    if (item.feature != DeviceFeature.delay_start) {
        return item.formatStateValueToString(context, device, res, useShortTimer)
    }
    val v = res as? Number ?: return null
    var delayIncrement = 0
    if (multiSteps != null) {
        // Adds the timer values of every step, unlike the countdown, which skips steps already
        // run.
        for (index in 0..<multiSteps.size) {
            delayIncrement += (multiSteps[index].values[DeviceFeature.timer] as? Double)?.toInt()
                ?: 0
        }
    }
    // Without device params or maxFullTime, the duration is effectively uncapped.
    val maxFullTime = device.params?.maxFullTime ?: Double.MAX_VALUE
    // Clock mode adds seconds since midnight, the step total and the delay, then wraps at a day.
    // With the time 22:30:00 (81000), steps 3600 and delay 7200, the sum is 91800, and 91800 mod
    // 86400 = 5400, which is 01:30. The maxFullTime cap is not applied here.
    if (useClock) {
        // Time of day at which the delayed start ends
        val current = GregorianCalendar()
        current.time = Date()
        var secs = current[Calendar.HOUR_OF_DAY] * 3600 + current[Calendar.MINUTE] * 60
        secs += current[Calendar.SECOND]
        val start = delayIncrement.toLong() + secs
        return StringUtils.getHMTimeString(context, (v.toLong() + start).mod(86400L))
    }
    // Duration mode caps the delay plus the step total at maxFullTime before converting to whole
    // seconds.
    return StringUtils.getHMTimeStringCeil(
        context, min(
            maxFullTime,
            v.toDouble() + delayIncrement
        ).toLong()
    )
}
