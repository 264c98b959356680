package com.gardaria.core.data.model

/**
 * Means that this user exists on a device and it has id
 */
fun UserInfoItem.isOnDevice() = deviceUserId != null
