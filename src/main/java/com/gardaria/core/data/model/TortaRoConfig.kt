/*
 * Holds two file URIs, timing settings and a count, with a readiness check.
 */
package com.gardaria.core.data.model

import android.net.Uri

data class TortaRoConfig(
    val firstFileUri: Uri? = null,
    val secondFileUri: Uri? = null,
    val plannedStart: Long = 0L,
    val interval: Int = 0,
    val count: Int? = null
)

/**
 * Start and interval have defaults, so only the nullable fields are checked.
 */
fun TortaRoConfig.isReady(): Boolean {
    return this.firstFileUri != null &&
            this.secondFileUri != null &&
            count != null
}
