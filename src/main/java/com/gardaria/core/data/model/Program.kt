/*
 * Holds a serializable description of a program: an id, optional icon, name map, visibility flag,
 * nested subprograms, per-feature limits, follow bytes, ingredients and limit constraints. The
 * class overrides equality, hashing and text output because follow is a ByteArray. Arrays
 * otherwise compare and print by reference.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import java.io.Serializable

data class Program(
    val id: Int = 0,
    val icon: String? = null,
    val name: Map<String, String>? = null,
    val hidden: Boolean = false,
    val subprograms: List<Program>? = null,
    val limits: Map<DeviceFeature, Limit>? = null,
    val follow: ByteArray? = null,
    val ingredients: List<IngredientItem>? = null,
    val limitsConstraints: List<ProgramLimitConstraint>? = null
) : Serializable {
    /**
     * Compares every property, with follow compared byte by byte. Two null follow arrays count as
     * equal. Subprograms compare through List equality, so nested programs run through this same
     * method.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Program

        if (id != other.id) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        if (hidden != other.hidden) return false
        if (subprograms != other.subprograms) return false
        if (limits != other.limits) return false
        if (!follow.contentEquals(other.follow)) return false
        if (ingredients != other.ingredients) return false
        if (limitsConstraints != other.limitsConstraints) return false

        return true
    }

    /**
     * Mixes the same properties in the same order as equals, using the factor 31, so equal
     * programs get equal hashes. A null property adds 0 and follow adds its content hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + hidden.hashCode()
        result = 31 * result + (subprograms?.hashCode() ?: 0)
        result = 31 * result + (limits?.hashCode() ?: 0)
        result = 31 * result + (follow?.contentHashCode() ?: 0)
        result = 31 * result + (ingredients?.hashCode() ?: 0)
        result = 31 * result + (limitsConstraints?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Follow is printed as its byte values, for example [1, 2], instead of an array reference.
        return "Program(id=$id, icon=$icon, name=$name, hidden=$hidden, subprograms=$subprograms, limits=$limits, follow=${follow?.contentToString()}, ingredients=$ingredients, limitsConstraints=$limitsConstraints)"
    }
}
