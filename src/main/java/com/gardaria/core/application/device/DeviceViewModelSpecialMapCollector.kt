package com.gardaria.core.application.device

import com.gardaria.core.data.model.DeviceState
import kotlinx.coroutines.flow.FlowCollector

// Maps each state to its recipe variation id and recipe step.
class DeviceViewModelSpecialMapCollector(
    private val downstream: FlowCollector<Pair<String?, Int?>?>,
) : FlowCollector<DeviceState?> {

    /**
     * A null state, missing key or wrong type gives null in that slot, but the pair itself is
     * never null.
     */
    override suspend fun emit(value: DeviceState?) {
        downstream.emit(
            value?.get("RecipeVariationId") as? String to value?.get("RecipeStep") as? Int
        )
    }
}
