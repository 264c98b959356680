package com.gardaria.core.domain.data

import android.content.Context
import com.gardaria.core.data.sp.SecuredSharedPreferences
import com.gardaria.core.infrastructure.api.AccessToken

/**
 * The session tokens kept in SecuredSharedPreferences. A refresh token is stored alone; an access
 * token is stored only when it never expires.
 */
class SecuredSharedPref(private val context: Context) {

    /**
     * With only a refresh token stored, it stands in as an already expired token, so the next
     * AuthManager.getCredentials refreshes it.
     */
    fun getAccessToken(): AccessToken? =
        SecuredSharedPreferences.getString(context, KEY_ACCESS_TOKEN)?.let { AccessToken.infiniteToken(it) }
            ?: getRefreshToken().takeIf { it.isNotEmpty() }?.let { AccessToken(it, 1L) }

    fun putAccessToken(token: AccessToken) = SecuredSharedPreferences.putString(context, KEY_ACCESS_TOKEN, token.token)

    fun getRefreshToken(): String = SecuredSharedPreferences.getString(context, KEY_REFRESH_TOKEN).orEmpty()

    fun putRefreshToken(token: String) = SecuredSharedPreferences.putString(context, KEY_REFRESH_TOKEN, token)

    fun clearAccessToken() = SecuredSharedPreferences.putString(context, KEY_ACCESS_TOKEN, null)

    fun clearRefreshToken() = SecuredSharedPreferences.putString(context, KEY_REFRESH_TOKEN, null)

    private companion object {
        const val KEY_ACCESS_TOKEN = "polaris_access_token"
        const val KEY_REFRESH_TOKEN = "polaris_refresh_token"
    }
}
