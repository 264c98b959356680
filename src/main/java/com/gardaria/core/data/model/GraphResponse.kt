/*
 * Serializable time/value pair whose overridden toString prints the same text a data class would
 * generate.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GraphResponse(
    val time: Long,
    val value: Double
) {
    override fun toString(): String {
        return "GraphResponse(time=$time, value=$value)"
    }
}
