/*
 * One kotlinx-serializable UI test step: type is required, while tag, delay and params default to
 * null.
 */
package com.gardaria.core.domain.uitest.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class UiTestAction(
    val type: String,
    val tag: String? = null,
    val delay: Long? = null,
    val params: JsonObject? = null
)
