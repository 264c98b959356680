/*
 * Reads Parcelable values and lists by key from a Bundle or an Intent. From API 34
 * (UPSIDE_DOWN_CAKE) on, it uses the getters that take a class, and on older versions it uses the
 * untyped getters. The reified T gives the class object for the typed call and the expected result
 * type for the untyped one, and each function yields null when the key is absent.
 */
package com.gardaria.transport.core.ext

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
@Suppress("DEPRECATION")
@SuppressLint("NewApi")
inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> getParcelableArrayList(key, T::class.java)
    else -> getParcelableArrayList(key)
}

@Keep
@Suppress("DEPRECATION")
@SuppressLint("NewApi")
inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> getParcelableArrayListExtra(key, T::class.java)
    else -> getParcelableArrayListExtra(key)
}

@Keep
@Suppress("DEPRECATION")
@SuppressLint("NewApi")
inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> getParcelableExtra(key, T::class.java)
    else -> getParcelableExtra(key)
}

@Keep
@Suppress("DEPRECATION")
@SuppressLint("NewApi")
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> getParcelable(key, T::class.java)
    else -> getParcelable(key)
}
