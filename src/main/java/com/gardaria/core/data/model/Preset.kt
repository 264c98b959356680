/*
 * A Java-serializable preset with an icon, a localized name map, raw program bytes, per-feature
 * values and a list of steps. Equality and hashing are hand-written so that the program array
 * compares by content, and both ignore id and steps.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.utils.LocaleUtils
import java.io.Serializable

data class Preset(
        val id: Int = 0,
        val icon: String? = null,
        val name: Map<String, String>? = null,
        val program: ByteArray? = null,
        val values: Map<DeviceFeature, Double>? = null,
        val steps: List<MultiStep>? = null
) : Serializable {

    fun localizedTitle() = LocaleUtils.getLocalized(name)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Preset

        if (icon != other.icon) return false
        if (name != other.name) return false
        // ByteArray == compares references, so program is compared by its contents, and two nulls
        // count as equal.
        if (program != null) {
            if (other.program == null) return false
            if (!program.contentEquals(other.program)) return false
        } else if (other.program != null) return false
        if (values != other.values) return false

        return true
    }

    /**
     * Uses the same four fields as equals, with contentHashCode for the array, so presets that are
     * equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (program?.contentHashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Preset{\nicon='$icon\nname=$name\nprogram=${program?.toString()}\nvalues=$values\n}"
    }
}
