/*
 * Reads and writes nullable strings in one fixed, app-private SharedPreferences file, looking the
 * file up from the given context on every call, so this object keeps no state of its own.
 */
package com.gardaria.tools.persistentprefs

import android.content.Context

object PersistentSharedPreferences {

    fun readString(context: Context, key: String, defaultValue: String?): String? {
        val preferences =
            context.getSharedPreferences("SyncleoStorage", Context.MODE_PRIVATE)
        return preferences.getString(key, defaultValue)
    }

    fun writeString(context: Context, key: String, value: String?) {
        val preferences =
            context.getSharedPreferences("SyncleoStorage", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        edit.putString(key, value)
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // readString right after already sees the new value.
        edit.apply()
    }
}
