/*
 * Holds completed and total unit counts; fractionCompleted gives 0 for a zero total instead of NaN
 * or Infinity.
 */
package com.gardaria.transport.firmware.core

import androidx.annotation.Keep

@Keep
data class Progress(var completedUnitCount: Float = 0f, var totalUnitCount: Float = 0f) {
    @Keep
    fun fractionCompleted(): Float =
        if (totalUnitCount == 0f) 0f else completedUnitCount / totalUnitCount
}
