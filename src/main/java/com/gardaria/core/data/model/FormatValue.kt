/*
 * Pairs an optional arithmetic operation with an optional operand; both default to null.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FormatValue(val op: Companion.Operation? = null, val value: Double? = null): java.io.Serializable {
    companion object {
        /**
         * Lowercase constant names are the strings kotlinx.serialization writes and reads.
         */
        enum class Operation {
            mul,
            div,
            sub,
            add
        }
    }
}
