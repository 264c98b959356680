/*
 * Closed set of device failures; ServerError's cause may be null.
 */
package com.gardaria.core.domain.devices

sealed class DevicesFailure {
  data object NotFound : DevicesFailure()

  data class ServerError(val error: Exception? = null) : DevicesFailure()
}
