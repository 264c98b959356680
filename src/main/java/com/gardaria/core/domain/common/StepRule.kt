/*
 * Describes an allowed value range, where a null bound means unbounded, snapped to a step.
 */
package com.gardaria.core.domain.common

import kotlinx.serialization.Serializable

@Serializable
data class StepRule(
    val min: Double? = null,
    val max: Double? = null,
    val step: Double = 1.0
) : java.io.Serializable
