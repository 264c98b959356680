/*
 * Firmware request kinds, each tied to a fixed integer code.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep

@Keep
enum class FirmwareRequestCode(val code: Int) {
  Reset(0),
  ContinueUpdate(204),
  Write(1),
  Hash(2),
  Done(255),
  UrlConfig(52);


  companion object {
    private val map = values().associateBy(FirmwareRequestCode::code)

    @Keep
    fun byCode(value: Int) = map[value] ?: throw IllegalArgumentException("No enum value with that code (value=$value)")
  }
}
