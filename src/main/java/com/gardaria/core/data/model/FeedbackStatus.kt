/*
 * Feedback states for kotlinx serialization: each constant is written and read as its lowercase
 * SerialName string, not as its Kotlin name.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FeedbackStatus {
    @SerialName("unassigned")
    Unassigned,
    @SerialName("assigned")
    Assigned,
    @SerialName("answered")
    Answered,
    @SerialName("replied")
    Replied,
    @SerialName("resolved")
    Resolved
}
