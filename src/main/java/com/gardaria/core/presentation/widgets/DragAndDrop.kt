/*
 * Implements long-press drag and drop in Compose around one DragTargetInfo read through
 * LocalDragTargetInfo. DragTarget puts the dragged composable, its data and its start point into
 * that object on long press, then adds finger movement to dragOffset. Draggable draws that
 * composable as a translucent overlay at the current point. Each DropTarget checks whether the
 * point lies in its window bounds and, if so, publishes its key as dropKey. On release DragTarget
 * reports its data with the current dropKey, then clears the dragging flag and offsets.
 */
package com.gardaria.core.presentation.widgets

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag

/**
 * With no provider, every reader gets the same lazily created default, so targets, overlay and
 * drop zones share one drag.
 */
val LocalDragTargetInfo = staticCompositionLocalOf { DragTargetInfo() }

@Composable
fun <DataType> DragTarget(
    modifier: Modifier,
    dataToDrop: DataType,
    onDragResult: (DataType, String?) -> Unit,
    draggableContent: @Composable () -> Unit,
    content: @Composable (() -> Unit),
) {
    var offset by remember {
        mutableStateOf(Offset.Zero)
    }
    var currentState = LocalDragTargetInfo.current
    // Held in state because the pointerInput(Unit) block is never restarted and must still read
    // the newest data.
    var data by remember {
        mutableStateOf(dataToDrop)
    }
    // Keep the remembered data in sync with the latest value passed in
    LaunchedEffect(dataToDrop) {
        data = dataToDrop
    }
    Box(
        modifier.onGloballyPositioned {
            // Window coordinates, so the drag point matches the boundsInWindow test in DropTarget.
            offset = it.localToWindow(Offset.Zero)
        }.pointerInput(Unit) {
            // The start position is local to this box; adding offset turns it into a window point.
            detectDragGesturesAfterLongPress(onDragStart = {
                currentState.draggableComposable = draggableContent
                currentState.dragData = data
                currentState.isDragging = true
                currentState.dragPosition = offset + it
            }, onDrag = { change, dragAmount ->
                change.consume()
                currentState.dragOffset += dragAmount
            }, onDragEnd = {
                onDragResult(data, currentState.dropKey)
                currentState.isDragging = false
                currentState.dragOffset = Offset.Zero
                currentState.dragPosition = Offset.Zero
            }, onDragCancel = {
                currentState.isDragging = false
                currentState.dragOffset = Offset.Zero
                currentState.dragPosition = Offset.Zero
            })
        }

    ) {
        content()
    }
}

@Composable
fun Draggable(
    modifier: Modifier = Modifier,
    startPosition: Offset = Offset(72f, 72f),
    content: @Composable BoxScope.() -> Unit,
) {
    val currentState = LocalDragTargetInfo.current
    // Only y is scaled: the default (72, 72) gives (72, 324), so the overlay sits 72 px left of
    // and 324 px above the drag point.
    val targetOffset = Offset(startPosition.x, startPosition.y * 4.5f)

    Box(modifier = modifier.fillMaxSize()) {
        content()
        if (currentState.isDragging) {
            val dragPosition = currentState.dragPosition + currentState.dragOffset
            Box(modifier = Modifier.alpha(0.9f).graphicsLayer {
                translationX = dragPosition.x - targetOffset.x
                translationY = dragPosition.y - targetOffset.y
            }) {
                Box(modifier = Modifier.fillMaxSize())
                currentState.draggableComposable?.invoke()
            }
        }
    }
}

@Composable
fun DropTarget(
    modifier: Modifier = Modifier, key: String,
    content: @Composable BoxScope.(isInBound: Boolean, Boolean) -> Unit,
) {
    val dragInfo = LocalDragTargetInfo.current
    val dragPosition = dragInfo.dragPosition
    val dragOffset = dragInfo.dragOffset
    var isCurrentDropTarget by remember { mutableStateOf(false) }

    // Publish this target's key while the dragged item is over it
    LaunchedEffect(isCurrentDropTarget, dragInfo.dropKey) {
        if (isCurrentDropTarget) {
            dragInfo.dropKey = key
        } else if (dragInfo.dropKey == key) {
            dragInfo.dropKey = null
        }
    }

    Box(modifier = modifier.testTag(key).onGloballyPositioned {
        // Tests the drag point read at composition; start (100, 200) with offset (30, -50) tests
        // (130, 150).
        isCurrentDropTarget = it.boundsInWindow().contains(dragPosition + dragOffset)
    }) {
        content(isCurrentDropTarget, dragInfo.isDragging)

    }
}
