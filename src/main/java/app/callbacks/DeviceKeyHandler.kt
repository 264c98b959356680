package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem

/**
 * Key listener that sends the layout item's instruction on a confirm key. It returns true only
 * when it consumes the event.
 */
class DeviceKeyHandler(
    private val enabledState: MutableState<Boolean>,
    private val isOffState: MutableState<Boolean>,
    private val layoutItem: DeviceLayoutItem,
    private val onInstruction: (DeviceInstruction) -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        if (!enabledState.value) {
            return false
        }
        // Only react when the key is released (ACTION_UP)
        if (nativeEvent.action != 1) {
            return false
        }
        val keyCode = nativeEvent.keyCode
        // Confirm keys: DPAD center, Enter, gamepad A, gamepad Select, numpad Enter
        return if (keyCode == 23 || keyCode == 66 || keyCode == 96 || keyCode == 109 || keyCode == 160) {
            val booleanValue = isOffState.value
            val deviceLayoutItem = layoutItem
            // While isOffState is true the item sends actionOff, otherwise action.
            val actionOff = if (booleanValue) deviceLayoutItem.actionOff else deviceLayoutItem.action
            if (actionOff != null) {
                onInstruction(actionOff)
            }
            // Confirm keys are consumed even when the chosen instruction is null.
            true
        } else {
            false
        }
    }
}
