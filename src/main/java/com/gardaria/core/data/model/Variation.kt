/*
 * Serializable variation with optional tags and steps and a flag stored under the serialized key
 * "default"; equality and hashing depend on id alone.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Variation(
    var id: Long = 0,
    var tags: VariationTags? = null,
    var steps: List<Step>? = null,
    @SerialName("default")
    var defaultField: Boolean = false
) {

    /**
     * Variations sharing an id compare equal even when their tags, steps or default flag differ,
     * so a hash set keeps only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Variation

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Variation{" +
                "\nid=" + id +
                "\ntags=" + tags +
                "\nsteps=" + steps +
                "\ndefaultField=" + defaultField +
                "\n}"
    }

}
