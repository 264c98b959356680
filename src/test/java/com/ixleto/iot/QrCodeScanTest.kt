package com.ixleto.iot

import android.Manifest
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixleto.iot.presentation.MainActivity
import com.journeyapps.barcodescanner.CompoundBarcodeView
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
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import standin.CloudStandIn

/**
 * Add device's QR scanner, fed through the camera as Robolectric allows: the picture of a code is handed to the
 * preview callback as a camera frame. A code that is not the app's adds nothing; a device's share code adds the
 * device and opens its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedPolarisApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeScanTest {
    private lateinit var cloud: CloudStandIn
    private lateinit var activity: MainActivity
    private lateinit var screen: AppScreen
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startCloud() {
        cloud = CloudStandIn().start()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        ShadowCamera.clearCameraInfo()
        Thread.setDefaultUncaughtExceptionHandler(StartedPolarisApplication.jvmHandler)
    }

    @Test
    fun aShareCodeInTheCameraOpensItsDeviceAndAForeignCodeAddsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        screen = AppScreen(activity)

        screen.await(app.getString(R.string.skip))
        screen.click(app.getString(R.string.skip))
        screen.await(app.getString(R.string.add_device))
        screen.click(app.getString(R.string.add_device))
        screen.await(app.getString(R.string.by_categories))
        // The QR icon of the top bar, the last control without a label.
        val qrIcon = screen.nodes().last { SemanticsActions.OnClick in it.config && it.labels().isEmpty() }
        qrIcon.config[SemanticsActions.OnClick].action!!.invoke()
        screen.runFrames(10)
        // The button below the scanner asks for a picture of a code from the phone's files.
        screen.click(app.getString(R.string.select_code_from_local_storage))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult.intent.action)

        // A code that is not the app's: nothing is added and the scanner goes on.
        show("https://example.com/hello")
        assertTrue(activity.deviceManager.getUserDeviceItems().isEmpty())

        // The stand-in device's share code: the device is the user's and its page opens.
        val mac = "a4c138f0e1d2"
        show("vendorapp://device-share/polaris/2/$mac?name=Kitchen%20cooker")
        val shown = screen.await("Kitchen cooker")
        assertTrue("device page, got $shown", "Kitchen cooker" in shown)
        assertEquals("Kitchen cooker", activity.deviceManager.getUserDeviceItem(mac)!!.userDevice.title)
    }

    /**
     * The scanner's camera, once its preview runs: its view gets the surface of its texture as a device's window
     * gives it (again each time the scanner resumes, which opens the camera anew).
     */
    private fun camera(): com.journeyapps.barcodescanner.camera.CameraManager {
        repeat(300) {
            screen.nodes()
            val scanner = find(activity.window.decorView, CompoundBarcodeView::class.java)
            val texture = scanner?.let { find(it, TextureView::class.java) }
            if (texture != null && !scanner.barcodeView.isPreviewActive) {
                if (texture.surfaceTexture == null) texture.setSurfaceTexture(SurfaceTexture(0))
                texture.surfaceTextureListener?.onSurfaceTextureAvailable(texture.surfaceTexture!!, texture.width, texture.height)
            }
            val manager = scanner?.barcodeView?.cameraInstance?.let {
                it.javaClass.getDeclaredMethod("getCameraManager").apply { isAccessible = true }
                    .invoke(it) as com.journeyapps.barcodescanner.camera.CameraManager
            }
            val camera = manager?.camera
            if (camera != null && shadowOf(camera).isPreviewing && manager.previewSize != null) return manager
            screen.runFrames(1)
        }
        error("the scanner's camera never started its preview")
    }

    /** Hands the scanner camera frames that show a QR code of [text] until it has read it. */
    private fun show(text: String) {
        val manager = camera()
        val size = manager.previewSize
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0)
        val scale = minOf(size.width, size.height) / 2 / matrix.width
        val left = (size.width - matrix.width * scale) / 2
        val top = (size.height - matrix.height * scale) / 2
        // NV21: a white luminance plane with the code's dark modules, then neutral colour.
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        for (y in 0 until matrix.height * scale) for (x in 0 until matrix.width * scale) {
            if (matrix[x / scale, y / scale]) frame[(top + y) * size.width + left + x] = 0
        }
        // The scanner pauses on what it read (and opens the camera anew when it goes on).
        val camera = manager.camera
        // A camera calls a one-shot preview callback with one frame; the decoder asks again once it has read that one.
        val oneShot = ShadowCamera::class.java.getDeclaredField("previewCallback").apply { isAccessible = true }
        repeat(300) {
            if (!shadowOf(camera).isPreviewing) return
            (oneShot.get(shadowOf(camera)) as Camera.PreviewCallback?)?.let {
                oneShot.set(shadowOf(camera), null)
                it.onPreviewFrame(frame, camera)
            }
            screen.runFrames(1)
            // Real time for the camera's and the decoder's threads, which take the frame and read it.
            Thread.sleep(40)
        }
        error("the scanner never read $text")
    }

    private fun SemanticsNode.labels(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + children.flatMap { it.labels() }

    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
}
