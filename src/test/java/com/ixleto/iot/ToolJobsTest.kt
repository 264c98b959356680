package com.ixleto.iot

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.gardaria.core.appConfig
import com.gardaria.core.debug.DebugCodeGenerator
import com.gardaria.transport.firmware.core.FirmwareUpdater
import org.junit.After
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
import java.io.File
import java.time.Duration

/**
 * The profile's service tools from the welcome screen's Demo mode, against the stand-in cloud: the debug menu
 * unlocked through the find-me code, and the firmware test (TortaRo) listing the demo devices and running its
 * cases on one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolJobsTest {
    private lateinit var cloud: CloudStandIn
    private val app = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = app.getString(id)

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    /** Types [code] on the find-me keypad after three presses of its backspace (the second icon: clear, backspace, back). */
    private fun AppScreen.enterHiddenCode(code: Int) {
        repeat(3) { clickIcon(1) }
        "%06d".format(code).forEach { click(it.toString()) }
    }

    private fun AppScreen.back() {
        runFrames(10)
        activity.onBackPressed()
    }

    /** Answers the document picker that the last tap opened with [file]. */
    private fun AppScreen.pick(file: File) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertTrue(started.intent.action, started.intent.action == Intent.ACTION_OPEN_DOCUMENT)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        runFrames(5)
    }

    @Test
    fun debugMenuFromFindMeAndFirmwareTestOnADemoDevice() {
        val screen = AppScreen.launch()
        screen.show(text(R.string.demo_mode))
        screen.click(text(R.string.demo_mode))
        screen.show(text(R.string.main_screen))
        screen.click(text(R.string.main_screen))
        screen.show(text(R.string.add_device))

        // The debug menu is hidden until support's find-me keypad takes the device-testing code.
        screen.clickTag("ProfileBnv")
        screen.click(text(R.string.support))
        screen.click(text(R.string.find_me))
        val build = appConfig.buildInfo
        screen.enterHiddenCode(DebugCodeGenerator.generateCode(build.applicationId, build.versionName, 426030))
        screen.back()
        screen.back()
        screen.show(text(R.string.debug_mode))
        screen.click(text(R.string.debug_mode))

        // Firmware test: the demo devices that are found; a case runs on one and ends with its result.
        screen.click(text(R.string.debug_firmware_test))
        // The found devices come in no set order, and the list shows those that fit.
        fun found() = screen.texts().filter { it.endsWith("(demo)") }
        repeat(100) { if (found().size < 2) screen.runFrames(1) }
        val found = found()
        assertTrue(found.toString(), found.size >= 2)
        screen.click(found.first())
        screen.show(text(R.string.firmware_test_count))
        val images = listOf("first.bin", "second.bin").map { name -> File(app.cacheDir, name).apply { writeBytes(ByteArray(2048) { it.toByte() }) } }
        screen.clickIcon(0)
        screen.pick(images[0])
        screen.clickIcon(1)
        screen.pick(images[1])
        val placeholders = listOf(text(R.string.firmware_test_first_file), text(R.string.firmware_test_second_file))
        assertTrue(screen.texts().none { it in placeholders })
        // Start stays off until a count is chosen.
        screen.clickIcon(-1)
        assertTrue(screen.texts().none { it.startsWith("1. ") })
        screen.click(text(R.string.firmware_test_count))
        screen.click("2")
        screen.clickIcon(-1)
        // The demo transport opens no firmware connection: each case fails as a lost connection once its connecting
        // timeout, on the main looper's clock, has run out. The settings come back when both are done.
        val timeout = Duration.ofMillis(FirmwareUpdater.CONNECTING_TIMEOUT)
        shadowOf(Looper.getMainLooper()).idleFor(timeout)
        screen.show("1. FAILED")
        screen.runFrames(1)
        shadowOf(Looper.getMainLooper()).idleFor(timeout)
        screen.show(text(R.string.firmware_test_planned_time))
        screen.scrollDown(2000f)
        screen.show("1. FAILED", "2. FAILED")
    }
}
