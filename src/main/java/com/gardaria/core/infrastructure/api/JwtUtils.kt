package com.gardaria.core.infrastructure.api

import Cd.a
import android.util.Base64
import com.auth0.android.jwt.b_2
import com.auth0.android.jwt.c_2

object JwtUtils {

    private fun getJson(strEncoded: String): String {
        val decodedBytes: ByteArray = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, a.a)
    }

    /**
     * Returns null when parsing fails with b_2. Any other exception still propagates to the
     * caller.
     */
    fun getBody(jwtEncoded: String): Map<String, com.auth0.android.jwt.a>? {
        return try {
            c_2(jwtEncoded).b.b
        } catch (error: b_2) {
            null
        }
    }
}
