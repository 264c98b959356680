/*
 * Drag-and-drop state kept in Compose snapshot state, so any composable reading a field recomposes
 * when it changes. It holds the dragged composable, its payload and a drop key.
 */
package com.gardaria.core.presentation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

class DragTargetInfo {
    var isDragging: Boolean by mutableStateOf(false)
    var dragPosition by mutableStateOf(Offset.Zero)
    var dragOffset by mutableStateOf(Offset.Zero)
    var draggableComposable by mutableStateOf<(@Composable () -> Unit)?>(null)
    var dragData by mutableStateOf<Any?>(null)
    var dropKey by mutableStateOf<String?>(null)
}
