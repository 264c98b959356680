/*
 * Serializable device summary read from the "last_modified" key; type and lastModified default to
 * zero when absent.
 */
package com.gardaria.core.domain.devices.enitity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShortDevice(
  val id: String,
  var vendor: String,
  var type: Int = 0,
  @SerialName("last_modified") val lastModified: Long = 0L
)
