/*
 * Handles remote key presses for a manual slider and sends the chosen value to actionHandler as a
 * realtime action. The native key code is passed through vd.b_2.e and tested with c1.a.a against
 * constants in c1.a. One group of constants lowers the value, one raises it, and one toggles
 * adjust mode, which is tracked in focusState, sliderDragState and the optional secondaryState.
 * While adjusting, each key-down moves progressValue by step times the multiplier in
 * progressState; key-up resets that multiplier to 1.0.
 */
package app.controls.widgets

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.convertProgressToValue
import com.gardaria.tools.logwriter.Log

// Moves the manual slider with remote keys; the step multiplier grows while a key is held and resets on release
private class SliderRemoteKeyHandler(
    private val enabled: Boolean,
    private val progressState: MutableDoubleState,
    private val limit: Limit?,
    private val progressValue: MutableFloatState,
    private val secondaryState: MutableState<Boolean>?,
    private val actionHandler: HandleDeviceLayoutItemAction,
    private val layoutItem: DeviceLayoutItem,
    private val focusState: MutableState<Boolean>,
    private val sliderDragState: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (!enabled) return false
        // Action 1 (ACTION_UP) resets the multiplier so acceleration stops on release, and the
        // event is still reported as unhandled.
        if (keyEvent.action == 1) {
            progressState.doubleValue = 1.0
            return false
        }
        if (keyEvent.action != 0) return false

        val hasFocus = focusState.value
        if (event.type != KeyEventType.KeyDown) return false

        val key = vd.b_2.e(keyEvent.keyCode)
        val isRelevantGroup =
            c1.a.a(key, c1.a.c) || c1.a.a(key, c1.a.d) || c1.a.a(key, c1.a.g)

        // A key matching none of the first three checks is tried against the raise and toggle
        // groups; a key matching one of them lowers the value in the else branch.
        if (!isRelevantGroup) {
            return when {
                (c1.a.a(key, c1.a.b) || c1.a.a(key, c1.a.e) || c1.a.a(key, c1.a.h)) -> {
                    // Outside adjust mode raising is not handled, so the event can move focus
                    // instead.
                    if (!hasFocus) return false
                    val l = limit ?: return true
                    val valueFromProgress = convertProgressToValue(l, progressValue.value)
                    // Example: min 0, max 10, step 2, value 9 and multiplier 1 give 11, which is
                    // capped to 10, so progress becomes 1.0.
                    val newValue = valueFromProgress + l.step * progressState.doubleValue.toInt()
                    val maxValue = if (newValue > l.max) l.max else newValue
                    // The multiplier grows by 0.2 per key-down, but toInt() means the increase
                    // only takes effect once it reaches 2 or more.
                    progressState.doubleValue = progressState.doubleValue + 0.2
                    progressValue.value =
                        ((maxValue - l.min) / (l.max - l.min)).coerceIn(0.0, 1.0).toFloat()
                    return true
                }

                (c1.a.a(key, c1.a.i) || c1.a.a(key, c1.a.a) || c1.a.a(key, c1.a.m) || c1.a.a(key, c1.a.l)
                        || c1.a.a(key, c1.a.p) || c1.a.a(key, c1.a.q) || c1.a.a(key, c1.a.r)
                        || c1.a.a(key, c1.a.f)) -> {
                    // The first confirm enters adjust mode and sends nothing.
                    if (!hasFocus) {
                        sliderDragState.value = true
                        focusState.value = true
                        secondaryState?.value = true
                        return true
                    }
                    val l2 = limit ?: return true
                    val valueFromProgress2 = convertProgressToValue(l2, progressValue.value)
                    // The second confirm sends the current value as realtime, then clears adjust
                    // mode in all three states.
                    actionHandler(
                        layoutItem,
                        valueFromProgress2,
                        isRealtime = true
                    )
                    sliderDragState.value = false
                    focusState.value = false
                    secondaryState?.value = false
                    return true
                }

                else -> false
            }
        } else {
            if (!hasFocus) return false
            // A missing limit consumes the key without change. With a limit, each decrease writes
            // the limit fields to the error log before moving.
            val l3 = limit ?: return true
            Log.e(
                "Limit",
                "limit.min ${l3.min}, limit.max ${l3.max}, limit.step ${l3.step}, is enabled ${l3.isEnabled}"
            )
            val valueFromProgress3 = convertProgressToValue(l3, progressValue.value)
            // Example: min 0, step 5, value 3 and multiplier 1 give -2, which is floored to 0.
            val decreasedValue = valueFromProgress3 - l3.step * progressState.doubleValue.toInt()
            val minValue = if (decreasedValue < l3.min) l3.min else decreasedValue
            progressState.doubleValue = progressState.doubleValue + 0.2
            progressValue.value =
                ((minValue - l3.min) / (l3.max - l3.min)).coerceIn(0.0, 1.0).toFloat()
            return true
        }
    }
}
