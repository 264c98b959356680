/*
 * Carries a Wi-Fi status type and result; the defaults describe an already configured result.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class WifiStatus(
    val status: WifiStatusType = WifiStatusType.Result,
    val result: WifiStatusResult = WifiStatusResult.AlreadyConfigured
) : java.io.Serializable
