/*
 * Builds the full-screen video screen for a user's device: the stream view on a black background,
 * an optional joystick overlay and a back button. Device state comes from the device view model as
 * live data collected into Compose state. It is null until the first emission, and a default
 * DeviceState stands in for it until then. That state feeds the manual-controls list, and the
 * first joystick entry in it, if there is one, is drawn over the video. The joystick's size comes
 * from the screen configuration, and its actions go back to the device view model.
 */
package com.ixleto.iot.presentation.device.videostream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.controls.JoystickItem
import com.gardaria.core.domain.device.controls.getDeviceManualControls
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.presentation.controls.JoystickArcWidget
import kotlin.math.min

@Composable
fun VideoStreamScreen(
    userDeviceItem: UserDeviceItem,
    deviceViewModel: DeviceViewModel,
    videoViewModel: VideoScreenViewModel
) {
    // When device is null, nothing is composed at all, including the back button and the session
    // check.
    userDeviceItem.device?.let { device ->

        val context = LocalContext.current
        // Each emission of the live data recomposes the screen. The value is null until the first
        // emission arrives.
        val deviceState = deviceViewModel.getDeviceStateLive(true).asFlow().collectAsState(initial = null)

        val currentConfiguration = LocalConfiguration.current
        val height = currentConfiguration.screenHeightDp.toFloat()

        val width = currentConfiguration.screenWidthDp.toFloat()

        // isHeight is true only when the height is strictly greater than the width, so a square
        // screen counts as landscape. Keying on both dimensions recomputes it after a rotation.
        val isHeight by remember(height, width ) {
            mutableStateOf(height.compareTo(width) > 0)
        }

        // The joystick width is 40% of the shorter side, capped at 200 dp. For example, a 360x800
        // dp portrait screen gives min(144, 200) = 144 dp, and a 1280x800 dp landscape screen
        // gives min(320, 200) = 200 dp.
        val size by remember(isHeight) {
            mutableStateOf(min(if (isHeight) {
                width * 0.4f
            } else {
                height * 0.4f
            }, 200f).dp)
        }

        val state = deviceState.value ?: DeviceState()

        // lastState and state both get the same snapshot, and both fall back to an empty
        // DeviceState while nothing has been collected.
        val controls = getDeviceManualControls(
            userDeviceItem = userDeviceItem,
            context = context,
            lastState = state,
            state = deviceState.value ?: DeviceState()
        )

        // Only the first JoystickItem is used. If the controls contain none, the joystick row is
        // not drawn.
        val joystickItem = controls.filterIsInstance<JoystickItem>().firstOrNull()

        val deviceNavController = LocalDeviceNavController.current

        // Runs once when the screen enters composition, with the user device and the device view
        // model passed along.
        LaunchedEffect(Unit) {
            videoViewModel.checkSyncleoSession(userDeviceItem, deviceViewModel)
        }

        // The background is applied before the Scaffold padding, so the black fills the whole box
        // while the video and joystick stay inside the padded area.
        Scaffold { pad ->
            Box(
                modifier = Modifier
                    .background(color = Color.Black, shape = RectangleShape)
                    .fillMaxSize()
                    .padding(pad), contentAlignment = Alignment.Center
            ) {

                // Drawn first in the Box, so the joystick row lies over the video.
                VideoStreamView(videoViewModel)

                joystickItem?.let {
                    // In portrait the joystick sits at the top of the padded area, and in
                    // landscape at the bottom. With a single child, SpaceBetween places it at the
                    // start edge.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 32.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = if (isHeight) Alignment.Top else Alignment.Bottom
                    ) {
                        // size.value passes the dp amount as a plain float. Each joystick action
                        // is forwarded with its layout item to the device view model.
                        JoystickArcWidget(
                            modifier = Modifier,
                            device = device,
                            userDevice = userDeviceItem.userDevice,
                            actualDeviceState = deviceState,
                            item = joystickItem.deviceLayoutItem,
                            actionJoystick = { action, layoutItem -> deviceViewModel.actionJoystick(action, layoutItem) },
                            widthItemDp = size.value
                        )
                    }
                }

            }

            // Composed after the Box in the Scaffold content, so it draws over the Box at the
            // top-start corner. popBackStack is skipped when no nav controller is provided.
            IconButton(onClick = {
                deviceNavController?.popBackStack()
            }) {
                Icon(
                    Icons.Rounded.ArrowBack,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(48.dp)
                )
            }
        }
    }
}
