/*
 * Shows a video stream drawn into a TextureView embedded in Compose, and tells the view model when
 * to start, when to stop and which surface to draw into. Starting happens once when the view
 * enters composition, and stopping happens when it leaves. The surface reaches the view model only
 * through the listener's available callback. A spinner covers the video while the view model
 * reports no connection, and KeepScreenOn stays composed for as long as the view is shown.
 */
package com.ixleto.iot.presentation.device.videostream

import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.gardaria.core.presentation.widgets.KeepScreenOn
import com.gardaria.tools.logwriter.Log

@Composable
fun VideoStreamView(vm: VideoScreenViewModel) {

    val context = LocalContext.current

    // Keyed on Unit, so startStream runs once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        vm.startStream()
    })

    // Pairs with the launch above, so every started stream gets a stopStream call when this view
    // leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            vm.stopStream()
        }
    }

    KeepScreenOn()

    Box(modifier = Modifier
        .fillMaxSize(), contentAlignment = Alignment.Center) {
        // The factory builds the view once. The aspectRatio modifier makes the width 1.778 times
        // the height, so a 1000 px wide box gives about 562 px of height.
        AndroidView(
            factory = { ctx ->
                TextureView(context).apply {
                    surfaceTextureListener = object: TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureAvailable(
                            surface: SurfaceTexture,
                            width: Int,
                            height: Int
                        ) {
                            // The SurfaceTexture is the only link between this view and the stream
                            // output, so without this call the view model has nowhere to render.
                            vm.onSetTexture(surface)
                            Log.d("TextureView", "texture available: $width x $height")
                        }

                        override fun onSurfaceTextureSizeChanged(
                            surface: SurfaceTexture,
                            width: Int,
                            height: Int
                        ) {
                            Log.d("TextureView", "texture size changed: $width x $height")
                        }

                        // Returning false means TextureView does not release the SurfaceTexture
                        // itself, so releasing it falls to the code that holds it through
                        // onSetTexture.
                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                            Log.d("TextureView", "texture destroyed")
                            return false
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                            Log.d("TextureView", "texture updated")
                        }
                    }
                }
            },
            modifier = Modifier.aspectRatio(1.778f)
        )

        // The spinner is drawn after the AndroidView in the Box, so it sits centred on top of the
        // video while isConnected.value is false.
        if(!vm.isConnected.value) {
            CircularProgressIndicator()
        }
    }
}
