/*
 * Stores the user's chosen map theme and cleaner icon as enum constant names in a private
 * SharedPreferences file, and reads them back. Each getter falls back to Purple or Blue when the
 * key is missing. It does the same when the stored name no longer matches a constant: valueOf then
 * throws, and the catch returns the default.
 */
package com.gardaria.core.presentation.map

import android.content.Context
import androidx.core.content.edit

object MapPreferences {
    private val prefsTag = "MapPrefs"
    private const val keyMapTheme  = "theme"
    private const val keyMapIcon  = "icon"
    fun setMapTheme(context: Context, theme: MapTheme) {
        // Going through applicationContext avoids holding an Activity. The androidx edit block
        // applies asynchronously by default, so a getter called right after a setter still sees
        // the new value from the in-memory preferences.
        context.applicationContext
            .getSharedPreferences(prefsTag, Context.MODE_PRIVATE)
            .edit { putString(keyMapTheme, theme.name) }
    }
    fun getMapTheme(context: Context): MapTheme {
        val name = context.applicationContext
            .getSharedPreferences(prefsTag, Context.MODE_PRIVATE)
            .getString(keyMapTheme, MapTheme.Purple.name)
        return try { MapTheme.valueOf(name ?: MapTheme.Purple.name) }
            catch (e: Exception) { MapTheme.Purple }
    }
    fun setMapIcon(context: Context, icon: MapCleanerIcon) {
        context.applicationContext.getSharedPreferences(prefsTag, Context.MODE_PRIVATE)
            .edit { putString(keyMapIcon, icon.name) }
    }
    fun getMapIcon(context: Context): MapCleanerIcon {
        val name = context.applicationContext
            .getSharedPreferences(prefsTag, Context.MODE_PRIVATE)
            .getString(keyMapIcon, MapCleanerIcon.Blue.name)
        return try { MapCleanerIcon.valueOf(name ?: MapCleanerIcon.Blue.name) }
            catch (e: Exception) { MapCleanerIcon.Blue }
    }
}
