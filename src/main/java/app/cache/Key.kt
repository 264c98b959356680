package app.cache

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Cache key: a string key together with extra string values.
 *
 * @param key The key string
 * @param extras The extra values stored with the key
 */
@Parcelize
data class Key(val key: String, val extras: Map<String, String>) : Parcelable
