/*
 * Parses an untyped map into an AdvFormat whose name is a non-empty list of FormatField entries.
 * It returns null as soon as any level is missing, malformed or holds a null value.
 */
package com.gardaria.core

data class AdvFormat(
    val name: List<FormatField>
) {
    companion object {
        fun fromMap(map: Map<String, Any>): AdvFormat? {
            val formatFields = map["name"]
                .takeIf { it is List<*> && it.none { item -> item == null } }
                    as List<*>?
            if (formatFields == null || formatFields.isEmpty()) return null

            val nameList = formatFields.map { element ->
                val formatFieldMap = element
                    .takeIf {
                        it is Map<*, *>
                        && it.isNotEmpty()
                        && it.entries.all { entry -> entry.key is String && entry.value != null }
                    }
                        as Map<String, Any>?

                if (formatFieldMap == null || formatFieldMap.isEmpty()) return null
                // This non-local return exits fromMap itself, so one unparseable field discards
                // the whole format instead of dropping only that entry.
                FormatField.fromMap(formatFieldMap)
                    ?: return null
            }
            if (nameList.isEmpty()) return null

            return AdvFormat(name = nameList)
        }
    }
}
