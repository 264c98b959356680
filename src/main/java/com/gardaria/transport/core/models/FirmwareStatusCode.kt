/*
 * Firmware status kinds, each tied to a fixed integer code.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
enum class FirmwareStatusCode(val code: Int) {
  Ok(0),
  PeerChanged(87),
  Done(255),
  UnknownError(1);


  companion object {
    private val map = values().associateBy(FirmwareStatusCode::code)

    @Keep
    fun byCode(value: Int) = map[value] ?: UnknownError
  }
}
