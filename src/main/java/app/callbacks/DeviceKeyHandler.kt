/*
 * Turns the release of a confirm key into the layout item's device instruction. It works as a
 * key-event callback that returns true when it consumes the event. Two caller-owned Compose states
 * steer it: enabledState decides whether it reacts at all, and isOffState picks which of the
 * item's two instructions to send.
 */
package app.callbacks

import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_BUTTON_A
import android.view.KeyEvent.KEYCODE_BUTTON_SELECT
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.KeyEvent.KEYCODE_NUMPAD_ENTER
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceLayoutItem

class DeviceKeyHandler(
    private val enabledState: MutableState<Boolean>,
    private val isOffState: MutableState<Boolean>,
    private val layoutItem: DeviceLayoutItem,
    private val onInstruction: (DeviceInstruction) -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        // While disabled it returns false, so the event is left for other handlers instead of
        // being consumed.
        if (!enabledState.value) {
            return false
        }
        // Only react when the key is released (ACTION_UP)
        if (nativeEvent.action != ACTION_UP) {
            return false
        }
        val keyCode = nativeEvent.keyCode
        // Confirm keys: DPAD center, Enter, gamepad A, gamepad Select, numpad Enter
        return if (keyCode == KEYCODE_DPAD_CENTER || keyCode == KEYCODE_ENTER || keyCode == KEYCODE_BUTTON_A ||
            keyCode == KEYCODE_BUTTON_SELECT || keyCode == KEYCODE_NUMPAD_ENTER
        ) {
            // isOffState true selects actionOff, otherwise action, so one key can trigger opposite
            // instructions depending on the current state.
            val instruction = if (isOffState.value) layoutItem.actionOff else layoutItem.action
            // A null instruction sends nothing, but the key still counts as handled because true
            // is returned below.
            if (instruction != null) {
                onInstruction(instruction)
            }
            true
        } else {
            // Any other key, even on release, is not consumed.
            false
        }
    }
}
