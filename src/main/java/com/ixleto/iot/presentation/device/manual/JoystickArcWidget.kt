/*
 * Drives a joystick widget from TV remote keys, turning key events into JoystickAction calls.
 * OK-type keys first activate the joystick and then send ACTION. While active, arrow keys send a
 * direction on press and CANCEL on release. While inactive, left and right move selection to a
 * neighbouring joystick. Only the joystick whose item.position equals focusedPosition takes focus
 * or handles keys. isActive drives the colours and the Back handling. currentAction is passed on
 * to JoystickArcWidget, so the drawn widget and the key logic share one held-direction state.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import J.h0_2

import android.view.KeyEvent

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.b
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixleto.iot.R
import com.gardaria.core.application.device.JoystickAction
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.device.controls.JoystickItem
import com.ixleto.iot.presentation.device.manual.JoystickArcWidget
import com.gardaria.core.widgets.BackButtonHandler

@Composable
fun TvJoystickArcWidget(
    device: Device?,
    actualDeviceState: State<Device?>,
    item: JoystickItem,
    actionJoystick: (JoystickAction) -> Unit,
    width: Dp,
    focusedPosition: State<Int?>,
    onFocusLeft: () -> Unit,
    onFocusRight: () -> Unit,
) {
    // The function returns before any remember call, so a null device draws nothing and sets up no
    // handlers.
    if (device == null) return
    val context = LocalContext.current
    // isActive starts false and becomes true only on an OK-key release. Back sets it false again,
    // so arrows return to moving focus.
    val isActive = remember { mutableStateOf(false) }
    // currentAction holds the direction being held, or null. Example: holding UP repeats down
    // events. The first sends UP and sets UP; the rest fail the != check and are skipped. The
    // release sends CANCEL once and clears it. If DOWN is pressed while UP is held, currentAction
    // becomes DOWN, and the later UP release then sends no CANCEL.
    val currentAction = remember { mutableStateOf<JoystickAction?>(null) }

    // Border color: highlighted when this joystick column is selected for arrow-key control
    val borderColor: Color = when {
        focusedPosition.value == item.position -> h0_2.a.J
        else -> Color.g
    }

    // Joystick color: theme color while active, gray otherwise
    val highlightColor = if (isActive.value) h0_2.a.J else Color(
        context.getColor(R.color.Gray_e2e3e6)
    )

    // Deactivate on Back when active
    BackButtonHandler(isActive.value) { isActive.value = false }

    // remember keeps one FocusRequester across recompositions. It is attached to the modifier
    // chain below so the effect can move focus here.
    val focusRequester = remember { FocusRequester() }

    // Auto-request focus when this joystick becomes the selected one
    LaunchedEffect(focusedPosition.value) {
        // The effect restarts whenever focusedPosition changes. Only the joystick whose position
        // matches requests focus, so focus follows the selected column.
        if (focusedPosition.value == item.position) focusRequester.requestFocus()
    }

    val modifier = Modifier
        .b { keyEvent ->
            // Only handle events when this joystick is the selected one
            if (focusedPosition.value != item.position) return@b false

            val action = keyEvent.nativeKeyEvent.action
            val keyCode = keyEvent.nativeKeyEvent.keyCode
            // For any other action, both isDown and isUp are false. Such an event still returns
            // true from the OK and active-direction branches without calling anything.
            val isDown = action == KeyEvent.ACTION_DOWN
            val isUp = action == KeyEvent.ACTION_UP

            when (keyCode) {
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_BUTTON_A,
                KeyEvent.KEYCODE_BUTTON_SELECT,
                KeyEvent.KEYCODE_NUMPAD_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // OK / Center button handling
                    if (isUp) {
                        // Activation and ACTION both fire on release. The down event is still
                        // returned true, but does nothing. Example: the first OK release only sets
                        // isActive, and the second sends ACTION.
                        if (isActive.value) {
                            actionJoystick(JoystickAction.ACTION)
                        } else {
                            isActive.value = true
                        }
                    }
                    true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (isActive.value) {
                        if (currentAction.value != JoystickAction.UP && isDown) {
                            actionJoystick(JoystickAction.UP)
                            currentAction.value = JoystickAction.UP
                        }
                        if (currentAction.value == JoystickAction.UP && isUp) {
                            actionJoystick(JoystickAction.CANCEL)
                            currentAction.value = null
                        }
                        // While active, every up/down key event returns true even when neither
                        // branch fires. When inactive, it returns false, because vertical keys
                        // have no focus-moving role here.
                        true
                    } else false
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (isActive.value) {
                        if (currentAction.value != JoystickAction.DOWN && isDown) {
                            actionJoystick(JoystickAction.DOWN)
                            currentAction.value = JoystickAction.DOWN
                        }
                        if (currentAction.value == JoystickAction.DOWN && isUp) {
                            actionJoystick(JoystickAction.CANCEL)
                            currentAction.value = null
                        }
                        true
                    } else false
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (isActive.value) {
                        if (currentAction.value != JoystickAction.LEFT && isDown) {
                            actionJoystick(JoystickAction.LEFT)
                            currentAction.value = JoystickAction.LEFT
                        }
                        if (currentAction.value == JoystickAction.LEFT && isUp) {
                            actionJoystick(JoystickAction.CANCEL)
                            currentAction.value = null
                        }
                        true
                    } else {
                        // Not active: switch to previous joystick
                        if (isDown) { onFocusLeft(); true } else false
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (isActive.value) {
                        if (currentAction.value != JoystickAction.RIGHT && isDown) {
                            actionJoystick(JoystickAction.RIGHT)
                            currentAction.value = JoystickAction.RIGHT
                        }
                        if (currentAction.value == JoystickAction.RIGHT && isUp) {
                            actionJoystick(JoystickAction.CANCEL)
                            currentAction.value = null
                        }
                        true
                    } else {
                        // Not active: switch to next joystick
                        if (isDown) { onFocusRight(); true } else false
                    }
                }

                // Diagonal left keys switch to the previous joystick
                KeyEvent.KEYCODE_DPAD_UP_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN_LEFT -> {
                    // These keys run regardless of isActive and of whether the event is a down or
                    // an up. They return true in every case.
                    onFocusLeft()
                    true
                }

                // Diagonal right keys switch to the next joystick
                KeyEvent.KEYCODE_DPAD_UP_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN_RIGHT -> {
                    onFocusRight()
                    true
                }

                else -> false
            }
        }
        .focusRequester(focusRequester)
        .border(8.dp, borderColor, CircleShape)

    // The finished modifier carries the key handling, the focus requester and an 8.dp circular
    // border in borderColor. currentAction is passed as the State object, not its value, so the
    // widget reads the held direction as it changes.
    JoystickArcWidget(
        modifier,
        device,
        actualDeviceState,
        item,
        actionJoystick,
        width,
        highlightColor,
        currentAction
    )
}
