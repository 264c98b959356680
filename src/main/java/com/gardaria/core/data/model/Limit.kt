/*
 * Describes a numeric bound with a default and step and rounding settings. It can be read through
 * kotlinx serialization, where the JSON key "default" maps to defaultValue, or from a loose map.
 * extended widens two limits into their union and inherit narrows them to their intersection; both
 * keep this limit's default. The predicates sort a limit into disabled, a 0–1 toggle or a range.
 */
package com.gardaria.core.data.model

import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Limit(
    val min: Double,
    val max: Double,
    @SerialName("default") val defaultValue: Double,
    val step: Double = 1.0,
    val round: Double = 1.0,
    val roundAlt: Double = 1.0,
) : java.io.Serializable {

    constructor(min: Double, max: Double, defaultValue: Double) : this(min, max, defaultValue, 1.0, 1.0, 1.0)

    companion object {
        // Only entries already boxed as Double are used, so an Int or a missing key falls back to
        // 0.0 for the bounds and default, and to 1.0 for the rest.
        fun fromMap(map: Map<String, Any?>): Limit = Limit(
            min = map["min"] as? Double ?: 0.0,
            max = map["max"] as? Double ?: 0.0,
            defaultValue = map["default"] as? Double ?: 0.0,
            step = map["step"] as? Double ?: 1.0,
            round = map["round"] as? Double ?: 1.0,
            roundAlt = map["roundAlt"] as? Double ?: 1.0,
        )
    }

    // Exact class match; values are compared with primitive equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Limit
        return min == other.min && max == other.max && defaultValue == other.defaultValue &&
            step == other.step && round == other.round && roundAlt == other.roundAlt
    }

    /**
     * Example: [0,10] with step 2, extended by [5,20] with step 0.5, gives [0,20]; the step
     * becomes min(0.5, 2) = 0.5, then is raised to 1.0.
     */
    fun extended(limit: Limit): Limit {
        return Limit(
            min = min(limit.min, this.min),
            max = max(limit.max, this.max),
            defaultValue = this.defaultValue,
            step = max(1.0, min(limit.step, this.step)),
            round = max(1.0, min(limit.round, this.round)),
            roundAlt = max(1.0, min(limit.roundAlt, this.roundAlt)),
        )
    }

    /**
     * The result can have min above max: [0,5] inheriting [10,20] gives [10,5], which isEnabled
     * reports as false.
     */
    fun inherit(limit: Limit): Limit {
        return Limit(
            min = max(limit.min, this.min),
            max = min(limit.max, this.max),
            defaultValue = this.defaultValue,
            step = max(limit.step, this.step),
            round = max(limit.round, this.round),
            roundAlt = max(limit.roundAlt, this.roundAlt),
        )
    }

    fun isEnabled(): Boolean = min < max && step > 0

    fun isToggle(): Boolean = min == 0.0 && max == 1.0 && step == 1.0

    fun isRange(): Boolean= isEnabled() && !isToggle()

    fun isValidValue(value: Double): Boolean= value in min..max
}
