/*
 * Lets the D-pad adjust a slider and, on confirm, sends the value to actionHandler for layoutItem,
 * with the realtime flag taken from device.isRealtime(). A first confirm-group key sets
 * toggleState and pressedState to enter adjust mode. After that, the left and right groups change
 * only progressValue, and a second confirm sends the value and clears both flags. progressState
 * holds a step multiplier that rises by 0.2 on each key-down and is reset to 1.0 on each key-up.
 */
package app.controls.widgets

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.convertProgressToValue
import com.gardaria.core.data.model.isRealtime
import com.gardaria.tools.logwriter.Log

// Moves the slider with the D-pad and sends the chosen value on select; the step multiplier grows while a key is held
private class SliderSelectKeyHandler(
    private val enabledState: MutableState<Boolean>,
    private val progressState: MutableDoubleState,
    private val pressedState: MutableState<Boolean>,
    private val limit: Limit?,
    private val progressValue: MutableFloatState,
    private val toggleState: MutableState<Boolean>,
    private val actionHandler: HandleDeviceLayoutItemAction,
    private val layoutItem: DeviceLayoutItem,
    private val device: Device
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (!enabledState.value) return false
        // Action 1 is ACTION_UP. The reset comes before any key-code test, so releasing any key
        // ends the acceleration, and the release itself is left unhandled.
        if (keyEvent.action == 1) {
            progressState.doubleValue = 1.0
            return false
        }
        // Only ACTION_DOWN (0) goes on. Repeats of a held key also arrive as ACTION_DOWN, which is
        // what lets the multiplier grow.
        if (keyEvent.action != 0) return false

        val hasFocus = pressedState.value

        return when (keyEvent.keyCode) {
            21, 268, 269 -> {
                if (hasFocus) {
                    // With no limit the key is consumed and nothing changes. With a limit, each
                    // decrease also writes min, max, step and isEnabled to the error log.
                    val l = limit ?: return true
                    Log.e(
                        "Limit",
                        "limit.min ${l.min}, limit.max ${l.max}, limit.step ${l.step}, is enabled ${l.isEnabled}"
                    )
                    val valueFromProgress = convertProgressToValue(l, progressValue.value)
                    val decreasedValue = valueFromProgress - l.step * progressState.doubleValue.toInt()
                    // Example: min 0, max 100, step 10, value 15 and a multiplier of 2 give -5,
                    // which is clamped to 0, so progress becomes 0.0.
                    val newValue = if (decreasedValue < l.min) l.min else decreasedValue
                    progressState.doubleValue = progressState.doubleValue + 0.2
                    // Progress is the value's share of the min-to-max range, kept within 0..1 as a
                    // Float.
                    progressValue.value =
                        ((newValue - l.min) / (l.max - l.min)).coerceIn(0.0, 1.0).toFloat()
                    true
                } else {
                    false
                }
            }

            22, 270, 271 -> {
                if (hasFocus) {
                    val l2 = limit ?: return true
                    val valueFromProgress2 = convertProgressToValue(l2, progressValue.value)
                    val increasedValue = valueFromProgress2 + l2.step * progressState.doubleValue.toInt()
                    // The cap holds the value at max. Further presses at the top leave progress at
                    // 1.0 but still raise the multiplier.
                    val newValue = if (increasedValue > l2.max) l2.max else increasedValue
                    progressState.doubleValue = progressState.doubleValue + 0.2
                    progressValue.value =
                        ((newValue - l2.min) / (l2.max - l2.min)).coerceIn(0.0, 1.0).toFloat()
                    true
                } else {
                    false
                }
            }

            23, 66, 96, 109, 160 -> {
                if (!hasFocus) {
                    toggleState.value = true
                    pressedState.value = true
                    true
                } else {
                    val l3 = limit ?: return true
                    val valueFromProgress3 = convertProgressToValue(l3, progressValue.value)
                    // Nothing leaves this handler before the second confirm; until then, left and
                    // right moves only change local progress.
                    actionHandler(
                        layoutItem,
                        valueFromProgress3,
                        isRealtime = device.isRealtime()
                    )
                    toggleState.value = false
                    pressedState.value = false
                    true
                }
            }

            else -> false
        }
    }
}
