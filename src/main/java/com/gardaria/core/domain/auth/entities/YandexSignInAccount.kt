/*
 * Turns a Yandex sign-in result into an account record. On success, the SDK exchanges the token
 * for a JWT, JwtUtils.getBody decodes its body into claims, and fromMap copies each claim into a
 * nullable field. Exceptions along the way end as a null result rather than propagating: a
 * non-success result, an I/O error, or a claim that cannot be decoded. A malformed birthday only
 * leaves that one field null.
 */
package com.gardaria.core.domain.auth.entities

import com.auth0.android.jwt.Claim
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.authsdk.YandexAuthToken
import com.gardaria.core.infrastructure.api.JwtUtils
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every field is nullable and defaults to null, so a claim missing from the token leaves its field
 * null.
 */
data class YandexSignInAccount(
    val login: String? = null,
    val id: String? = null,
    val clientId: String? = null,
    val psuId: String? = null,
    val oldSocialLogin: String? = null,
    val defaultEmail: String? = null,
    val email: String? = null,
    val emails: List<String>? = null,
    val isAvatarEmpty: Boolean? = null,
    val defaultAvatarId: String? = null,
    val birthday: Date? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val displayName: String? = null,
    val realName: String? = null,
    val sex: String? = null,
    val gender: String? = null,
) {

    companion object {
        /**
         * Returns null only for a null map. Otherwise it builds an account even when every claim
         * is absent. Arguments are passed by position, so their order must match the
         * constructor's.
         */
        fun fromMap(claims: Map<String, Claim>?): com.gardaria.core.domain.auth.entities.YandexSignInAccount? {
            if (claims == null) {
                return null
            }
            val birthdayClaim = claims["birthday"]
            val birthdayString = birthdayClaim?.asString()
            var birthday: Date? = null
            if (birthdayString != null) {
                birthday = try {
                    // A birthday such as "1990-05-17" parses to a Date at midnight in the default
                    // time zone. A string the pattern rejects leaves birthday null instead of
                    // failing the whole mapping.
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthdayString)

                } catch (e: ParseException) {
                    null
                }
            }

            // The emails claim is decoded as a JSON array of strings
            val emailsClaim = claims["emails"]
            // An absent emails claim yields null, while a present claim that is not an array
            // yields an empty list. An element that cannot be read as a string throws
            // DecodeException, which aborts the whole mapping, not just this field.
            val emails: List<String>? = emailsClaim?.asList(String::class.java)

            val avatarEmptyClaim = claims["is_avatar_empty"]
            val isAvatarEmpty: Boolean? = avatarEmptyClaim?.asBoolean()

            return com.gardaria.core.domain.auth.entities.YandexSignInAccount(
                claims["login"]?.asString(),
                claims["uid"]?.asString(),
                claims["client_id"]?.asString(),
                claims["psuid"]?.asString(),
                claims["old_social_login"]?.asString(),
                claims["default_email"]?.asString(),
                claims["email"]?.asString(),
                emails,
                isAvatarEmpty,
                claims["default_avatar_id"]?.asString(),
                birthday,
                claims["first_name"]?.asString(),
                claims["last_name"]?.asString(),
                claims["display_name"]?.asString(),
                claims["real_name"]?.asString(),
                claims["sex"]?.asString(),
                claims["gender"]?.asString(),
            )
        }
    }
}

/**
 * Any result other than Success yields null.
 */
fun YandexAuthResult.getTokenOrNull(): YandexAuthToken? {
    return if (this is YandexAuthResult.Success) {
        token
    } else {
        null
    }
}

fun YandexAuthResult.parseAccountOrNull(sdk: YandexAuthSdk): YandexSignInAccount? {
    if (this is YandexAuthResult.Success) {
        val token = this.getTokenOrNull()

        // This null check is what lets the compiler treat token as non-null in the block below.
        if (token != null) {
            try {
                val jwt = try {
                    sdk.getJwt(token)
                } catch (e: IOException) {
                    // The wrapped exception is caught by the outer handler below, which logs it
                    // and returns null.
                    throw YandexAuthException(e)
                }
                val body = JwtUtils.getBody(jwt)
                return com.gardaria.core.domain.auth.entities.YandexSignInAccount.fromMap(body)
            } catch (e: java.lang.Exception) {
                // Exceptions from getJwt, JwtUtils.getBody or fromMap are all printed here and
                // reported as null, so callers cannot tell a failure from a non-success result.
                e.printStackTrace()
                return null
            }
        }


    }
    // Reached for any result that is not Success.
    return null
}
