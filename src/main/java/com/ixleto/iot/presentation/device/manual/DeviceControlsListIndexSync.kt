package com.ixleto.iot.presentation.device.manual

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

class DeviceControlsListIndexSync(
    private val counter: MutableIntState
) : (LayoutCoordinates) -> Unit {
    // Stores the measured width whenever it differs from the held value.
    override fun invoke(coordinates: LayoutCoordinates) {
        val nextIndex = coordinates.size.width
        // Skipping equal writes avoids invalidating readers of this state on every layout pass.
        if (counter.intValue != nextIndex)
            counter.intValue = nextIndex
    }
}
