/*
 * Holds a serializable snapshot of an application build's identity and version.
 */
package com.gardaria.core.domain.config.objects

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding needs every field present.
 */
@Serializable
data class SyncleoBuildInfo(
    val debug: Boolean,
    val applicationId: String,
    val buildType: String,
    val flavor: String,
    val versionCode: Int,
    val versionName: String,
    val buildDate: Long,
    val build: String
)
