/*
 * Describes a program as decoded data, where absent keys fall back to zero, false or null, and
 * subprograms nest the same shape.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subprogram entries may themselves be null, and limitsConstraints is read from the
 * limits_constraints key.
 */
@Serializable
data class ProgramSurrogate(
    val id: Int = 0,
    val icon: String? = null,
    val name: Map<String, String>? = null,
    val hidden: Boolean = false,
    val subprograms: List<ProgramSurrogate?>? = null,
    val limits: Map<String, Limit>? = null,
    val follow: List<Double>? = null,
    val ingredients: List<IngredientItem>? = null,
    @SerialName("limits_constraints") val limitsConstraints: List<ProgramLimitConstraint>? = null,
) : java.io.Serializable
