package com.gardaria.core.infrastructure.api

import android.util.Base64
import com.auth0.android.jwt.Claim
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT

object JwtUtils {

    private fun getJson(strEncoded: String): String {
        val decodedBytes: ByteArray = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, Charsets.UTF_8)
    }

    /**
     * Returns null when parsing fails with DecodeException. Any other exception still propagates to the
     * caller.
     */
    fun getBody(jwtEncoded: String): Map<String, Claim>? {
        return try {
            JWT(jwtEncoded).claims
        } catch (error: DecodeException) {
            null
        }
    }
}
