/*
 * Two value kinds, percent or count, each serialized under its lowercase SerialName.
 */
package com.gardaria.core.domain.device.params.expendables

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExpendableType {
    @SerialName("percent")
    Percent,
    @SerialName("count")
    Count
}
