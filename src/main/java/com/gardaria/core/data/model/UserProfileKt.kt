/*
 * Builds a display label for a possibly null profile: first and last name when either exists,
 * otherwise a string resource that differs for a present profile and a null one.
 */
package com.gardaria.core.data.model

import android.content.Context

import androidx.core.content.ContextCompat

import com.gardaria.core.R

fun getDisplayName(profile: UserProfile?, context: Context): String {
    return when {
        // With first name "Ann" and no last name this yields "Ann " with a trailing space, and the
        // next branch yields " Lee" for a last name alone.
        !profile?.firstName.isNullOrEmpty() -> "${profile?.firstName} ${profile?.lastName.orEmpty()}"
        !profile?.lastName.isNullOrEmpty() -> "${profile?.firstName?:""} ${profile?.lastName}"
        profile != null -> ContextCompat.getString(context, R.string.profile_info)
        else -> ContextCompat.getString(context, R.string.login)
    }

}
