package com.ixleto.iot

import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.google.firebase.FirebaseApp
import com.google.firebase.sessions.SessionLifecycleService
import com.ixleto.iot.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import standin.CloudStandIn
import standin.HostApi

/**
 * Starts the app as the launcher does, against the stand-in cloud, and writes what the screen shows
 * to target/start-1-splash.png and target/start-2-welcome.png; then "Skip" leads to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        // Crashlytics took the JVM's uncaught-exception handler at start; the next tests of this JVM get it back.
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    @Test
    fun launcherIntentStartsMainActivityAndSkipLeavesWelcomeForHome() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val screen = AppScreen.launch()
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        screen.snapshot("start-1-splash.png")

        val welcome = listOf(app.getString(R.string.login), app.getString(R.string.skip), app.getString(R.string.demo_mode))
        var shown = screen.await(*welcome.toTypedArray())
        screen.runFrames(10) // lets the hand-over animation end
        screen.snapshot("start-2-welcome.png")
        assertTrue("welcome screen shows $welcome, got $shown", shown.containsAll(welcome))

        // Skip waits for the device catalogue, which the cloud gives.
        screen.click(app.getString(R.string.skip))
        shown = screen.await(app.getString(R.string.add_device))
        assertTrue("home screen, got $shown", app.getString(R.string.add_device) in shown)
        assertTrue(cloud.requests.toString(), "GET /polaris/devices/all/short" in cloud.requests)
    }
}

/**
 * PolarisApplication as a device starts it: there FirebaseInitProvider (in the manifest) starts Firebase before the
 * application's onCreate; Robolectric creates no content provider before it (robolectric#8461), so this does it.
 * Firebase's session client binds to its SessionLifecycleService; Robolectric's bindService hands it no binder, so
 * this runs the service and hands over the binder of its onBind, as a device does. The phone's Wi-Fi is connected,
 * as a phone's is (StandInPhone.kt).
 */
class StartedPolarisApplication : PolarisApplication() {
    private lateinit var sessionService: SessionLifecycleService

    override fun onCreate() {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The phone trusts the MQTT host's certificate (the stand-in's, HostApi.java) as a phone trusts the host's CA.
        System.setProperty("javax.net.ssl.trustStore", HostApi.KEYSTORE)
        System.setProperty("javax.net.ssl.trustStorePassword", HostApi.KEYSTORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        PhoneWifi.follow(this)
        sessionService = Robolectric.buildService(SessionLifecycleService::class.java).create().get()
        FirebaseApp.initializeApp(this)
        // A device names the app's process after its package; Robolectric leaves the name out once the manifest's
        // application holds meta-data, and WorkManager (where Glance draws the widgets) then takes it for a secondary one.
        if (applicationInfo.processName == null) applicationInfo.processName = packageName
        // WorkManager starts there before onCreate too (androidx.startup's provider); Glance draws the widgets in it.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        super.onCreate()
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val component = service.component
        if (component?.className == SessionLifecycleService::class.java.name) {
            shadowOf(this).setComponentNameAndServiceForBindService(component, sessionService.onBind(service))
        }
        return super.bindService(service, conn, flags)
    }

    companion object {
        var jvmHandler: Thread.UncaughtExceptionHandler? = null
    }
}
