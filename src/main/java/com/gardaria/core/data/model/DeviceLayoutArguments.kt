/*
 * Holds an optional layout item as a value that can go through both kotlinx and Java
 * serialization.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceLayoutArguments (
    val template: DeviceLayoutItem? = null
) : java.io.Serializable
