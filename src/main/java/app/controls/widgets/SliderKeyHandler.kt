/*
 * Lets keys move a slider and reports the chosen value through onValueChange. A confirm-group key
 * first enters adjust mode by setting toggleState and pressedState. While pressedState is true,
 * the left and right key groups shift progressValue by step times a multiplier kept in
 * progressState. A second confirm reports the value and leaves adjust mode. While the slider is
 * enabled, each key-up resets the multiplier to 1.0, so holding a key speeds movement only until
 * it is released.
 */
package app.controls.widgets

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.convertProgressToValue

// Moves the slider with the D-pad; the step multiplier grows while a key is held and resets on release
private class SliderKeyHandler(
    private val enabledState: MutableState<Boolean>,
    private val progressState: MutableDoubleState,
    private val pressedState: MutableState<Boolean>,
    private val limit: Limit?,
    private val progressValue: MutableFloatState,
    private val toggleState: MutableState<Boolean>,
    private val onValueChange: (Double) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (!enabledState.value) return false
        // Action 1 is Android's ACTION_UP. Resetting the multiplier here is what ends acceleration
        // on release, and the release itself is still returned as unhandled.
        if (keyEvent.action == 1) {
            progressState.doubleValue = 1.0
            return false
        }
        // Only ACTION_DOWN (0) moves the slider, including the repeats of a held key, which is
        // what lets the multiplier grow.
        if (keyEvent.action != 0) return false

        val hasFocus = pressedState.value

        return when (keyEvent.keyCode) {
            21, 268, 269 -> {
                if (hasFocus) {
                    // With no limit the key is consumed but nothing changes.
                    val l = limit ?: return true
                    val valueFromProgress = convertProgressToValue(l, progressValue.value)
                    // toInt() truncates the multiplier, so it stays 1 for several repeats before
                    // reaching 2. Example: min 0, max 100, step 5, value 3 and multiplier 1 give
                    // -2, which is clamped to 0, so progress becomes 0.0.
                    val decreasedValue = valueFromProgress - l.step * progressState.doubleValue.toInt()
                    val newValue = if (decreasedValue < l.min) l.min else decreasedValue
                    // The multiplier is raised after the move, so after a key-up reset the next
                    // press moves exactly one step.
                    progressState.doubleValue = progressState.doubleValue + 0.2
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
                    val newValue = if (increasedValue > l2.max) l2.max else increasedValue
                    progressState.doubleValue = progressState.doubleValue + 0.2
                    progressValue.value =
                        ((newValue - l2.min) / (l2.max - l2.min)).coerceIn(0.0, 1.0).toFloat()
                    true
                } else {
                    false
                }
            }

            // Outside adjust mode the left and right groups return false so focus can leave the
            // slider, and the confirm group toggles the mode on.
            23, 66, 96, 109, 160 -> {
                if (!hasFocus) {
                    toggleState.value = true
                    pressedState.value = true
                    true
                } else {
                    val l3 = limit ?: return true
                    val valueFromProgress3 = convertProgressToValue(l3, progressValue.value)
                    onValueChange(valueFromProgress3)
                    toggleState.value = false
                    pressedState.value = false
                    true
                }
            }

            else -> false
        }
    }
}
