package com.gardaria.core.data.model

import com.gardaria.core.data.db.entity.UserBody

import java.util.UUID

/**
 * Holding data for one user, with the user's id on the device if there is one
 */
data class UserInfoItem(
    val userBody: UserBody?,
    val userUuid: UUID,
    val deviceUserId: Int?
)
