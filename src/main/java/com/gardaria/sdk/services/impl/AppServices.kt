/*
 * AppServices is a singleton facade: init checks once whether Google Play services are usable,
 * initializes Firebase only when they are, and stores a GMSAppServices delegate that every
 * property and method then forwards to. Init must run before any other member, because services
 * and appContext are lateinit and reading them earlier throws
 * UninitializedPropertyAccessException.
 */
package com.gardaria.sdk.services.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.FirebaseApp

import androidx.annotation.Keep

import com.gardaria.sdk.services.core.MessagingService
import com.gardaria.sdk.services.core.SystemServices
import com.gardaria.sdk.services.gms.GMSAppServices

@Keep
object AppServices : SystemServices {

    @Keep
    val TAG = "AppServices"

    @Keep
    private lateinit var appContext: Context

    @Keep
    private lateinit var services: SystemServices

    @Keep
    fun init(application: Application, messagingService: MessagingService) {
        appContext = application.applicationContext

        // A result code of 0 means the services are available
        val gmsAvailable = try {
            // The check is made against the version code constant from GoogleApiAvailabilityLight,
            // so services that are present but outdated give a nonzero code and count as
            // unavailable.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
        } catch (e: Exception) {
            // Any exception thrown by the check is treated the same as a failed check, so init
            // itself never fails here.
            false
        }

        if (gmsAvailable) {
            // Firebase is initialized before the delegate is built, so it is already set up by the
            // time the delegate exists.
            FirebaseApp.initializeApp(application)
        }

        // The implementation class is the same either way; only hasGoogleServices reflects the check.
        services = GMSAppServices(hasGoogleServices = gmsAvailable, messagingService = messagingService)
    }

    /**
     * Each override reads the lateinit services field on every call, so no value is cached here
     * and the delegate's answer is returned as is.
     */
    override val messagingService: MessagingService
        @Keep
        get() = services.messagingService

    override val pnService: String
        @Keep
        get() = services.pnService

    override val signInWithGoogleSupported: Boolean
        @Keep
        get() = services.signInWithGoogleSupported

    override val signInWithHuaweiSupported: Boolean
        @Keep
        get() = services.signInWithHuaweiSupported

    override val communityTestSupported: Boolean
        @Keep
        get() = services.communityTestSupported

    @Keep
    override fun recordEvent(context: Context, name: String, args: Bundle) {
        services.recordEvent(context, name, args)
    }

    @Keep
    override fun recordException(e: Throwable) {
        services.recordException(e)
    }

    @Keep
    override fun setUserId(userId: String) {
        services.setUserId(userId)
    }

    @Keep
    override fun setCustomKey(key: String, value: String) {
        services.setCustomKey(key, value)
    }

    @Keep
    override fun recordCurrentScreen(activity: Activity, name: String) {
        services.recordCurrentScreen(activity, name)
    }

    @Keep
    override fun requestReviewFlow(activity: Activity) {
        services.requestReviewFlow(activity)
    }

    @Keep
    override fun addOnTokenSuccessListener(listener: (String) -> Unit) {
        services.addOnTokenSuccessListener(listener)
    }

}
