/*
 * Turns each device state into a RecipeVariationId and RecipeStep pair; a null state or a mistyped
 * entry gives null in that slot.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.model.DeviceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceViewModelSpecialMapFlow(
    private val upstream: Flow<DeviceState?>,
) : Flow<Pair<String?, Int?>?> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, Int?>?>) {
        upstream.collect(DeviceViewModelSpecialMapCollector(collector))
    }
}
