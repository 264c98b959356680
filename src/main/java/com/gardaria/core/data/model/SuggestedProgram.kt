package com.gardaria.core.data.model

data class SuggestedProgram(
    val fields: List<String>?,
    val strategy: Strategy?,
) {
    companion object {

        /**
         * Returns null only for a null map. Otherwise a Strategy is always built, with empty maps
         * when "strategy" or its sub-maps are absent.
         */
        fun fromMap(map: Map<String, Any?>?): SuggestedProgram? {
            if (map == null) return null

            // Taken only when every element is a String
            @Suppress("UNCHECKED_CAST")
            val fields = (map["fields"] as? List<*>)?.let { list ->
                if (list.all { it is String }) list as List<String> else null
            }

            val strategy = map["strategy"] as? Map<String, Any?>
            val maxMap: MutableMap<String, ByteArray> = mutableMapOf()
            val maxDuplicateMap: MutableMap<String, ByteArray> = mutableMapOf()

            // Entries whose values are not all Double are skipped
            strategy?.get("maxDuplicate")?.let {
                it as? Map<String, Any?>
            }?.forEach { (key, v) ->
                (v as? List<*>)?.takeIf { l -> l.all { it is Double } }
                    ?.map { (it as Double).toInt().toByte() }?.let { l ->
                        if (l.isNotEmpty()) {
                            // Each Double is truncated, then narrowed to a byte: 3.7 gives 3,
                            // 300.0 gives 44. Empty lists are dropped.
                            maxDuplicateMap[key] = l.toByteArray()
                        }
                    }
            }

            // Same rules as maxDuplicate: a list holding any non-Double element, even an Int,
            // skips the whole key.
            strategy?.get("max")?.let {
                it as? Map<String, Any?>
            }?.forEach { (key, v) ->
                (v as? List<*>)?.takeIf { l -> l.all { it is Double } }
                    ?.map { (it as Double).toInt().toByte() }?.let { l ->
                        if (l.isNotEmpty()) {
                            maxMap[key] = l.toByteArray()
                        }
                    }
            }

            return SuggestedProgram(fields, Strategy(maxMap, maxDuplicateMap))
        }
    }

}

/**
 * Per-field program limits of a suggested program: max holds the most allowed per program path,
 * maxDuplicate how often one may repeat.
 */
data class Strategy(
    val max: Map<String, ByteArray>,
    val maxDuplicate: Map<String, ByteArray>,
)
