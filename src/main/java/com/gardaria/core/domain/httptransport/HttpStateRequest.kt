/*
 * A serializable request holding client, username, password, a base64 flag and two optional lists.
 */
package com.gardaria.core.domain.httptransport

import kotlinx.serialization.Serializable

/**
 * Because fetch and pub default to null, decoding accepts input in which they are missing.
 */
@Serializable
data class HttpStateRequest(
    val client: String,
    val username: String,
    val password: String,
    val base64: Boolean,
    val fetch: List<String>? = null,
    val pub: List<Map<String, String>>? = null
)
