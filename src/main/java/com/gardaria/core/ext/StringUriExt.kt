package com.gardaria.core.ext

import android.net.Uri

/** Kotlin callers read [UriExtKt.toUriOrNull] as an extension of the string. */
fun String?.toUriOrNull(): Uri? = UriExtKt.toUriOrNull(this)
