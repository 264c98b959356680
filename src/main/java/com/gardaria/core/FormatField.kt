package com.gardaria.core

data class FormatField(
    val type: FormatFieldType,
    val value: String?
) {
    companion object {
        fun fromMap(map: Map<String, Any>): FormatField? {
            // A missing or unknown type rejects the field; a non-String value becomes null.
            val type = try { FormatFieldType.valueOf(map["type"] as String) } catch (e: Exception) { null }
            if (type == null) return null

            val value = (map["value"] as? String)

            return FormatField(type, value)
        }
    }
}

/**
 * Kinds of advertised-name fields: a fixed string, or the 12 hex digits of the MAC.
 */
enum class FormatFieldType {
    const_,
    mac,
}
