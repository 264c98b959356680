/*
 * Implements SystemServices on Google Play services: analytics go to Firebase Analytics,
 * exceptions and user keys go to Crashlytics, push tokens come from Firebase Messaging, and in-app
 * review uses the Play review API. The constructor flag decides whether Google sign-in and
 * community testing are reported as supported, while Huawei sign-in is always off and the push
 * service name is fixed as fcm. Each call fetches the library singleton itself, so the class holds
 * no state beyond its two constructor values.
 */
package com.gardaria.sdk.services.gms

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.annotation.Keep

import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.gardaria.sdk.services.core.MessagingService
import com.gardaria.sdk.services.core.SystemServices
import com.gardaria.sdk.services.impl.AppServices

@Keep
class GMSAppServices(
    @field:Keep private val hasGoogleServices: Boolean,
    @field:Keep @get:Keep override val messagingService: MessagingService
) : SystemServices {
    @get:Keep
    override val signInWithGoogleSupported get() = hasGoogleServices

    @get:Keep
    override val communityTestSupported get() = hasGoogleServices

    @get:Keep
    override val signInWithHuaweiSupported get() = false

    @get:Keep
    override val pnService get() = "fcm"

    @Keep
    override fun recordCurrentScreen(activity: Activity, name: String) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, name, null)
    }

    @Keep
    override fun recordEvent(context: Context, name: String, args: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(name, args)
    }

    @Keep
    override fun recordException(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    @Keep
    override fun setUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    @Keep
    override fun setCustomKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    @Keep
    override fun addOnTokenSuccessListener(listener: (String) -> Unit) {
        // The listener runs only when the token fetch succeeds; a failure calls nothing.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { listener(it) }
    }

    @Keep
    override fun requestReviewFlow(activity: Activity) {
        try {
            // Prefers the application context and falls back to the activity if it is null.
            val reviewManager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
            reviewManager.requestReviewFlow()
                .addOnCompleteListener { request ->
                    try {
                        // Reading the result of a failed task throws, so failures land in the
                        // inner catch before the isSuccessful check is reached.
                        val reviewInfo = request.result
                        if (request.isSuccessful) reviewManager.launchReviewFlow(activity, reviewInfo)
                            // the outcome of the review flow is not used
                            .addOnCompleteListener { }
                    } catch (e: Exception) {
                        Log.e(AppServices.TAG, "failed to request review", e)
                    }
                }
        } catch (e: Exception) {
            // Covers synchronous failures from creating the manager or starting the request.
            Log.e(AppServices.TAG, "failed to request review", e)
        }
    }
}
