/*
 * Draws a round joystick control for one device layout item and reports presses through the
 * actionJoystick callback. JoystickArcWidget draws the circular frame, and
 * layoutJoystickDirectionRow lays out four arrows around a central action button. Each arrow sends
 * its raw MotionEvents through a small wrapper to handleDirectionTouch. All four arrows share the
 * joystickEnabled state: a press stores its direction, which tints that arrow, and the matching
 * release clears it and sends CANCEL. The central JoystickProgramWidget sends ACTION when clicked.
 */
package com.gardaria.core.presentation.controls

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.application.device.JoystickAction
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.widgets.LtrRow

/**
 * When the caller does not pass joystickEnabled or isSelected, each is remembered locally. It then
 * survives recomposition but stays private to this widget, so a parent that wants to observe the
 * held direction must pass its own state.
 */
@Composable
fun JoystickArcWidget(
    modifier: Modifier = Modifier,
    modifierItem: Modifier = Modifier.fillMaxWidth(),
    device: Device?,
    userDevice: UserDevice,
    actualDeviceState: State<DeviceState?>,
    item: DeviceLayoutItem,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    widthItemDp: Float,
    backgroundColor: Color? = null,
    joystickEnabled: MutableState<JoystickAction?> = remember { mutableStateOf(null) },
    isSelected: MutableState<Boolean> = remember { mutableStateOf(false) },
) {

    // Nothing is drawn without a device, because the central program widget needs a non-null
    // Device.
    if (device == null) {
        return
    }

    Column(modifier = modifierItem) {
        // Padding comes before width, so the circle's diameter is exactly widthItemDp, and
        // aspectRatio(1f) makes it square before the circular background and border are drawn. For
        // example, widthItemDp = 200 gives a 200dp circle inside a 230 by 220dp padded area.
        Box(
            modifier = modifier
                .shadow(3.dp)
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .width(widthItemDp.dp)
                .aspectRatio(1f)
                .align(Alignment.CenterHorizontally)
                .background(backgroundColor ?: MaterialTheme.colorScheme.background, CircleShape)
                .border(1.dp, borderBrush, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The three children below take weights 0.3, 0.4 and 0.3, so the left and right arrow
            // columns get equal width and the middle column gets the largest share.
            LtrRow(
                Modifier.fillMaxSize(),
                Arrangement.SpaceEvenly,
                Alignment.CenterVertically
            ) {
                layoutJoystickDirectionRow(
                    joystickEnabled,
                    actionJoystick,
                    item,
                    widthItemDp,
                    device,
                    userDevice,
                    isSelected,
                    actualDeviceState,
                )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RowScope.layoutJoystickDirectionRow(
    joystickEnabled: MutableState<JoystickAction?>,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem,
    widthItemDp: Float,
    device: Device,
    userDevice: UserDevice,
    isSelected: MutableState<Boolean>,
    actualDeviceState: State<DeviceState?>,
) {

    // Arrow icons are 15% of the widget width, so widthItemDp = 200 gives 30dp arrows.
    val sizeItem = widthItemDp * 0.15f

    // Left button
    Box(
        modifier = Modifier
            .weight(0.3f)
            .padding(horizontal = 5.dp)
            .fillMaxHeight(0.5f)
            .pointerInteropFilter { onLeftTouch(joystickEnabled, actionJoystick, item, it) },
        contentAlignment = Alignment.Center
    ) {
        // An arrow is tinted with the disabled colour only while joystickEnabled holds its own
        // direction, so the held arrow looks pressed and the others keep onBackground.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_left_joystick),
            contentDescription = null,
            modifier = Modifier.size(sizeItem.dp),
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(
                if (joystickEnabled.value == JoystickAction.LEFT) ExtendedColorScheme.onBackgroundDisabled else MaterialTheme.colorScheme.onBackground
            )
        )
    }

    // Middle column: up, action and down buttons
    Box(
        modifier = Modifier
            .weight(0.4f)
            .fillMaxWidth(0.4f)
            .fillMaxHeight()
    ) {
        // Up, action and down split the column height with weights 0.3, 0.4 and 0.3, which keeps
        // the action button centred between the two vertical arrows.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Up button
            Box(
                modifier = Modifier
                    .weight(0.3f)
                    .padding(vertical = 5.dp)
                    .pointerInteropFilter { onUpTouch(joystickEnabled, actionJoystick, item, it) }
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_up_joystick),
                    contentDescription = null,
                    modifier = Modifier.size(sizeItem.dp),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(
                        if (joystickEnabled.value == JoystickAction.UP) ExtendedColorScheme.onBackgroundDisabled else MaterialTheme.colorScheme.onBackground
                    )
                )
            }

            // Action button
            Box(
                modifier = Modifier
                    .size((widthItemDp * 0.4f).dp)
                    .weight(0.4f),
                contentAlignment = Alignment.Center
            ) {
                // The same actualDeviceState is passed as both the actual and the selected state,
                // and isSelected is passed in as isJoystickEnabled. A click reports ACTION through
                // invokeActionClick instead of going through the touch handler.
                JoystickProgramWidget(
                    device = device,
                    userDevice = userDevice,
                    onClick = { invokeActionClick(actionJoystick, item) },
                    item = item,
                    isJoystickEnabled = isSelected,
                    actualDeviceState = actualDeviceState,
                    selectedDeviceState = actualDeviceState
                )
            }

            // Down button
            Box(
                modifier = Modifier
                    .weight(0.3f)
                    .padding(vertical = 5.dp)
                    .fillMaxWidth()
                    .pointerInteropFilter {
                        // The returned Boolean tells pointerInteropFilter whether the event was
                        // consumed. Consuming ACTION_DOWN is what lets this box keep receiving the
                        // rest of the gesture.
                        onDownTouch(
                            joystickEnabled,
                            actionJoystick,
                            item,
                            it
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_down_joystick),
                    contentDescription = null,
                    modifier = Modifier.size(sizeItem.dp),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(
                        if (joystickEnabled.value == JoystickAction.DOWN) ExtendedColorScheme.onBackgroundDisabled else MaterialTheme.colorScheme.onBackground
                    )
                )
            }
        }
    }

    // Right button
    Box(
        modifier = Modifier
            .weight(0.3f)
            .padding(horizontal = 5.dp)
            .fillMaxHeight(0.5f)
            .pointerInteropFilter {
                // Like the other arrows, this one shares joystickEnabled, so pressing it replaces
                // whatever direction was stored before.
                onRightTouch(
                    joystickEnabled,
                    actionJoystick,
                    item,
                    it
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right_joystick),
            contentDescription = null,
            modifier = Modifier.size(sizeItem.dp),
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(
                if (joystickEnabled.value == JoystickAction.RIGHT) ExtendedColorScheme.onBackgroundDisabled else MaterialTheme.colorScheme.onBackground
            )
        )
    }
}

@Composable
fun JoystickProgramWidget(
    device: Device,
    userDevice: UserDevice,
    onClick: () -> Unit,
    item: DeviceLayoutItem,
    isJoystickEnabled: MutableState<Boolean>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>
) {
    // The same drawable id serves as both the starting icon and the reset value.
    val iconOffed: Int = R.drawable.ic_joystick_offed
    val imageIcon = remember {
        mutableIntStateOf(iconOffed)
    }
    // The effect reruns when the item, either state value, the device or the user device changes.
    // isJoystickEnabled is read inside the effect but is not a key, so toggling it alone does not
    // rerun the effect.
    LaunchedEffect(item, selectedDeviceState.value, actualDeviceState.value, device, userDevice) {
        // Show the "off" icon while the joystick is disabled
        if (!isJoystickEnabled.value) {
            imageIcon.intValue = iconOffed
        }
    }
    // clip(CircleShape) comes before clickable, so the press ripple is drawn inside the circle
    // rather than its square bounds.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .aspectRatio(1f)
            .clip(CircleShape)
            .clickable(onClick = { invokeOnClick(onClick) }),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = imageIcon.intValue),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Calls the supplied lambda directly and reads or changes no state itself.
 */
private fun invokeOnClick(onClick: () -> Unit) {
    onClick()
}

/**
 * The central button always reports ACTION with the layout item. Unlike the arrows, it never sends
 * a matching CANCEL.
 */
private fun invokeActionClick(
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem
) {
    actionJoystick(JoystickAction.ACTION, item)
}

/**
 * Each of the four direction wrappers only fixes the direction argument and returns
 * handleDirectionTouch's consumed flag to pointerInteropFilter.
 */
private fun onDownTouch(
    joystickEnabled: MutableState<JoystickAction?>,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem,
    motionEvent: MotionEvent,
): Boolean {
    return handleDirectionTouch(
        direction = JoystickAction.DOWN,
        joystickEnabled = joystickEnabled,
        actionJoystick = actionJoystick,
        item = item,
        motionEvent = motionEvent
    )
}

private fun onUpTouch(
    joystickEnabled: MutableState<JoystickAction?>,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem,
    motionEvent: MotionEvent,
): Boolean {
    return handleDirectionTouch(
        JoystickAction.UP,
        joystickEnabled,
        actionJoystick,
        item,
        motionEvent,
    )
}


private fun onLeftTouch(
    joystickEnabled: MutableState<JoystickAction?>,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem,
    motionEvent: MotionEvent,
): Boolean {
    return handleDirectionTouch(
        JoystickAction.LEFT,
        joystickEnabled,
        actionJoystick,
        item,
        motionEvent,
    )
}

private fun onRightTouch(
    joystickEnabled: MutableState<JoystickAction?>,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem,
    motionEvent: MotionEvent,
): Boolean {
    return handleDirectionTouch(
        JoystickAction.RIGHT,
        joystickEnabled,
        actionJoystick,
        item,
        motionEvent,
    )
}

/**
 * Turns one arrow's touch stream into joystick commands: press sends the direction, and release or
 * cancel sends CANCEL. joystickEnabled records which arrow currently holds the joystick.
 */
private fun handleDirectionTouch(
    direction: JoystickAction,
    joystickEnabled: MutableState<JoystickAction?>,
    actionJoystick: (JoystickAction, DeviceLayoutItem) -> Unit,
    item: DeviceLayoutItem,
    motionEvent: MotionEvent,
): Boolean {
    when (motionEvent.action) {
        // The direction is stored before the callback runs, so the tint updates and a later
        // release from this same arrow matches the stored value. A new press overwrites any
        // direction already held.
        MotionEvent.ACTION_DOWN -> {
            joystickEnabled.value = direction
            actionJoystick(direction, item)
            return true
        }
        // Release and cancel act only if this arrow is still the stored direction. For example,
        // with LEFT stored, a release from UP returns false and sends nothing, so LEFT's hold is
        // not cleared and no extra CANCEL goes out.
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            if (joystickEnabled.value != direction) {
                return false
            }
            // Clearing the state first restores the arrow's normal tint. CANCEL, not the
            // direction, tells the callback that the hold has ended.
            joystickEnabled.value = null
            actionJoystick(JoystickAction.CANCEL, item)
            return true
        }
    }
    // ACTION_MOVE and any other action fall through to here. They trigger no callback and are
    // reported as not consumed.
    return false
}
