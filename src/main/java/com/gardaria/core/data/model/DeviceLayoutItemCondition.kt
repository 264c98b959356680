/*
 * Models a boolean condition tree in which each node is a negation, an AND list, an OR list or a
 * leaf expression that carries a DeviceInstruction with an optional state source and attributes.
 * The private constructor means nodes come only from the companion factories, each of which fills
 * at most one of the not, and, or branches. fromMap builds a tree from a loosely typed map, and
 * toMap writes one back using the same key layout; the custom serializer calls both. equals and
 * hashCode compare the whole tree field by field.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable(with = DeviceLayoutItemConditionSerializer::class)
class DeviceLayoutItemCondition private constructor(
    val not: DeviceLayoutItemCondition?,
    val and: List<DeviceLayoutItemCondition>?,
    val or: List<DeviceLayoutItemCondition>?,
    val instruction: DeviceInstruction,
    val source: StateSource?,
    val attributes: Map<String, String>?
) : java.io.Serializable {
    companion object {
        /**
         * Sets only the not branch; instruction gets a default DeviceInstruction because that
         * field cannot be null.
         */
        fun not(condition: DeviceLayoutItemCondition): DeviceLayoutItemCondition = DeviceLayoutItemCondition(
            not = condition,
            and = null,
            or = null,
            instruction = DeviceInstruction(),
            source = null,
            attributes = null
        )

        fun and(conditions: List<DeviceLayoutItemCondition>): DeviceLayoutItemCondition = DeviceLayoutItemCondition(
            not = null,
            and = conditions,
            or = null,
            instruction = DeviceInstruction(),
            source = null,
            attributes = null
        )

        fun or(conditions: List<DeviceLayoutItemCondition>): DeviceLayoutItemCondition = DeviceLayoutItemCondition(
            not = null,
            and = null,
            or = conditions,
            instruction = DeviceInstruction(),
            source = null,
            attributes = null
        )

        /**
         * Leaf node: all three branch fields are null, which is how toMap and equals tell it apart
         * from a branch.
         */
        fun exp(
            instruction: DeviceInstruction,
            source: StateSource? = null,
            attributes: Map<String, String>? = null
        ): DeviceLayoutItemCondition = DeviceLayoutItemCondition(
            not = null,
            and = null,
            or = null,
            instruction = instruction,
            source = source,
            attributes = attributes
        )

        /**
         * Checks keys in the order not, and, or, so a map holding several of them keeps only the
         * first; for example, {not: {...}, and: [...]} becomes a negation and the and list is
         * dropped.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, Any>): DeviceLayoutItemCondition {
            // "not" is used only when it is a map with string keys and non-null values
            val notMap = (map["not"] as? Map<*, *>)
                ?.takeIf { it.entries.all { entry -> entry.key is String && entry.value != null } } as Map<String, Any>?
            val andList = map["and"] as? List<*>
            val orList = map["or"] as? List<*>
            // An unknown or non-string source name gives null instead of throwing.
            val source = (map["source"] as? String)?.let {
                try {
                    StateSource.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
            val attributes = map["attributes"] as? Map<String, String>
            // A leaf hands the whole map to DeviceInstruction.fromMap, including any source and
            // attributes keys.
            return when {
                notMap != null -> not(fromMap(notMap))
                // List items that are not maps are skipped, so [{...}, 5] yields an and node with
                // one child; an empty list still gives an and node.
                andList != null -> and(andList.mapNotNull { (it as? Map<String, Any>)?.let { item -> fromMap(item) } })
                orList != null -> or(orList.mapNotNull { (it as? Map<String, Any>)?.let { item -> fromMap(item) } })
                else -> exp(
                    DeviceInstruction.fromMap(map),
                    source,
                    attributes
                )
            }
        }
    }

    /**
     * Uses the same precedence as fromMap; a branch node writes only its own key, and a leaf
     * merges the instruction's entries with the extra keys.
     */
    fun toMap(): Map<String, Any?> = when {
        not != null -> mapOf("not" to not.toMap())
        and != null -> mapOf("and" to and.map { it.toMap() })
        or != null -> mapOf("or" to or.map { it.toMap() })
        else -> HashMap<String, Any?>().apply {
            putAll(instruction.toMap())
            // The source goes in as the enum value, not its name string; a null source or null
            // attributes leaves its key out.
            source?.let { put ("source", it) }
            attributes?.let { put("attributes", it) }
        }
    }

    /**
     * Every field counts, including attributes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceLayoutItemCondition) return false

        if (not != other.not) return false
        if (and != other.and) return false
        if (or != other.or) return false
        if (instruction != other.instruction) return false
        if (source != other.source) return false
        if (attributes != other.attributes) return false

        return true
    }

    /**
     * Combines the same six fields as equals, so equal conditions hash equally; nested lists and
     * conditions hash recursively.
     */
    override fun hashCode(): Int {
        var result = not?.hashCode() ?: 0
        result = 31 * result + (and?.hashCode() ?: 0)
        result = 31 * result + (or?.hashCode() ?: 0)
        result = 31 * result + instruction.hashCode()
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (attributes?.hashCode() ?: 0)
        return result
    }
}
