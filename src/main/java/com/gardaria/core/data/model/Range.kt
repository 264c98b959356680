package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Range(
  val min: Double? = null,
  val max: Double? = null,
) : java.io.Serializable {
  companion object {
    // Only maps whose keys are all strings and whose values are all non-null are used
    @Suppress("UNCHECKED_CAST")
    fun fromMap(map: Any?): Range {
      val safeMap = (map as? Map<*, *>)
        ?.takeIf { entries -> entries.all { it.key is String && it.value != null } } as? Map<String, Any>
        ?: emptyMap()
      // A bound stored as Int, Long or String is not a Double, so it becomes null.
      return Range(
        min = safeMap["min"] as? Double,
        max = safeMap["max"] as? Double,
      )
    }
  }
}
