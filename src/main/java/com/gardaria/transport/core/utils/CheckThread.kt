/*
 * Throws NetworkOnMainThreadException only when the calling thread is the main looper's thread.
 */
package com.gardaria.transport.core.utils

import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.annotation.Keep

@Keep
fun assertCurrentThreadNotMain(){
    if (Looper.myLooper() == Looper.getMainLooper()) {
        throw NetworkOnMainThreadException()
    }
}
