/*
 * Three chat message sources, two with lowercase serial names.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ChatSource {
    @SerialName("user")
    USER,

    @SerialName("support")
    SUPPORT,

    FEEDBACK
}
