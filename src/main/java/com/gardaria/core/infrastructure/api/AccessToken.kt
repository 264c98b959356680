/*
 * Wraps a JWT and its expiry in milliseconds, decoding the claims on each property read to get the
 * subject, a UUID and anonymous or authorized status; extensions read a raw token string.
 */
package com.gardaria.core.infrastructure.api

import com.auth0.android.jwt.Claim
import android.util.Log
import com.gardaria.core.ext.emptyUUID
import java.util.UUID

data class AccessToken(val token: String, val expiresIn: Long) {

    val bearerToken: String get() = "Bearer $token"

    private val tokenMap: Map<String, Claim>? get() = JwtUtils.getBody(token)

    val sub: String?
        get() = tokenMap?.get("sub")?.asString()

    /**
     * Throws if the subject is present but not in UUID form; a missing subject gives emptyUUID.
     */
    val uuid: UUID
        get() = sub?.let { UUID.fromString(it) } ?: emptyUUID

    val isValid get() = this != emptyToken

    // A token without a subject is treated as anonymous
    val isAnon get() = sub?.contains("anon") ?: true

    val isAuthorized get() = this != emptyToken && !isAnon

    companion object {

        fun infiniteToken(token: String) = AccessToken(token, 0L)
    }

    val isRefreshable: Boolean
        get() {
            return expiresIn != 0L
        }

    /**
     * expiresIn holds the expiry time in ms; an infinite token never expires.
     */
    val isExpired: Boolean
        get() = isRefreshable && System.currentTimeMillis() >= expiresIn
}

val emptyToken: AccessToken = AccessToken("", 0)

val String.bearerToken: String get() = "Bearer $this"

fun String.getSub(): String? {
    return try {
        // A missing body or subject makes !! throw, and the catch turns that into null.
        JwtUtils.getBody(this)?.get("sub")!!.asString()
    } catch (e: Exception) {
        Log.e("RefreshToken", "Failed to parse refresh token", e)
        null
    }
}

fun String.isAnon() = contains("anon")

/**
 * Unlike the isExpired property, this expires 60 s early: with expiresIn 100000, it is true once
 * the clock passes 40000.
 */
fun AccessToken.isExpired() = expiresIn > 0 && System.currentTimeMillis() > expiresIn - 60 * 1000
