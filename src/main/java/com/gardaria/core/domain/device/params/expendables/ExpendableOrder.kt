/*
 * Two sort directions, serialized as the lowercase strings asc and desc.
 */
package com.gardaria.core.domain.device.params.expendables

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ExpendableOrder {
    @SerialName("asc")
    Asc,

    @SerialName("desc")
    Desc
}
