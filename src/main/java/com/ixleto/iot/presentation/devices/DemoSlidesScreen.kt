/*
 * Shows a swipeable set of demo slides picked for the app, a device class or a device type, and
 * skips to the demo destination when no slides match. DemoSlidesScreen asks MainViewModel to load
 * slides and observes the repository's LiveData loading state and slide map. From these it shows a
 * spinner, the slide pager, or navigates away. ContentLayout hosts the pager under an overlay with
 * a progress bar and a close button. PageContent draws each slide with buttons that either start
 * demo mode or open a demo copy of the device obtained from UserDeviceManager.
 */
package com.ixleto.iot.presentation.devices

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.ShadowBox
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.DemoSlide
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.localize
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.primaryVendorName
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.buttons.GradientButton
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton

@Composable
fun DemoSlidesScreen(
    activityViewModel: MainViewModel, userDeviceManager: UserDeviceManager, device: Device?
) {
    val demoSlidesRepo = activityViewModel.demoSlidesRepoResult

    // Keyed on Unit, so this runs once each time the screen enters composition. It skips the
    // request when the repository already reports LOADED, so coming back to the screen does not
    // fetch the slides again.
    LaunchedEffect(Unit) {
        if (demoSlidesRepo.loadingState.value != NetworkState.LOADED) {
            activityViewModel.loadDemoSlides()
        }
    }

    // observeAsState gives null until the LiveData emits. In that case the final when falls into
    // its empty branch and the screen draws nothing.
    val loadingState by demoSlidesRepo.loadingState
        .observeAsState()

    val slidesData = demoSlidesRepo.slides
        .observeAsState().value

    val deviceClass = device?.classType
    val deviceType = device?.type

    // The key is the vendor joined by a dot to a suffix, and the class wins over the type when
    // both are set. For vendor "v": class "lamp" gives "v.lamp"; class null with type 5 gives
    // "v.5"; both null gives "v.app". A null map or an absent key yields null slides, which
    // triggers the skip effect below.
    val slides = run {
        val data = slidesData
        val vendor = appConfig.primaryVendorName
        when {
            // To get demo slides for app when we don't have a device
            deviceClass == null && deviceType == null -> {
                val key = "$vendor.app"
                data?.get(key)
            }
            // To get demo slides for device class
            deviceClass != null -> {
                val key = "$vendor.$deviceClass"
                data?.get(key)
            }
            // To get the demo slide for device class by using device type id
            else -> {
                val key = "$vendor.$deviceType"
                data?.get(key)
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val appNavController = LocalAppNavController.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    // Without slides for this key the demo screen is skipped
    LaunchedEffect(loadingState, slides, lifecycleState) {
        // Navigates only once loading has finished with no slides for the key, and only while the
        // screen is resumed, so the jump never happens from a paused or background screen. Keyed
        // on these values and the lifecycle state, so it re-checks whenever any of them changes.
        if (loadingState == NetworkState.LOADED && slides == null &&
            lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            // These two branches do the same as the buttons in PageContent. A device opens the
            // device screen for the demo copy's mac; without a device, demo mode starts and Home
            // opens.
            if (device != null) {
                val mac = userDeviceManager.getOrCreateDemoDevice(device).mac
                appNavController.navigate(AppDestinations.DeviceScreen(mac, null, null))
            } else {
                activityViewModel.startDemoMode()
                appNavController.navigate(AppDestinations.Home)
            }
        }
    }

    // Any other state, including null before the first emission, renders nothing.
    when (loadingState) {
        NetworkState.LOADED -> {
            // Renders nothing here; the navigation is left to the effect above, which fires once
            // the screen is resumed.
            if (slides == null) {
                return
            }
            ContentLayout(
                userDeviceManager,
                activityViewModel,
                slides,
                device
            )
        }

        NetworkState.LOADING -> {
            LoadingLayout()
        }

        else -> {}
    }
}


@Composable
private fun LoadingLayout() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun ContentLayout(
    manager: UserDeviceManager,
    model: MainViewModel,
    slides: List<DemoSlide>,
    device: Device?
) {
    val appNavController = LocalAppNavController.current

    // The page count lambda reads slides.size; slides is never null here because the caller has
    // already returned on null.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { slides.size })

    Box(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Composes two pages on each side of the visible one, so their images start loading before
        // the user swipes to them.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 2
        ) { page ->
            PageContent(slides[page], device, model, manager)
        }
        // Declared after the pager, so it is drawn on top of the slides and keeps the indicator
        // and close button visible on every page.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.End
        ) {
            CurrentPageIndicator(pagerState)
            // Pops back to the previous destination without starting demo mode or creating a demo
            // device.
            IconButton(
                onClick = {
                    appNavController.popBackStack()
                }
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
}

@Composable
private fun CurrentPageIndicator(pagerState: PagerState) {
    val count = pagerState.pageCount

    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // One bar per slide, filled up to the current page
        repeat(count) {
            // For 4 slides on page 1, bars 0 and 1 aim at 1f and bars 2 and 3 at 0f.
            // animateFloatAsState then eases each bar's fill whenever the current page changes.
            val alpha = if (it <= pagerState.currentPage)
                1f else 0f
            val progress by animateFloatAsState(targetValue = alpha)
            // Equal weights split the row evenly between the bars. The outer box is a fixed 2dp
            // track in the outline colour.
            Box(
                modifier = Modifier
                    .weight(1f / pagerState.pageCount)
                    .heightIn(min = 2.dp, max = 2.dp)
                    .padding(horizontal = 2.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.outline)
            ) {
                // The fill width is the animated fraction, so the bar runs from empty to full as
                // progress goes from 0f to 1f.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .background(MaterialTheme.colorScheme.onSurface)
                )
            }
        }
    }
}

@Composable
private fun PageContent(
    slide: DemoSlide, device: Device?, model: MainViewModel, manager: UserDeviceManager
) {
    val config = LocalConfiguration.current

    // remember has no key, so the name computed at first composition is kept while this page stays
    // composed. A missing name becomes empty and hides the title below.
    val name = remember { slide.name?.localize() ?: "" }

    val navController = LocalAppNavController.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        val image = slide.image?.localize()
        // The image URL is requested for the screen height in dp, matching the full-height crop
        // below.
        val imageUrl = image?.getImageUrl(
            dp = config.screenHeightDp
        )

        // Without an image URL, only the shadow and text are drawn, over the pager's black
        // background.
        if (imageUrl != null)
            Box(modifier = Modifier.fillMaxSize()) {
                Image(
                    painter = rememberAsyncImagePainter(imageUrl),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        // Drawn after the image and before the text column, so the text sits over the shaded
        // bottom area.
        ShadowBox(modifier = Modifier.align(Alignment.BottomCenter))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (name.isNotEmpty())
                Text(
                    text = name,
                    fontSize = 18.sp
                )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
            ) {
                // The main screen button appears only in the app-wide case. When it is absent, the
                // outlined button takes the full row width through its weight.
                if (device == null) {
                    GradientButton(
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .weight(1f)
                            .defaultMinSize(minWidth = 270.dp, minHeight = 40.dp),
                        text = stringResource(R.string.main_screen),
                        onClick = {
                            model.startDemoMode()
                            navController.navigate(AppDestinations.Home)
                        }
                    )
                }
                TransparentOutlinedButton(
                    modifier = Modifier
                        .weight(1f)
                        .defaultMinSize(minWidth = 270.dp, minHeight = 40.dp),
                    content = {
                        Text(
                            text = device?.name ?: stringResource(R.string.categories_devices),
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                    },
                    onClick = {
                        if (device != null) {
                            // This is the same call the skip effect uses, so both paths reach the
                            // device screen through the returned device's mac.
                            val clonedDevice = manager.getOrCreateDemoDevice(device)
                            val mac = clonedDevice.mac
                            navController.navigate(
                                AppDestinations.DeviceScreen(mac, null, null)
                            )
                        } else {
                            // Demo mode is started before the categories screen opens, matching
                            // the no-device path of the skip effect.
                            model.startDemoMode()
                            navController.navigate(AppDestinations.DeviceCategoriesScreen)
                        }
                    },
                )
            }
        }
    }
}
