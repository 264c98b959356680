package com.ixleto.iot

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Process
import androidx.core.app.NotificationCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CloudStandIn
import standin.account
import standin.addDevice

/**
 * Push messages as FCM hands them to the app: a high-priority message queued for the app's messaging service
 * (com.google.firebase.MESSAGING_EVENT in the manifest), which the system then starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var cloud: CloudStandIn

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    @Test
    fun pushesReloadTheAccountAndAnAlarmsTapOpensTheDevicePage() {
        val user = cloud.account(EMAIL)
        val first = startMainActivity(launcherIntent())
        val screen = AppScreen(first.get())
        screen.signIn(cloud, EMAIL)

        // The user's other phone adds the kettle and a cooker, and the cloud tells this one.
        user.addDevice(MAC, 7, TOKEN, "Kitchen kettle")
        user.addDevice(COOKER_MAC, 2, COOKER_TOKEN, "Porch cooker")
        push("category" to "DEVICE_LIST_CHANGED")
        assertTrue("home lists the kettle, got ${screen.texts()}", "Kitchen kettle" in screen.await("Kitchen kettle"))

        screen.clickTag("ProfileBnv")
        screen.await(EMAIL)
        user.profile.addProperty("first_name", "Ann")
        user.profile.addProperty("last_name", "Lee")
        push("category" to "USER_PROFILE_CHANGED")
        assertTrue("profile shows the new name, got ${screen.texts()}", "Ann Lee" in screen.await("Ann Lee"))

        // The user leaves the app for the home screen; the kettle's alarm comes, a support reply and the cooker's alarm.
        // An alarm for the token of no device of the user's shows nothing.
        first.pause().stop()
        val background = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(background))
        val probe = ActivityManager.RunningAppProcessInfo(); ActivityManager.getMyMemoryState(probe); println("IMPORTANCE " + probe.importance + " pid " + Process.myPid())
        push("category" to "WATER_BOILED", "token" to "ffeeddccbbaa99887766554433221100")
        push("category" to "WATER_BOILED", "token" to TOKEN)
        push("category" to "FEEDBACK_RESPONSE", "feedback" to "42", "alert" to """{"title":"Support","body":"We have fixed it"}""")
        push("category" to "DEVICE_READY", "token" to COOKER_TOKEN)
        val alarm = awaitNotification("Kettle")
        assertEquals("The water has boiled", alarm.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        assertEquals("We have fixed it", awaitNotification("Support").extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        awaitNotification("Porch cooker")
        assertEquals(3, notifications().size)

        // MainActivity is single-task, so the tap brings it back with the notification's intent: the kettle's, which
        // the later notifications leave as it was.
        first.newIntent(shadowOf(alarm.contentIntent).savedIntent).restart().resume()
        val shown = screen.await("Kitchen kettle", "Boil")
        assertTrue("the kettle's page, got $shown", shown.containsAll(listOf("Kitchen kettle", "Boil")))
    }

    private fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun awaitNotification(title: String): Notification {
        repeat(100) {
            notifications().firstOrNull { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString() == title }?.let { return it }
            Thread.sleep(50)
        }
        error("no notification $title: ${notifications().map { it.extras }}")
    }

    companion object {
        const val EMAIL = "ann@example.com"
        const val MAC = "a1b2c3d4e5f6"
        const val TOKEN = "00112233445566778899aabbccddeeff"
        const val COOKER_MAC = "a1b2c3d4e5f7"
        const val COOKER_TOKEN = "0f0e0d0c0b0a09080706050403020100"
    }
}
