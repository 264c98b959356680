/*
 * Represents one field setting for a program: a field name, either a single value or a Range, and
 * the program's bytes. fromMap and toMap convert between the item and a loosely typed map. The
 * JSON serializer routes both directions through these two methods. Equality and hashing compare
 * the program bytes by content.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable(with = ProgramDataItemSerializer::class)
data class ProgramDataItem(
    val field: String,
    val value: Double? = null,
    val valueRange: Range? = null,
    val program: ByteArray
) : java.io.Serializable {
    /**
     * Program bytes are compared by content; the other properties use normal equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProgramDataItem

        if (field != other.field) return false
        if (value != other.value) return false
        if (valueRange != other.valueRange) return false
        if (!program.contentEquals(other.program)) return false

        return true
    }

    /**
     * Hashes the same properties in the same order as equals, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = field.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (valueRange?.hashCode() ?: 0)
        result = 31 * result + program.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ProgramDataItem(field=$field, value=$value, valueRange=$valueRange, program=${program.contentToString()})"
    }

    companion object {
        /**
         * A missing or non-String field becomes "". Under the "value" key, a Double sets value and
         * a map sets valueRange instead. If program is missing, contains anything other than
         * Doubles, or is empty, the final !! throws a NullPointerException.
         */
        fun fromMap(map: Map<String, Any?>): ProgramDataItem {
            var field = ""
            var program: ByteArray? = null
            var value: Double? = null
            var valueRange: Range? = null
            for (entry in map.entries) {
                if (entry.key == "field") {
                    field = entry.value as? String ?: ""
                }
                if (entry.key == "value") {
                    value = entry.value as? Double
                    if (entry.value is Map<*, *>) {
                        valueRange = Range.fromMap(entry.value as Map<String, Any?>)
                    }
                }
                if (entry.key == "program") {
                    // Only a list made up entirely of numbers is taken as program bytes
                    val list = (entry.value as? List<*>)?.takeIf { list -> list.all { it is Double } }
                    // Each Double is truncated to an Int and then narrowed to a byte. For example,
                    // 3.0 gives 3 and 300.0 wraps to 44.
                    val bytes = list?.map { (it as Number).toDouble().toInt().toByte() }
                    // An empty list leaves program null, which makes the final !! throw.
                    if (!bytes.isNullOrEmpty()) {
                        program = bytes.toByteArray()
                    }
                }
            }
            return ProgramDataItem(field, value, valueRange, program!!)
        }
    }

    fun toMap(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // Bytes come back signed. An input of 200.0 is stored as the byte -56 and is written out
        // as -56.
        map["program"] = this.program.asIterable().map { it.toByte().toInt() }
        if (this.value != null) {
            map["value"] = this.value.toDouble()
        }
        if (this.valueRange != null) {
            // This is written after value, so when both are set, the range replaces the plain
            // value under the same "value" key.
            map["value"] = this.valueRange
        }
        map["field"] = this.field
        return map
    }

}
