/*
 * Describes one user's access entry and is encoded and decoded with kotlinx.serialization.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.db.entity.UserDevice
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys are user and level, and a missing level, profile or contactsName decodes as null.
 */
@Serializable
data class UserAccessItem(
    @SerialName("user")
    val userId: String,
    @SerialName("level")
    val accessLevel: UserDevice.AccessLevel? = null,
    val profile: UserProfile? = null,
    var contactsName: String? = null
)
