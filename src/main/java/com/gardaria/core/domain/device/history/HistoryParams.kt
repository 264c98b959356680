/*
 * Builds HistoryParams from a loosely typed map, keeping each field only when its shape check
 * passes and leaving it null otherwise.
 */
package com.gardaria.core.domain.device.history

data class HistoryParams(
    val historyRules: List<Map<String, String>>? = null,
    val graph: String? = null
) {
    companion object {
        fun fromMap(map: Map<String, Any>): HistoryParams {
            // Every item under "values" must be a map. An empty list passes all() and gives an
            // empty list, not null.
            val historyRules = (map["values"] as? List<*>)
                ?.takeIf { it.all { item -> item is Map<*, *> } }
                ?.let { @Suppress("UNCHECKED_CAST") (it as List<Map<String, String>>) }

            // Any non-string key or value makes graph null, so {"value": "line", "n": 1} gives
            // null.
            val graph = (map["graph"] as? Map<*, *>)
                ?.takeIf { it.all { (k, v) -> k is String && v is String } }
                ?.get("value") as? String

            return HistoryParams(
                historyRules = historyRules,
                graph = graph
            )
        }
    }
}
