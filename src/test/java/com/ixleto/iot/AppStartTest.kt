package com.ixleto.iot

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.google.firebase.FirebaseApp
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
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher does, against the stand-in cloud, and writes what the screen shows
 * to target/start-1-splash.png and target/start-2-welcome.png.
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
    fun launcherIntentStartsMainActivityAndWelcomeShowsItsButtons() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        // Frames come only as the clock moves, so the first one (the splash) can be drawn before the next ones.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        snapshot(activity, "start-1-splash.png")

        val welcome = listOf(app.getString(R.string.login), app.getString(R.string.skip), app.getString(R.string.demo_mode))
        var shown = texts(activity)
        var frames = 0
        while (!shown.containsAll(welcome) && frames++ < 300) {
            runFrames(1)
            shown = texts(activity)
        }
        runFrames(10) // lets the hand-over animation end
        snapshot(activity, "start-2-welcome.png")
        assertTrue("welcome screen shows $welcome, got $shown", shown.containsAll(welcome))
    }

    /** Advances the main looper by 100 ms of frames and gives the app's background threads a moment. */
    private fun runFrames(times: Int) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    private fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach { collect(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    private fun snapshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target", name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * PolarisApplication as a device starts it: there FirebaseInitProvider (in the manifest) starts Firebase before the
 * application's onCreate; Robolectric creates no content provider before it (robolectric#8461), so this does it.
 */
class StartedPolarisApplication : PolarisApplication() {
    override fun onCreate() {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler()
        FirebaseApp.initializeApp(this)
        // So does WorkManager's (androidx.startup's provider), in which Glance draws the home-screen widgets.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        super.onCreate()
    }

    companion object {
        var jvmHandler: Thread.UncaughtExceptionHandler? = null
    }
}
