/*
 * Records drag-and-drop gestures for UI tests while a recorder is active, watching a drag target's
 * state in a Compose effect; both extensions return their receiver unchanged so they can sit
 * inline in a call chain.
 */
package com.gardaria.core.domain.uitest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.presentation.widgets.DragTargetInfo

@Composable
fun DragTargetInfo.record(uiTestActionRecorder: UiTestActionRecorder): DragTargetInfo {

    // When not recording, no remembered state or effect is created and the target passes through
    // untouched.
    if (!uiTestActionRecorder.isRecording) {
        return this
    }

    var droppedOnKey by remember { mutableStateOf<String?>(null) }
    // Reruns whenever the dragging flag, the drop key or the drag data changes.
    LaunchedEffect(
        this.isDragging,
        this.dropKey,
        this.dragData
    ) {
        if (this@record.isDragging && this@record.dropKey != null && this@record.dragData is DeviceLayoutItem) {
            val dragData = this@record.dragData as DeviceLayoutItem
            // Staying over key "A" records once; moving on to "B" records a second drop.
            if (droppedOnKey != this@record.dropKey) {
                uiTestActionRecorder.recordDragAndDrop(
                    draggableTag = dragData.uiTestTag ?: "",
                    targetTag = this@record.dropKey ?: "",
                )
            }
            droppedOnKey = this@record.dropKey
        }
    }
    return this
}

fun List<DeviceLayoutItem>.withTestTag(withIndex: (Int) -> String): List<DeviceLayoutItem> {
    return this
}
