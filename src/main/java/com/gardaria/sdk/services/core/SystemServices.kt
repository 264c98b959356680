package com.gardaria.sdk.services.core

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.Keep

/**
 * defines services that may have multiple implementations (like google or huawei services)
 */
@Keep
@Suppress("unused")
interface SystemServices {

    // Push notification service property
    val pnService: String

    /**
     * Each flag tells callers whether this implementation offers the feature, so they can hide an
     * option it lacks.
     */
    val signInWithGoogleSupported: Boolean

    val signInWithHuaweiSupported: Boolean

    val communityTestSupported: Boolean

    @Keep fun setUserId(userId: String)

    @Keep fun setCustomKey(key: String, value: String)

    // Analytics services

    @Keep fun recordEvent(context: Context, eventName: String, eventContent: Bundle)

    /**
     * Records a caught error, so the app does not need to rethrow it.
     */
    @Keep fun recordException(t: Throwable)

    @Keep fun recordCurrentScreen(activity: Activity, screenName: String)

    // Token refresh listener

    @Keep fun addOnTokenSuccessListener(listener: (String) -> Unit)

    // Messages listener

    @get:Keep val messagingService: MessagingService

    // Request Review flow

    @Keep fun requestReviewFlow(activity: Activity)

}
