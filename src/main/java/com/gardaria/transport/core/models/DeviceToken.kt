/*
 * Holds a fixed 16-byte device token that is compared and hashed by content and printed as
 * lowercase hex; an all-zero token counts as invalid.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep
import com.gardaria.transport.core.utils.toHexString
import java.io.Serializable
import java.security.SecureRandom

@Keep
class DeviceToken : Serializable {
  val token: ByteArray

  @Keep constructor() {
    // The no-argument form yields an all-zero token, which isValid reports as false.
    token = ByteArray(TokenLength)
  }

  // Longer input leaves the token all zeros
  @Keep
  constructor(token: ByteArray) {
    this.token = ByteArray(TokenLength)
    if(token.size > TokenLength) return
    // Shorter input fills the start and leaves the rest zero, so a 4-byte input gives those 4
    // bytes followed by 12 zeros.
    System.arraycopy(token,0,this.token,0,token.size)
  }

  @Keep
  fun getAsHex() = token.toHexString().lowercase()
  @get:Keep
  val isValid get() = !token.contentEquals(ByteArray(TokenLength))

  @Override
  @Keep
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is DeviceToken) return false
    if(!token.contentEquals(other.token)) return false
    return true
  }

  @Override
  @Keep
  override fun hashCode() = token.contentHashCode()

  @Override
  @Keep
  override fun toString() = getAsHex()

  companion object {
    const val TokenLength = 16

    @Keep
    fun empty() = DeviceToken()
    @Keep
    fun random() = DeviceToken(ByteArray(TokenLength).also { SecureRandom().nextBytes(it) })
  }
}
