/*
 * Serializable access settings: a user list, an enabled flag and an optional level that is null
 * when absent.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.db.entity.UserDevice
import kotlinx.serialization.Serializable

@Serializable
class AccessControlObject(
    val users: List<UserAccessItem>,
    val enabled: Boolean,
    val level: UserDevice.AccessLevel? = null
)
