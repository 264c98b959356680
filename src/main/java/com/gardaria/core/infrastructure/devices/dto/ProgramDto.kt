/*
 * Holds one program as read from device JSON. Every field has a null or false default, so missing
 * keys still decode, and subprograms nest recursively with possible null entries.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.model.IngredientItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.ProgramLimitConstraint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProgramDto(
    val icon: String? = null,
    val name: Map<String, String>? = null,
    val hidden: Boolean = false,
    val subprograms: List<ProgramDto?>? = null,
    val limits: Map<String, Limit>? = null,
    val follow: List<Double>? = null,
    val ingredients: List<IngredientItem>? = null,
    @SerialName("limits_constraints")
    val limitsConstraints: List<ProgramLimitConstraint>? = null,
)
