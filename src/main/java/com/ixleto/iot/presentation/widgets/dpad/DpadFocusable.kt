/*
 * Makes an element usable from a D-pad or keyboard. One shared MutableInteractionSource drives
 * focus tracking, the ripple and the key presses. Focus animates the border between two colors,
 * and DirectionCenter or Spacebar key events become onClick calls. Key down emits a Press at the
 * element's center and records it in pressInteractionState. Key up clears the record, calls
 * onClick and emits the matching Release. If focus leaves while a press is pending, the effect
 * releases it without clicking.
 */
package com.ixleto.iot.presentation.widgets.dpad

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material3.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

fun Modifier.dpadFocusable(
    onClick: () -> Unit,
    borderWidth: Dp = 4.dp,
    unfocusedColor: Color = Color(0xF39C12),
    focusedColor: Color = Color(0xFFF39C12),
): Modifier = composed {
    // clickable, focusable and the key handler all use this one source, so the focus state, the
    // ripple and the key presses share one interaction stream.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    val borderColor by animateColorAsState(
        targetValue = if (isFocused) focusedColor else unfocusedColor
    )

    // pending press, emitted on key down and released on key up
    val pressInteractionState = remember { mutableStateOf<PressInteraction.Press?>(null) }

    val coroutineScope = rememberCoroutineScope()

    // size of the component (in px) used to compute the press center on key down
    val sizeState = remember { mutableStateOf(IntSize(0, 0)) }

    // Release a pending press when focus is lost
    LaunchedEffect(isFocused) {
        // Reruns on each change of isFocused. Only a focus loss with a pending press emits a
        // Release. Because the record is cleared here, a later key up finds null and skips
        // onClick.
        pressInteractionState.value?.let { press ->
            if (!isFocused) {
                interactionSource.emit(PressInteraction.Release(press))
                pressInteractionState.value = null
            }
        }
    }

    this
        .onGloballyPositioned { sizeState.value = it.size }
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            onClick = { onClick() }
        )
        .onKeyEvent { key ->
            if (key.key !in listOf(Key.DirectionCenter, Key.Spacebar)) return@onKeyEvent false

            // Returning true consumes the key event; other event types pass on to later handlers.
            when (key.type) {
                KeyEventType.KeyDown -> {
                    // The size is 0x0 until the first layout, so the press center is then (0, 0).
                    // For a 200x80 px element it is Offset(100, 40).
                    val w = sizeState.value.width.toFloat()
                    val h = sizeState.value.height.toFloat()
                    val press = PressInteraction.Press(Offset(w / 2f, h / 2f))
                    // emit suspends, so it runs in a coroutine. The press is recorded at once so
                    // that a fast key up still finds it.
                    coroutineScope.launch { interactionSource.emit(press) }
                    pressInteractionState.value = press
                    true
                }

                KeyEventType.KeyUp -> {
                    // A key up with no recorded key down does nothing but is still consumed.
                    pressInteractionState.value?.let {
                        pressInteractionState.value = null
                        onClick()
                        coroutineScope.launch { interactionSource.emit(PressInteraction.Release(it)) }
                    }
                    true
                }

                else -> false
            }
        }
        .focusable(interactionSource = interactionSource)
        .border(borderWidth, borderColor)
}
