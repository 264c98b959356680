/*
 * Holds what a shortcut runs: an optional preset id, a raw program, feature values and a list of
 * MultiStep items. It overrides equality, hashing and printing so that the program ByteArray is
 * compared by content and not by reference.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature

import java.io.Serializable

data class Shortcut(
    val presetId: Int? = null,
    val program: ByteArray? = null,
    val values: Map<DeviceFeature, Double>? = null,
    val steps: List<MultiStep> = emptyList(),
) : Serializable {
    /**
     * Two null programs are equal, but a null program never equals a non-null one, even if that
     * one is empty.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Shortcut

        if (presetId != other.presetId) return false
        if (program != null) {
            if (other.program == null) return false
            if (!program.contentEquals(other.program)) return false
        } else if (other.program != null) return false
        if (values != other.values) return false
        if (steps != other.steps) return false

        return true
    }

    /**
     * The hash uses contentHashCode for the program, so equal contents give equal hashes, as
     * equals requires.
     */
    override fun hashCode(): Int {
        var result = presetId ?: 0
        result = 31 * result + (program?.contentHashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + steps.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the bytes of the program, or "null" when there is none.
        return "Shortcut(presetId=$presetId, program=${program.contentToString()}, values=$values, steps=$steps)"
    }
}
