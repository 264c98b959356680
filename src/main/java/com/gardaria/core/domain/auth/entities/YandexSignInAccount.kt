package com.gardaria.core.domain.auth.entities

import authsdk.AuthException
import app.core.holders.AuthInputCallback
import app.core.holders.AuthOutputCallback
import authsdk.AuthToken
import authsdk.AuthTokenCallback
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.a
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.gardaria.core.infrastructure.api.JwtUtils
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jwt.TokenDecoder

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
         * Returns null only when the claim map itself is null. Each missing claim just leaves its
         * field null.
         */
        fun fromMap(claims: Map<String, a>?): com.gardaria.core.domain.auth.entities.YandexSignInAccount? {
            if (claims == null) {
                return null
            }
            val birthdayClaim = claims["birthday"]
            val birthdayString = birthdayClaim?.a()
            var birthday: Date? = null
            if (birthdayString != null) {
                birthday = try {
                    // Expects dates like 2001-05-30. A value that does not match leaves birthday
                    // null instead of failing the whole account.
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthdayString)

                } catch (e: ParseException) {
                    null
                }
            }

            // The emails claim is decoded as a JSON array of strings
            val emailsClaim = claims["emails"]
            val emails: List<String>? = if (emailsClaim != null) {
                val value: JsonElement = emailsClaim.a
                try {
                    // An absent emails claim yields null, while a present claim that is not an
                    // array yields an empty list.
                    if (value.isJsonArray && !value.isJsonNull) {
                        val gson = Gson()
                        val array: JsonArray = value.asJsonArray
                        val list = ArrayList<String>()
                        for (i in 0 until array.size()) {
                            list.add(gson.fromJson(array.get(i), String::class.java))
                        }
                        list
                    } else {
                        ArrayList()
                    }
                } catch (e: JsonSyntaxException) {
                    // Any element that cannot be read as a string aborts the whole mapping, not
                    // just this field.
                    throw DecodeException("Failed to decode claim as list", e)
                }
            } else {
                null
            }

            val avatarEmptyClaim = claims["is_avatar_empty"]
            val isAvatarEmpty: Boolean? = if (avatarEmptyClaim != null) {
                val value: JsonElement = avatarEmptyClaim.a
                // Objects and arrays give null here instead of throwing.
                if (!value.isJsonPrimitive) null else value.asBoolean
            } else {
                null
            }

            // Arguments are positional and must follow the constructor order. The "uid" claim
            // fills id.
            return com.gardaria.core.domain.auth.entities.YandexSignInAccount(
                claims["login"]?.a(),
                claims["uid"]?.a(),
                claims["client_id"]?.a(),
                claims["psuid"]?.a(),
                claims["old_social_login"]?.a(),
                claims["default_email"]?.a(),
                claims["email"]?.a(),
                emails,
                isAvatarEmpty,
                claims["default_avatar_id"]?.a(),
                birthday,
                claims["first_name"]?.a(),
                claims["last_name"]?.a(),
                claims["display_name"]?.a(),
                claims["real_name"]?.a(),
                claims["sex"]?.a(),
                claims["gender"]?.a(),
            )
        }
    }
}

/**
 * Any callback other than AuthTokenCallback yields null.
 */
fun AuthInputCallback.getTokenOrNull(): AuthToken? {
    return if (this is AuthTokenCallback) {
        token
    } else {
        null
    }
}

fun AuthInputCallback.parseAccountOrNull(sdk: AuthOutputCallback): YandexSignInAccount? {
    if (this is AuthTokenCallback) {
        val token = this.getTokenOrNull()

        if (token != null) {
            try {
                val jwt = try {
                    TokenDecoder(token.value).decode()
                } catch (e: IOException) {
                    throw AuthException(e)
                }
                val body = JwtUtils.getBody(jwt)
                return com.gardaria.core.domain.auth.entities.YandexSignInAccount.fromMap(body)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        }


    }
    return null
}
