/*
 * Two optional settings, each null by default, serializable through kotlinx.serialization and Java
 * serialization.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TransportConfiguration(
    val stability: Double? = null,
    val isPersistent: Boolean? = null
) : java.io.Serializable
