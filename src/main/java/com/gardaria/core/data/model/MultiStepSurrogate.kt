/*
 * Holds a step's program bytes and feature values without step metadata; equals and hashCode
 * compare the byte array by content, because the data-class defaults would compare it by
 * reference.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature

/**
 * Program bytes and per-feature values of a [MultiStep], without the step metadata.
 */
data class MultiStepSurrogate(
    val program: ByteArray,
    val values: Map<DeviceFeature, Double>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiStepSurrogate) return false

        if (!program.contentEquals(other.program)) return false
        if (values != other.values) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so surrogates with equal content hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = program.contentHashCode()
        result = 31 * result + values.hashCode()
        return result
    }
}
