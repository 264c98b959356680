package com.ixleto.iot

import android.Manifest
import android.content.Intent
import com.gardaria.sdk.services.gms.AppFirebaseMessagingService
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.ixleto.iot.presentation.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import standin.CloudStandIn

/**
 * MainActivity as the system starts it with [intent] (the launcher's, a notification's, a link's, a share's), for a
 * user who has allowed Bluetooth, as AppScreen.launch does.
 */
internal fun startMainActivity(intent: Intent): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(MainActivity::class.java, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup()
}

private var messages = 0

/**
 * A push message with [data], as FCM's receiver passes a high-priority one on: queued for the app's messaging service,
 * which the system then starts (com.google.firebase.MESSAGING_EVENT in the manifest).
 */
internal fun push(vararg data: Pair<String, String>) {
    val app = RuntimeEnvironment.getApplication()
    val message = Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
        .putExtra("google.message_id", "m${++messages}")
    data.forEach { (key, value) -> message.putExtra(key, value) }
    FcmBroadcastProcessor(app).startMessagingService(app, message)
    val start = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "com.google.firebase.MESSAGING_EVENT" }
    check(app.packageManager.resolveService(start, 0)!!.serviceInfo.name == AppFirebaseMessagingService::class.java.name)
    Robolectric.buildService(AppFirebaseMessagingService::class.java, start).create().startCommand(0, messages)
}

/** The launcher's intent for the app. */
internal fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }

/** Signs in from the welcome screen by email, with the code that the cloud sent, and waits for the home screen. */
internal fun AppScreen.signIn(cloud: CloudStandIn, email: String) {
    val app = RuntimeEnvironment.getApplication()
    val albania = java.util.Locale("", "AL").displayCountry
    await(app.getString(R.string.login))
    click(app.getString(R.string.login))
    await(albania)
    click(albania)
    await(app.getString(R.string.create_new_account))
    click(app.getString(R.string.create_new_account))
    await(app.getString(R.string.email))
    type(app.getString(R.string.email), email)
    click(app.getString(R.string.next))
    await(app.getString(R.string.confirmation_code))
    type(app.getString(R.string.confirmation_code), cloud.lastCode())
    click(app.getString(R.string.next))
    check(app.getString(R.string.add_device) in await(app.getString(R.string.add_device))) { "not signed in at home: ${texts()}" }
}
