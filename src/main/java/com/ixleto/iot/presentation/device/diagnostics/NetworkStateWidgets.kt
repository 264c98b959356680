/*
 * Renders a network diagnostics screen in Compose: a cloud at the top, the phone's network or the
 * routers in the middle, and the phone (optionally with a device) at the bottom, joined by
 * coloured link lines. DeviceNetworkState and NetworkState size three vertical blocks from the
 * screen height and stack two line rows around a router group. Each line row reads a LinkStatus
 * per LinkType from mapLinkState, turns it into a color resource ID through checkColor, and hands
 * it to ShapeDiagnosticLine, which draws the lines and records tap areas. A tap on a line calls
 * showDialog with its LinkType. DiagnosticsDialog then turns that link's first reported issue into
 * a reason and a list of solutions.
 */
package com.ixleto.iot.presentation.device.diagnostics

import android.content.Intent
import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.application.device.diagnostics.LayoutType
import com.ixleto.iot.application.device.diagnostics.LinkParams
import com.ixleto.iot.application.device.diagnostics.LinkStatus
import com.ixleto.iot.application.device.diagnostics.LinkType
import com.ixleto.iot.application.device.diagnostics.NetworkIssue
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.core.widgets.buttons.TransparentButton
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import com.gardaria.transport.core.connectivity.ConnectivityInfo
import com.gardaria.transport.core.models.DeviceNetworkInfo
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Screen variant that includes a device. The middle block stacks the cloud-side lines,
 * DeviceRouterGroup and the phone-side lines, and the bottom row joins the phone to the device
 * through PhoneDevicesGroup. mapLinkState is only read here with get calls and passed down.
 * showDialog is handed to every line row, so any drawn link can open its dialog.
 */
@Composable
fun DeviceNetworkState(
    type: LayoutType?,
    mapLinkState: MutableMap<LinkType, LinkParams>,
    device: Device, userDevice: UserDevice,
    info: ConnectivityInfo?,
    dnInfo: DeviceNetworkInfo?,
    showDialog: (LinkType) -> Unit
) {
    // Example: portrait with screenHeightDp 800 gives a 480 dp router block and a 96 dp cloud
    // block. Landscape with 400 gives 200 and 36. The phone-device row takes whatever height
    // is left.
    val configuration = LocalConfiguration.current
    var routerBlockHeight: Float
    var cloudBlockHeight: Float
    if (isPortrait) {
        val screenHeight = configuration.screenHeightDp.toDouble()
        routerBlockHeight = (screenHeight * 0.6).toFloat()
        cloudBlockHeight = (screenHeight * 0.12).toFloat()
    } else {
        val screenHeight = configuration.screenHeightDp.toDouble()
        routerBlockHeight = (0.5 * screenHeight).toFloat()
        cloudBlockHeight = (screenHeight * 0.09).toFloat()
    }
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(4.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(cloudBlockHeight.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) { CloudWidget() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(routerBlockHeight.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Order matters: each child's fraction applies to the height the Column still has.
            // Example: a 480 dp SingleRouter block gives the top line row 0.3 × 480 = 144 dp,
            // DeviceRouterGroup half of the remaining 336, so 168 dp, and the bottom line row the
            // last 168 dp. With PhoneOnly, DeviceRouterGroup draws nothing and the bottom row gets
            // all 336 dp.
            TopDiagnosticLine(type = type, mapLinkState = mapLinkState, showDialog = showDialog)
            DeviceRouterGroup(type = type, device = device, info = info, dnInfo = dnInfo)
            BottomDiagnosticLine(type = type, mapLinkState = mapLinkState, showDialog = showDialog)
        }
        Row(modifier = Modifier.fillMaxSize()) {
            PhoneDevicesGroup(mapLinkState = mapLinkState, device = device, userDevice = userDevice, showDialog = showDialog)
        }
    }
}

/**
 * Phone-only variant with no device. It uses the same three-block stack, but RouterGroup describes
 * the phone's own network and the bottom row shows just the phone. Example: portrait with
 * screenHeightDp 800 gives an 80 dp cloud block and a 480 dp router block, and landscape with 400
 * gives 40 and 200. The phone row takes whatever height is left.
 */
@Composable
fun NetworkState(
    type: LayoutType?,
    mapLinkState: MutableMap<LinkType, LinkParams>,
    info: ConnectivityInfo?,
    showDialog: (LinkType) -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight: Double
    val cloudHeight: Float
    val ratio: Double
    if (isPortrait) {
        screenHeight = configuration.screenHeightDp.toDouble()
        cloudHeight = (0.1 * screenHeight).toFloat()
        ratio = 0.6
    } else {
        screenHeight = configuration.screenHeightDp.toDouble()
        cloudHeight = (0.1 * screenHeight).toFloat()
        ratio = 0.5
    }
    // Orientation only changes this ratio; the cloud share is 0.1 of the screen height in both
    // branches.
    val routerHeight = (screenHeight * ratio).toFloat()
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(4.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(cloudHeight.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) { CloudWidget() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(routerHeight.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopDiagnosticLine(type = type, mapLinkState = mapLinkState, showDialog = showDialog)
            RouterGroup(type = type, info = info)
            BottomDiagnosticLine(type = type, mapLinkState = mapLinkState, showDialog = showDialog)
        }
        Row(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 4.dp)) {
            // Phone is the only child, so it fills the whole remaining row, with its icon at 0.6
            // of that height and the model name below.
            Phone()
        }
    }
}

/**
 * Draws the links below the router row. In each branch an error or warning color doubles the tap
 * margin passed as tapMargin1 or tapMargin2. Straight lines go from 40 to 80 and diagonals from 10 to
 * 20, so faulty links are easier to hit.
 */
@Composable
fun BottomDiagnosticLine(type: LayoutType?, mapLinkState: MutableMap<LinkType, LinkParams>, showDialog: (LinkType) -> Unit) {
    // A null layout returns before the Row is emitted, so this row takes no space in its parent
    // and nothing can be tapped.
    if (type == null) return
    // The row fills whatever height is left in the router block after the top line row and the
    // router group, with 5 dp kept free at top and bottom.
    val mod = Modifier
        .fillMaxSize()
        .padding(vertical = 5.dp)
    Row(modifier = mod) {
        when (type) {
            LayoutType.PhoneOnly -> {
                // A link missing from the map counts as Disabled. checkColor maps that to
                // colorTransparent, so ShapeDiagnosticLine neither draws the line nor records a
                // tap area for it.
                val status = mapLinkState[LinkType.PhoneRouter]?.status ?: LinkStatus.Disabled
                val color = checkColor(status)
                val tapMargin: Int
                if (color != R.color.colorDiagnosticsError && color != R.color.colorDiagnosticsWarning)
                    tapMargin = 40 else tapMargin = 80
                val shapeType = LineType.STRAIGHT
                val linkList = listOf(LinkType.PhoneRouter)
                // Only the left side of the straight link reacts to the status. tapMargin2 stays
                // at 40 px, so an Error widens the area on one side only.
                ShapeDiagnosticLine(shapeType, linkList, color, tapMargin1 = tapMargin, tapMargin2 = 40, showDialog = showDialog)
            }

            // Two diagonals that spread apart going down. Each side checks its own color, so one
            // faulty link widens only its own tap margin from 10 to 20 px.
            LayoutType.SingleRouter -> {
                val status0 = mapLinkState[LinkType.PhoneRouter]?.status ?: LinkStatus.Disabled
                val status1 = mapLinkState[LinkType.DeviceRouter]?.status ?: LinkStatus.Disabled
                val colorFrom = checkColor(status0)
                val colorTo = checkColor(status1)
                val tapMargin1: Int
                if (colorFrom != R.color.colorDiagnosticsError && colorFrom != R.color.colorDiagnosticsWarning)
                    tapMargin1 = 10 else tapMargin1 = 20
                val tapMargin2: Int
                if (colorTo != R.color.colorDiagnosticsError && colorTo != R.color.colorDiagnosticsWarning)
                    tapMargin2 = 10 else tapMargin2 = 20
                // The list order must match the colors. PhoneRouter goes with colorFrom on the
                // left diagonal and DeviceRouter with colorTo on the right one.
                val linkList = listOf(LinkType.PhoneRouter, LinkType.DeviceRouter)
                val shapeType = LineType.DIAGONAL
                ShapeDiagnosticLine(
                    shapeType, linkList, colorFrom, colorTo, tapMargin1 = tapMargin1, tapMargin2 = tapMargin2, showDialog = showDialog
                )
            }

            LayoutType.MultiRouter -> {
                val status0 = mapLinkState[LinkType.PhoneRouter]?.status ?: LinkStatus.Disabled
                val status1 = mapLinkState[LinkType.DeviceRouter]?.status ?: LinkStatus.Disabled
                // When the phone link is not in Error, there are two straight lines in separate
                // columns. Example: in a 400 px row the first column is 0.25 × 400 = 100 px, the
                // spacer takes 0.6 of the remaining 300, so 180 px, and the last column the final
                // 120 px. This is because each fraction in a Row applies to the width still free.
                if (status0 != LinkStatus.Error) {
                    Column(
                        modifier = Modifier.fillMaxWidth(0.25f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val color = checkColor(status0)
                        val tapMargin: Int
                        if (color != R.color.colorDiagnosticsError && color != R.color.colorDiagnosticsWarning)
                            tapMargin = 40 else tapMargin = 80
                        val linkList1 = listOf(LinkType.PhoneRouter)
                        val shapeType1 = LineType.STRAIGHT
                        ShapeDiagnosticLine(shapeType1, linkList1, color, tapMargin1 = tapMargin, tapMargin2 = 40, showDialog = showDialog)
                    }
                    Spacer(modifier = Modifier.fillMaxWidth(0.6f))
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val color = checkColor(status1)
                        val tapMargin: Int
                        if (color != R.color.colorDiagnosticsError && color != R.color.colorDiagnosticsWarning)
                            tapMargin = 40 else tapMargin = 80
                        val linkList2 = listOf(LinkType.DeviceRouter)
                        val shapeType2 = LineType.STRAIGHT
                        // A negative offset puts this line's error icon to the right of its
                        // vertical line, where the default of 80 puts it to the left. Example:
                        // with the middle at x 60 in a 120 px column, perpendicular gives icon x
                        // 60 + 60 − 30 = 90.
                        val diff = -60
                        // On this right-hand line the status widens the right side of the tap area
                        // through tapMargin2, while the left side keeps 40 px.
                        ShapeDiagnosticLine(
                            shapeType2, linkList2, color, iconOffset = diff, tapMargin1 = 40, tapMargin2 = tapMargin,
                            showDialog = showDialog
                        )
                    }
                } else {
                    // Error branch: only the phone link is drawn, as the left diagonal. Passing
                    // colorTransparent as colorTo skips the right diagonal, so a single link entry
                    // is enough.
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val color = checkColor(status0)
                        val tapMargin: Int
                        if (color != R.color.colorDiagnosticsError && color != R.color.colorDiagnosticsWarning)
                            // status0 is known to be Error in this branch, so checkColor returns
                            // colorDiagnosticsError and tapMargin is always 20 here.
                            tapMargin = 10 else tapMargin = 20
                        val shapeType = LineType.DIAGONAL
                        val linkList = listOf(LinkType.PhoneRouter)
                        ShapeDiagnosticLine(
                            shapeType, linkList, color, colorTo = R.color.colorTransparent, tapMargin1 = tapMargin,
                            tapMargin2 = 10, showDialog = showDialog
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the cloud icon tinted with the theme's onBackground color and, in portrait or on a tablet,
 * a "cloud" label under it. Without the label (a phone in landscape) the icon fills the whole
 * block. With the label, the icon takes 0.7 of the height and the text uses the remainder.
 */
@Composable
fun CloudWidget() {
    val cloudIcon = painterResource(R.drawable.ic_diagnostics_cloud)
    val fillWidth = if (isPortrait) true else isTablet
    Icon(
        painter = cloudIcon,
        contentDescription = "CloudIcon",
        modifier = if (fillWidth) Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.7f) else Modifier.fillMaxSize(),
        tint = MaterialTheme.colorScheme.onBackground
    )
    val showLabel = if (isPortrait) true else isTablet
    if (showLabel) {
        Text(
            text = stringResource(R.string.cloud),
            modifier = Modifier.wrapContentHeight(),
            fontSize = 17.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the smartphone icon above the Build.MODEL string. AutoSizedText starts at 17 sp in
 * portrait or 10 sp in landscape and receives 14 or 8 sp as its minFontSize.
 */
@Composable
fun Phone() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_diagnostics_smartphone),
            contentDescription = "Phone",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f),
            tint = MaterialTheme.colorScheme.onBackground
        )
        val model = Build.MODEL
        val minSize = if (isPortrait) 14.sp else 8.sp
        val paddingModifier = Modifier.padding(bottom = 8.dp)
        AutoSizedText(
            modifier = paddingModifier,
            text = model,
            style = TextStyle(fontSize = if (isPortrait) 17.sp else 10.sp),
            minFontSize = minSize
        )
    }
}

/**
 * Shows what the phone itself is connected to. If info is null or reports neither Wi-Fi nor
 * cellular, it shows an error-tinted warning icon with a "not connected" text. Otherwise it shows
 * an LTE icon with the carrier name, or a router icon with the SSID. It takes half the height
 * still free in the router block.
 */
@Composable
fun RouterGroup(type: LayoutType?, info: ConnectivityInfo?) {
    if (type == null) return
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.5f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (info == null ||
                (!info.isWifiConnected && !info.isCellularConnected)) {
                Icon(
                    painter = painterResource(R.drawable.ic_diagnostics_warning),
                    contentDescription = "FirstRouter",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.6f),
                    tint = colorResource(R.color.colorDiagnosticsError)
                )
                val text = context.getString(R.string.phone_not_connected_to_network)
                val fontSize = if (isPortrait) 17.sp else 10.sp
                Text(
                    text = text,
                    modifier = Modifier.padding(bottom = 8.dp),
                    fontSize = fontSize,
                    textAlign = TextAlign.Center
                )
            } else {
                // Cellular is checked first, so a phone reporting both Wi-Fi and cellular shows
                // the carrier, not the SSID.
                if (info.isCellularConnected) {
                    Icon(
                        painter = painterResource(R.drawable.ic_diagnostics_lte),
                        contentDescription = "lte",
                        modifier = Modifier
                            .fillMaxWidth(0.3f)
                            .fillMaxHeight(1f),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    // A null carrier name shows the no_data string instead.
                    val carrierName = info.carrierName ?: stringResource(R.string.no_data)
                    Text(
                        text = carrierName,
                        fontSize = if (isPortrait) 17.sp else 10.sp,
                        textAlign = TextAlign.Center
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.ic_diagnostics_router),
                        contentDescription = "router",
                        modifier = Modifier
                            .fillMaxWidth(0.3f)
                            .fillMaxHeight(0.6f),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    // The SSID that ConnectivityUtils reads from the context comes first,
                    // info.wifiSsid is the fallback, and the no_data string is used when both are
                    // null.
                    val ssid = ConnectivityUtils.getConnectedWifiSsid(context) ?: info.wifiSsid
                    Text(
                        text = ssid ?: stringResource(R.string.no_data),
                        fontSize = if (isPortrait) 17.sp else 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Emits three siblings into the caller's Row. These are the phone at 0.25 of the row width, a box
 * holding the horizontal PhoneDevice line at 0.6 of what is left, and the device image and name in
 * the rest. Example: a 400 px row gives 100, 180 and 120 px. The side-by-side layout comes from
 * the Row in DeviceNetworkState, not from this function.
 */
@Composable
fun PhoneDevicesGroup(mapLinkState: MutableMap<LinkType, LinkParams>, device: Device, userDevice: UserDevice, showDialog: (LinkType) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.25f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_diagnostics_smartphone),
            contentDescription = "Phone",
            modifier = Modifier.fillMaxSize(0.7f),
            tint = MaterialTheme.colorScheme.onBackground
        )
        val model = Build.MODEL
        val minSize = if (isPortrait) 14.sp else 8.sp
        val style = TextStyle(fontSize = if (isPortrait) 17.sp else 10.sp)
        AutoSizedText(text = model, style = style, minFontSize = minSize)
    }
    // The box takes 0.6 of the row height, and the Row aligns children to the top by default. The
    // line, drawn at the box's vertical centre, therefore sits at 0.3 of the row height.
    Box(modifier = Modifier
        .fillMaxWidth(0.6f)
        .fillMaxHeight(0.6f)) {
        val status = mapLinkState[LinkType.PhoneDevice]?.status ?: LinkStatus.Disabled
        // The default tap margins of 40 px apply. The HORIZONTAL shape never reads colorTo or
        // link[1], so one entry is enough.
        ShapeDiagnosticLine(LineType.HORIZONTAL, listOf(LinkType.PhoneDevice), checkColor(status), showDialog = showDialog)
    }
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The picture depends on the device and the user's device attributes. A null result passes
        // a null URL to the async painter.
        val getDevice = DeviceImageUtils.getDeviceTransparentImage(device, userDevice.deviceAttributes)
        Image(
            painter = rememberAsyncImagePainter(getDevice?.getImageUrl(1.0)),
            contentDescription = "Device image",
            modifier = Modifier.fillMaxSize(0.7f),
            contentScale = ContentScale.Fit
        )
        // A device without a name shows the no_data string.
        val devName = device.name ?: stringResource(R.string.no_data)
        val minSize = if (isPortrait) 14.sp else 8.sp
        AutoSizedText(
            text = devName,
            style = TextStyle(fontSize = if (isPortrait) 17.sp else 10.sp),
            minFontSize = minSize
        )
    }
}

/**
 * Draws the cloud-side links in the top 0.3 of the router block. These are one straight line for
 * PhoneOnly, two parallel vertical lines for SingleRouter and two diagonals for MultiRouter, each
 * coloured by its link's status.
 */
@Composable
fun TopDiagnosticLine(type: LayoutType?, mapLinkState: MutableMap<LinkType, LinkParams>, showDialog: (LinkType) -> Unit) {
    if (type == null) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.3f)
            .padding(vertical = 5.dp),
    ) {
        when (type) {
            LayoutType.PhoneOnly -> {
                // Inactive hides the cloud link entirely. A missing entry gives null, which falls
                // to Disabled and is drawn transparent. Either way no line or tap area appears.
                // Every other status draws one straight line.
                val status = mapLinkState[LinkType.PhoneRouterCloud]?.status
                if (status != LinkStatus.Inactive) {
                    val color = checkColor(status ?: LinkStatus.Disabled)
                    val tapMargin: Int
                    if (color != R.color.colorDiagnosticsError && color != R.color.colorDiagnosticsWarning)
                        tapMargin = 40 else tapMargin = 80
                    val shapeType = LineType.STRAIGHT
                    val linkList = listOf(LinkType.PhoneRouterCloud)
                    ShapeDiagnosticLine(shapeType, linkList, color, tapMargin1 = tapMargin, tapMargin2 = 40, showDialog = showDialog)
                }
            }

            // Both cloud links run vertically side by side. Each line's status sets its own
            // outward tap margin: 40 px normally, or 80 px on a warning or error.
            LayoutType.SingleRouter -> {
                val status0 = mapLinkState[LinkType.PhoneRouterCloud]?.status ?: LinkStatus.Disabled
                val status1 = mapLinkState[LinkType.DeviceRouterCloud]?.status ?: LinkStatus.Disabled
                val colorFrom = checkColor(status0)
                val colorTo = checkColor(status1)
                val tapMargin1: Int
                if (colorFrom != R.color.colorDiagnosticsError && colorFrom != R.color.colorDiagnosticsWarning)
                    tapMargin1 = 40 else tapMargin1 = 80
                val tapMargin2: Int
                if (colorTo != R.color.colorDiagnosticsError && colorTo != R.color.colorDiagnosticsWarning)
                    tapMargin2 = 40 else tapMargin2 = 80
                val shapeType = LineType.DOUBLE_STRAIGHT
                val linkList = listOf(LinkType.PhoneRouterCloud, LinkType.DeviceRouterCloud)
                ShapeDiagnosticLine(
                    shapeType, linkList, colorFrom, colorTo, tapMargin1 = tapMargin1, tapMargin2 = tapMargin2, showDialog = showDialog
                )
            }

            LayoutType.MultiRouter -> {
                // The whole row stays empty when the phone-to-router link is in Error. A missing
                // PhoneRouter entry gives null, which is not Error, so the diagonals are still
                // drawn.
                val routerStatus = mapLinkState[LinkType.PhoneRouter]?.status
                val status0 = mapLinkState[LinkType.PhoneRouterCloud]?.status ?: LinkStatus.Disabled
                val status1 = mapLinkState[LinkType.DeviceRouterCloud]?.status ?: LinkStatus.Disabled
                if (routerStatus != LinkStatus.Error) {
                    val colorFrom = checkColor(status0)
                    val colorTo = checkColor(status1)
                    val tapMargin1: Int
                    if (colorFrom != R.color.colorDiagnosticsError && colorFrom != R.color.colorDiagnosticsWarning)
                        tapMargin1 = 10 else tapMargin1 = 20
                    val tapMargin2: Int
                    if (colorTo != R.color.colorDiagnosticsError && colorTo != R.color.colorDiagnosticsWarning)
                        tapMargin2 = 10 else tapMargin2 = 20
                    val shapeType = LineType.DIAGONAL
                    val linkList = listOf(LinkType.PhoneRouterCloud, LinkType.DeviceRouterCloud)
                    ShapeDiagnosticLine(
                        shapeType, linkList, colorFrom, colorTo, tapMargin1 = tapMargin1, tapMargin2 = tapMargin2, showDialog = showDialog
                    )
                }
            }
        }
    }
}

/**
 * Maps a link status to a color resource ID. Callers compare the result against
 * colorDiagnosticsError, colorDiagnosticsWarning and colorTransparent to choose tap margins, error
 * icons and whether to draw at all. Disabled returning colorTransparent is what hides a link,
 * while Inactive still draws it in its own color.
 */
fun checkColor(status: LinkStatus): Int {
    when (status) {
        LinkStatus.Active -> return R.color.colorDiagnosticsActive

        LinkStatus.Good -> return R.color.colorDiagnosticsGood

        LinkStatus.Error -> return R.color.colorDiagnosticsError

        LinkStatus.Warning -> return R.color.colorDiagnosticsWarning

        LinkStatus.Disabled -> return R.color.colorTransparent

        LinkStatus.Inactive -> return R.color.colorDiagnosticsInactive

    }
}

/**
 * Gives the drawable and tint for the status icon in DiagnosticsDialog. Inactive and Disabled
 * share the disabled drawable and the inactive tint, unlike checkColor, which maps Disabled to
 * transparent. Active and Good share the ok drawable and differ only in color.
 */
fun checkIcon(status: LinkStatus): Pair<Int, Int> {
    when (status) {
        LinkStatus.Active -> return Pair(
            R.drawable.ic_diagnostics_ok, R.color.colorDiagnosticsActive
        )

        LinkStatus.Good -> return Pair(
            R.drawable.ic_diagnostics_ok, R.color.colorDiagnosticsGood
        )

        LinkStatus.Error -> return Pair(
            R.drawable.ic_diagnostics_warning, R.color.colorDiagnosticsError
        )

        LinkStatus.Warning -> return Pair(
            R.drawable.ic_diagnostics_warning,
            R.color.colorDiagnosticsWarning
        )

        LinkStatus.Inactive,
        LinkStatus.Disabled -> return Pair(
            R.drawable.ic_diagnostics_disabled,
            R.color.colorDiagnosticsInactive
        )

    }
}


/**
 * Middle row of DeviceNetworkState. It shows nothing for PhoneOnly, one router with an SSID for
 * SingleRouter, and for MultiRouter the phone's network on the left with the device's router on
 * the right.
 */
@Composable
fun DeviceRouterGroup(type: LayoutType?, device: Device, info: ConnectivityInfo?, dnInfo: DeviceNetworkInfo?) {
    if (type == null) return
    val context = LocalContext.current
    when (type) {
        // No router is drawn, so the bottom line row receives the height this row would otherwise
        // take.
        LayoutType.PhoneOnly -> {

        }

        LayoutType.SingleRouter -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_diagnostics_router),
                        contentDescription = "router",
                        modifier = Modifier
                            .fillMaxWidth(0.3f)
                            .fillMaxHeight(0.6f),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    // If DeviceUtils.isEvoDevice is true for the device, the label is the phone's
                    // own Wi-Fi SSID (the ConnectivityUtils value first, then info.wifiSsid). For
                    // any other device it is the SSID reported in dnInfo. If the chosen source is
                    // null, no_data is shown.
                    val devName = if (DeviceUtils.isEvoDevice(device)) {
                        ConnectivityUtils.getConnectedWifiSsid(context) ?: info?.wifiSsid
                    } else dnInfo?.ssid
                    val name = devName ?: context.getString(R.string.no_data)
                    Text(
                        text = name,
                        fontSize = if (isPortrait) 17.sp else 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        LayoutType.MultiRouter -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.55f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Wi-Fi is checked before cellular here, the reverse of RouterGroup's order, so a
                // phone reporting both shows the SSID. A null info, or one reporting neither
                // connection, selects the warning case with the "not connected" text.
                val (icon, routerName) =
                    if (info != null && (info.isWifiConnected)) {
                        val ssid = ConnectivityUtils.getConnectedWifiSsid(context) ?: info.wifiSsid
                        Pair(R.drawable.ic_diagnostics_router, ssid)
                    } else if (info != null && info.isCellularConnected) {
                        Pair(R.drawable.ic_diagnostics_lte, info.carrierName)
                    } else {
                        Pair(
                            R.drawable.ic_diagnostics_warning,
                            context.getString(R.string.phone_not_connected_to_network)
                        )
                    }
                // The warning case is detected from the icon ID chosen above. It takes the whole
                // row with an error tint and leaves out the second router.
                if (icon == R.drawable.ic_diagnostics_warning) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = "FirstRouter",
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.6f),
                            tint = colorResource(R.color.colorDiagnosticsError)
                        )
                        Text(
                            text = routerName ?: context.getString(R.string.no_data),
                            fontSize = if (isPortrait) 17.sp else 10.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // Example: in a 400 px row the left column is 0.29 × 400 = 116 px, the spacer
                    // 0.6 of the remaining 284, about 170 px, and the right column the last 114
                    // px.
                    Column(
                        modifier = Modifier.fillMaxWidth(0.29f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(icon),
                            contentDescription = "FirstRouter",
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.6f),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                        Text(
                            text = routerName ?: context.getString(R.string.no_data),
                            fontSize = if (isPortrait) 17.sp else 10.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(modifier = Modifier.fillMaxWidth(0.6f))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_diagnostics_router),
                            contentDescription = "SecondRouter",
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.6f),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                        // The right-hand router always shows the device's SSID from dnInfo,
                        // whatever the phone is connected to.
                        val ssid = dnInfo?.ssid ?: context.getString(R.string.no_data)
                        Text(
                            text = ssid,
                            fontSize = if (isPortrait) 17.sp else 10.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

    }
}

/**
 * Builds the dialog opened by a tap on a link: a header naming the link, a status icon with a
 * reason, an optional list of solutions, and buttons. It reads only the LinkParams stored for
 * type. A type missing from mapLinkState shows no_problems_found and is treated as Active for the
 * icon and text color.
 */
@Composable
fun DiagnosticsDialog(
    type: LinkType?,
    mapLinkState: MutableMap<LinkType, LinkParams>,
    info: ConnectivityInfo?,
    dnInfo: DeviceNetworkInfo? = null,
    deviceOnline: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) {
    // A null type returns before Dialog is called, so no dialog is shown.
    if (type == null) return
    val context = LocalContext.current
    // The launcher is remembered per context. Its intent action string is the platform's Wi-Fi
    // settings screen action, and no options bundle is passed.
    val openWifiSettings: () -> Unit = remember(context) {
        { ContextCompat.startActivity(context, Intent("android.settings.WIFI_SETTINGS"), null) }
    }
    val linkParams = mapLinkState[type]
    // Each of the five link types has its own header. Because this when is an expression with no
    // else, a new LinkType value fails to compile until a header is added.
    val header: String = when (type) {
        LinkType.PhoneRouter -> context.getString(R.string.connection_phone_router)
        LinkType.PhoneDevice -> context.getString(R.string.connection_phone_device)
        LinkType.DeviceRouter -> context.getString(R.string.connection_device_router)
        LinkType.PhoneRouterCloud -> context.getString(R.string.connection_phone_router_cloud)
        LinkType.DeviceRouterCloud -> context.getString(R.string.connection_device_router_cloud)
    }
    val list = linkParams?.issues
    // Reason text and the list of suggested solutions for the first reported issue
    val diagnosis: Pair<String, List<String>> = if (!list.isNullOrEmpty()) {
        // Only the first issue chooses the text; later issues in the list are never shown. Within
        // each link type, any issue not listed falls back to no_problems_found with no solutions.
        val firstIssue = linkParams?.issues?.firstOrNull()
        when (type) {
            LinkType.PhoneRouter -> when (firstIssue) {
                NetworkIssue.NoConnection -> Pair(
                    context.getString(R.string.phone_not_connected_to_network),
                    listOf(
                        context.getString(R.string.solution_connect_wifi),
                        context.getString(R.string.solution_connect_cellular)
                    )
                )

                NetworkIssue.PhoneCellularLatency -> Pair(
                    context.getString(R.string.reason_unstable_cellular),
                    listOf(
                        context.getString(R.string.solution_check_cellular),
                        context.getString(R.string.solution_connect_wifi)
                    )
                )

                // PhoneUDP lists solutions only when the status is Warning. With any other status
                // only the reason appears, and because the solution list is empty the Wi-Fi
                // settings button is hidden too.
                NetworkIssue.PhoneUDP -> if (linkParams?.status == LinkStatus.Warning) {
                    val reason = context.getString(R.string.not_active)
                    // The SSID falls back from the ConnectivityUtils value to info.wifiSsid, and
                    // then to a fixed text.
                    val ssid = ConnectivityUtils.getConnectedWifiSsid(context) ?: info?.wifiSsid ?: "Unknown Ssid"
                    Pair(
                        reason,
                        listOf(
                            context.getString(R.string.solution_check_router_named, ssid),
                            context.getString(R.string.solution_connect_to_other_wifi),
                            context.getString(R.string.solution_switch_to_cellular)
                        )
                    )
                } else {
                    Pair(context.getString(R.string.not_active), emptyList())
                }

                NetworkIssue.PhoneRouterLatency -> {
                    val reason = context.getString(
                        R.string.reason_unstable_wifi_named,
                        ConnectivityUtils.getConnectedWifiSsid(context) ?: info?.wifiSsid
                    )
                    Pair(
                        reason,
                        listOf(
                            context.getString(
                                R.string.solution_check_router_named,
                                ConnectivityUtils.getConnectedWifiSsid(context) ?: info?.wifiSsid
                            ),
                            context.getString(R.string.solution_connect_to_other_wifi),
                            context.getString(R.string.solution_switch_to_cellular)
                        )
                    )
                }

                else -> Pair(context.getString(R.string.no_problems_found), emptyList())
            }

            LinkType.PhoneRouterCloud -> when (firstIssue) {
                // With a hotspot or no connection at all, the cloud link is reported as not
                // active. There are no solutions, so no Wi-Fi button appears.
                NetworkIssue.HotspotConnected,
                NetworkIssue.NoConnection -> Pair(context.getString(R.string.not_active), emptyList())

                NetworkIssue.PhoneCloudOffline -> {
                    // Solutions depend on the phone's transport. Wi-Fi gets the router,
                    // other-network and cellular hints, and anything else gets the internet and
                    // Wi-Fi hints. The list is mutable because one more item may be appended
                    // below.
                    val solutions = if (info != null && info.isWifiConnected) {
                        mutableListOf(
                            context.getString(
                                R.string.solution_check_router_named,
                                ConnectivityUtils.getConnectedWifiSsid(context) ?: info.wifiSsid
                            ),
                            context.getString(R.string.solution_connect_to_other_wifi),
                            context.getString(R.string.solution_switch_to_cellular)
                        )
                    } else {
                        mutableListOf(
                            context.getString(R.string.solution_check_internet),
                            context.getString(R.string.solution_connect_wifi)
                        )
                    }
                    // Example: a phone on Wi-Fi plus a dnInfo with hasConnection true and a
                    // non-empty ssid gives four solutions. A null dnInfo, no connection, or an
                    // empty or null ssid keeps it at three.
                    if (dnInfo != null && dnInfo.hasConnection) {
                        if (!dnInfo.ssid.isNullOrEmpty()) {
                            solutions.add(context.getString(R.string.solution_connect_wifi_udp))
                        }
                    }
                    Pair(context.getString(R.string.reason_phone_cloud), solutions)
                }

                NetworkIssue.PhoneCloudLatency -> {
                    val reason = context.getString(R.string.reason_unstable_cloud)
                    // Same transport split as for PhoneCloudOffline, but the list is fixed and
                    // never extended.
                    val solutions = if (info != null && info.isWifiConnected) {
                        listOf(
                            context.getString(
                                R.string.solution_check_router_named,
                                ConnectivityUtils.getConnectedWifiSsid(context) ?: info.wifiSsid
                            ),
                            context.getString(R.string.solution_connect_to_other_wifi),
                            context.getString(R.string.solution_switch_to_cellular)
                        )
                    } else {
                        listOf(
                            context.getString(R.string.solution_check_internet),
                            context.getString(R.string.solution_connect_wifi)
                        )
                    }
                    Pair(reason, solutions)
                }

                else -> Pair(context.getString(R.string.no_problems_found), emptyList())
            }

            // Device-side links use dnInfo's SSID, with a fixed fallback text, rather than the
            // phone's network.
            LinkType.DeviceRouter -> when (firstIssue) {
                NetworkIssue.DeviceOffline -> Pair(
                    context.getString(R.string.reason_device_offline),
                    listOf(
                        context.getString(R.string.solution_check_device_power),
                        context.getString(R.string.device_connectivity_only_local),
                        context.getString(R.string.reconfigure_device)
                    )
                )

                // Shares the offline reason with DeviceOffline but offers power and smart-config
                // solutions instead.
                NetworkIssue.DeviceWifiError -> Pair(
                    context.getString(R.string.reason_device_offline),
                    listOf(
                        context.getString(R.string.solution_check_device_power),
                        context.getString(R.string.solution_smart_config)
                    )
                )

                // A lost router link shows not_active with no solutions, which also hides the
                // smart config button.
                NetworkIssue.DeviceRouterLoss -> Pair(context.getString(R.string.not_active), emptyList())

                NetworkIssue.DeviceNoConfiguration -> Pair(
                    context.getString(R.string.reason_device_not_configured),
                    listOf(
                        context.getString(R.string.solution_check_router_named, dnInfo?.ssid ?: "Unknown ssid"),
                        context.getString(R.string.solution_reconfigure_device)
                    )
                )

                NetworkIssue.DeviceRouterLatency -> Pair(
                    context.getString(R.string.reason_unstable_wifi_named, dnInfo?.ssid ?: "Unknown ssid"),
                    listOf(
                        context.getString(R.string.solution_check_router_named, dnInfo?.ssid ?: "Unknown ssid"),
                        context.getString(R.string.solution_reconfigure_device)
                    )
                )

                NetworkIssue.DeviceUnstableUDP -> Pair(
                    context.getString(R.string.reason_unstable_udp),
                    listOf(context.getString(R.string.solution_check_router_named, dnInfo?.ssid ?: "Unknown ssid"))
                )

                else -> Pair(context.getString(R.string.no_problems_found), emptyList())
            }

            LinkType.DeviceRouterCloud -> when (firstIssue) {
                // An unconfigured device or one that lost its router link gets not_active with no
                // solutions for the cloud link.
                NetworkIssue.DeviceNoConfiguration,
                NetworkIssue.DeviceRouterLoss -> Pair(context.getString(R.string.not_active), emptyList())

                NetworkIssue.DeviceCloudOffline -> Pair(
                    context.getString(R.string.reason_device_cloud),
                    listOf(
                        context.getString(R.string.solution_check_router_named, dnInfo?.ssid ?: "Unknown ssid"),
                        context.getString(R.string.solution_reconfigure_device)
                    )
                )

                NetworkIssue.DeviceCloudLatency -> Pair(
                    context.getString(R.string.reason_unstable_cloud),
                    listOf(
                        context.getString(R.string.solution_check_router_named, dnInfo?.ssid ?: "Unknown ssid"),
                        context.getString(R.string.solution_reconfigure_device)
                    )
                )

                else -> Pair(context.getString(R.string.no_problems_found), emptyList())
            }

            // The phone-device link never lists solutions, and its type matches neither button
            // condition, so its dialog offers only Close.
            LinkType.PhoneDevice -> when (firstIssue) {
                NetworkIssue.NoConnection -> Pair(
                    context.getString(R.string.phone_not_connected_to_network), emptyList()
                )

                NetworkIssue.HotspotNoConnected -> Pair(context.getString(R.string.not_active), emptyList())

                NetworkIssue.HotspotConnected -> Pair(
                    context.getString(R.string.reason_unstable_udp_hotspot), emptyList()
                )

                else -> Pair(context.getString(R.string.no_problems_found), emptyList())
            }
        }
    } else {
        // A missing or empty issue list always means no problems found, whatever the stored
        // status.
        Pair(context.getString(R.string.no_problems_found), emptyList())
    }

    Dialog(onDismissRequest = onDismissRequest) {
        // In portrait the card wraps its content. In landscape it keeps its default size, and the
        // solutions list below is capped at 0.4 of the available height instead.
        OutlinedTileCard(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isPortrait) Modifier.wrapContentHeight() else Modifier),
            verticalArrangement = Arrangement.SpaceBetween,
            contentPadding = 8.dp
        ) {
            Text400(
                text = header,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth()
                    .padding(4.dp),
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.onBackground)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing LinkParams is treated as Active, which gives the ok icon and the
                // active color for the reason text on the next lines.
                val (icon, iconColor) = checkIcon(linkParams?.status ?: LinkStatus.Active)
                Icon(
                    painter = painterResource(icon),
                    contentDescription = "icon",
                    tint = colorResource(iconColor)
                )
                Spacer(modifier = Modifier.fillMaxWidth(0.1f))
                Text(
                    text = diagnosis.first,
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = colorResource(checkColor(linkParams?.status ?: LinkStatus.Active))
                )
            }
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.onBackground)
            val solutions = diagnosis.second
            // The list, and both action buttons below, appear only when the diagnosis produced at
            // least one solution.
            if (solutions.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (isPortrait) Modifier else Modifier.fillMaxHeight(0.4f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    items(diagnosis.second) { solution ->
                        Text(text = solution)
                    }
                }
            }
            val scope = rememberCoroutineScope()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalAlignment = Alignment.End
            ) {
                // The Wi-Fi settings button is offered only for the two phone links, and only with
                // solutions. It opens settings before dismissing.
                if (solutions.isNotEmpty() && (type == LinkType.PhoneRouter || type == LinkType.PhoneRouterCloud)) {
                    TransparentButton(
                        modifier = Modifier.padding(2.dp),
                        onClick = {
                            openWifiSettings()
                            onDismissRequest()
                        },
                        text = context.getString(R.string.go_to_wifi_settings),
                        fontSize = 14.sp
                    )
                } else if (solutions.isNotEmpty() && (type == LinkType.DeviceRouter || type == LinkType.DeviceRouterCloud)) {
                    // The smart config button is offered only for the two device links with
                    // solutions. It dismisses first, then launches an empty coroutine on scope
                    // whose completion handler calls deviceOnline. A Job's completion handler also
                    // runs when the job is cancelled, and nothing happens if deviceOnline is null.
                    TransparentButton(
                        modifier = Modifier.padding(2.dp),
                        onClick = {
                            onDismissRequest()
                            scope.launch { }.invokeOnCompletion {
                                deviceOnline?.invoke()
                            }
                        },
                        text = context.getString(R.string.action_smart_config),
                        fontSize = 14.sp
                    )
                }
                // Close appears in every case and only dismisses.
                TransparentButton(
                    modifier = Modifier.padding(2.dp),
                    onClick = onDismissRequest,
                    text = context.getString(R.string.close)
                )
            }
        }
    }
}

/**
 * Draws one or two link lines of the given shape and records each drawn line's tap area. colorFrom
 * and colorTo are color resource IDs, and colorTransparent means that line is neither drawn nor
 * tappable. iconOffset is the perpendicular distance in px handed to perpendicular for the error
 * icon. tapMargin1 and tapMargin2 only widen the tap areas; the drawn width is fixed. link[0] belongs to
 * the first line and link[1] to the second, so two-line shapes need two entries unless colorTo is
 * colorTransparent.
 */
@Composable
fun ShapeDiagnosticLine(
    type: LineType,
    link: List<LinkType>,
    colorFrom: Int,
    colorTo: Int = R.color.colorDiagnosticsGood,
    iconOffset: Int = 80,
    tapMargin1: Int = 40,
    tapMargin2: Int = 40,
    showDialog: (LinkType) -> Unit
) {
    val context = LocalContext.current
    // Touch areas of the drawn links, filled while drawing
    var pointerRanges by remember { mutableStateOf(emptyMap<LinkType, LinkPointerRange>()) }
    // Orientation and the background color are read before the Canvas, so the draw block below
    // works with plain values.
    val portrait = isPortrait
    val bgCol = ExtendedColorScheme.background
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // The detector is keyed on Unit, so it is installed once. It reads pointerRanges
                // on each tap, which means it sees the areas from the latest draw. Every link
                // whose area contains the tap gets its own showDialog call, so overlapping areas
                // report more than one link.
                detectTapGestures { offset ->
                    pointerRanges.forEach { (linkType, range) ->
                        val (xRange, yRange) = range
                        if (offset.x in xRange && offset.y in yRange) {
                            showDialog(linkType)
                        }
                    }
                }
            }
    ) {
        // Sizes and tap offsets are both pixels of this Canvas, so the tap margins passed in are
        // pixels too.
        val width = size.width
        val height = size.height
        // The error bitmap is fetched on each draw pass but drawn only for error or warning
        // colors.
        val bitmap = ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_error)

        when (type) {

            LineType.STRAIGHT -> {
                if (colorFrom != R.color.colorTransparent) {
                    // Each shape copies the current map, sets its entry keyed by LinkType and
                    // writes the copy back. Redrawing therefore replaces a link's area rather than
                    // adding a second one. No entry is ever removed.
                    val ranges = pointerRanges.toMutableMap()
                    val centerX = width / 2
                    val yRange = 0f..height
                    val margin = width * 0.02f
                    // Example: width 300 with tapMargin1 80 and tapMargin2 40 gives centre 150 and
                    // margin 6, so taps between x 64 and 196 hit this link.
                    val xRange = (centerX - margin - tapMargin1)..(margin + centerX + tapMargin2)
                    ranges[link[0]] = LinkPointerRange(xRange, yRange)
                    val start = Offset(centerX, 0f)
                    val end = Offset(centerX, height)
                    // A 22 px line in the status color with a 10 px background-colored line on top
                    // leaves a hollow stroke with a 6 px colored edge on each side.
                    drawLine(Color(context.getColor(colorFrom)), start, end, strokeWidth = 22f)
                    drawLine(bgCol, start, end, strokeWidth = 10f)
                    // The icon appears only for error and warning colors. It is tinted through
                    // SrcIn, which keeps the bitmap's shape and replaces its color with the line's
                    // color.
                    if (colorFrom == R.color.colorDiagnosticsError || colorFrom == R.color.colorDiagnosticsWarning) {
                        drawImage(
                            image = bitmap!!.asImageBitmap(),
                            topLeft = perpendicular(start, end, iconOffset),
                            colorFilter = BlendModeColorFilter(Color(context.getColor(colorFrom)), BlendMode.SrcIn)
                        )
                    }
                    pointerRanges = ranges
                }
            }

            LineType.DOUBLE_STRAIGHT -> {
                if (colorFrom != R.color.colorTransparent) {
                    val ranges = pointerRanges.toMutableMap()
                    // lineX is a one-point range, so start and end share one x and the line stays
                    // vertical. Portrait moves it 5% of the width left of centre, landscape 2%.
                    val lineX = if (portrait) {
                        val x = width / 2 - width * 0.05f
                        x..x
                    } else {
                        val x = width / 2 - width * 0.02f
                        x..x
                    }
                    val yRange = 0f..height
                    val margin = width * 0.02f
                    val startX = lineX.start
                    val endX = lineX.endInclusive
                    // The tap area grows outward only: tapMargin1 to the left of the left line and
                    // tapMargin2 to the right of the right one. This keeps the two areas apart.
                    // Example: portrait width 400 puts the lines at 180 and 220, with margin 8.
                    val xRange = (startX - margin - tapMargin1)..(endX + margin)
                    ranges[link[0]] = LinkPointerRange(xRange, yRange)
                    val start = Offset(startX, 0f)
                    val end = Offset(endX, height)
                    drawLine(Color(context.getColor(colorFrom)), start, end, strokeWidth = 22f)
                    drawLine(bgCol, start, end, strokeWidth = 10f)
                    if (colorFrom == R.color.colorDiagnosticsError || colorFrom == R.color.colorDiagnosticsWarning) {
                        drawImage(
                            image = bitmap!!.asImageBitmap(),
                            topLeft = perpendicular(start, end, iconOffset),
                            colorFilter = BlendModeColorFilter(Color(context.getColor(colorFrom)), BlendMode.SrcIn)
                        )
                    }
                    pointerRanges = ranges
                }
                // The second line is checked on its own: a transparent colorFrom still lets this
                // one draw, and it then needs link[1].
                if (colorTo != R.color.colorTransparent) {
                    val ranges = pointerRanges.toMutableMap()
                    // Mirrors the first line to the right of centre: portrait width 400 puts it at
                    // 220, landscape at 208.
                    val lineX = if (portrait) {
                        val x = width * 0.05f + width / 2
                        x..x
                    } else {
                        val x = width * 0.02f + width / 2
                        x..x
                    }
                    val yRange = 0f..height
                    val margin = width * 0.02f
                    val startX = lineX.start
                    val endX = lineX.endInclusive
                    // Example: portrait width 400 with tapMargin2 40 puts the right line at 220
                    // with margin 8, so its area spans x 212 to 268. The left line with tapMargin1
                    // 40 spans 132 to 188, leaving a gap between the two.
                    val xRange = (startX - margin)..(margin + endX + tapMargin2)
                    ranges[link[1]] = LinkPointerRange(xRange, yRange)
                    val start = Offset(startX, 0f)
                    val end = Offset(endX, height)
                    drawLine(Color(context.getColor(colorTo)), start, end, strokeWidth = 22f)
                    drawLine(bgCol, start, end, strokeWidth = 10f)
                    if (colorTo == R.color.colorDiagnosticsError || colorTo == R.color.colorDiagnosticsWarning) {
                        // Negating iconOffset puts the second line's icon on the opposite side of
                        // its line from the first.
                        drawImage(
                            image = bitmap!!.asImageBitmap(),
                            topLeft = perpendicular(start, end, -iconOffset),
                            colorFilter = BlendModeColorFilter(Color(context.getColor(colorTo)), BlendMode.SrcIn)
                        )
                    }
                    pointerRanges = ranges
                }
            }

            LineType.DIAGONAL -> {
                if (colorFrom != R.color.colorTransparent) {
                    val ranges = pointerRanges.toMutableMap()
                    // The first diagonal runs from (0.4w, 0) down to (0.2w, h). Example: width 400
                    // with tapMargin1 10 runs from 160 to 80 and is tappable for x from 62 to 168.
                    val bottomX = width * 0.2f
                    val topX = width / 2 - width * 0.1f
                    // With bottomX at 0.2w and topX at 0.4w, the else branch is taken for any
                    // positive width, so lineX always runs from 0.2w to 0.4w.
                    val lineX = if (bottomX > topX) topX..bottomX else bottomX..topX
                    val margin = width * 0.02f
                    val xRange = (lineX.start - margin - tapMargin1)..(lineX.endInclusive + margin)
                    val yMargin = height * 0.02f
                    // Only the first diagonal's tap area reaches above the top edge by tapMargin1.
                    // The second diagonal extends below the bottom by tapMargin2.
                    val yRange = (0f - yMargin - tapMargin1)..(yMargin + height)
                    ranges[link[0]] = LinkPointerRange(xRange, yRange)
                    val start = Offset(topX, 0f)
                    val end = Offset(bottomX, height)
                    drawLine(Color(context.getColor(colorFrom)), start, end, strokeWidth = 22f)
                    drawLine(bgCol, start, end, strokeWidth = 10f)
                    if (colorFrom == R.color.colorDiagnosticsError || colorFrom == R.color.colorDiagnosticsWarning) {
                        drawImage(
                            image = bitmap!!.asImageBitmap(),
                            topLeft = perpendicular(start, end, iconOffset),
                            colorFilter = BlendModeColorFilter(Color(context.getColor(colorFrom)), BlendMode.SrcIn)
                        )
                    }
                    pointerRanges = ranges
                }
                if (colorTo != R.color.colorTransparent) {
                    val ranges = pointerRanges.toMutableMap()
                    val bottomX = 0.8f * width
                    val centerX = width / 2
                    // 0.8w exceeds 0.7w for any positive width, so lineX is 0.6w to 0.8w. Example:
                    // width 400, height 100 and tapMargin2 10 give a tap area of x 232 to 338 and
                    // y −2 to 112.
                    val lineX = if (bottomX > width * 0.2f + centerX) {
                        (width * 0.1f + centerX)..bottomX
                    } else {
                        bottomX..(width * 0.1f + centerX)
                    }
                    val margin = width * 0.02f
                    val xRange = (lineX.start - margin)..(lineX.endInclusive + margin + tapMargin2)
                    val yMargin = height * 0.02f
                    val yRange = (0f - yMargin)..(yMargin + height + tapMargin2)
                    ranges[link[1]] = LinkPointerRange(xRange, yRange)
                    // This diagonal runs from (0.6w, 0) down to (0.8w, h), the mirror image of the
                    // first one across the centre.
                    val topX = width * 0.1f + centerX
                    val start = Offset(topX, 0f)
                    val end = Offset(bottomX, height)
                    drawLine(Color(context.getColor(colorTo)), start, end, strokeWidth = 22f)
                    drawLine(bgCol, start, end, strokeWidth = 10f)
                    if (colorTo == R.color.colorDiagnosticsError || colorTo == R.color.colorDiagnosticsWarning) {
                        drawImage(
                            image = bitmap!!.asImageBitmap(),
                            topLeft = perpendicular(start, end, -iconOffset),
                            colorFilter = BlendModeColorFilter(Color(context.getColor(colorTo)), BlendMode.SrcIn)
                        )
                    }
                    pointerRanges = ranges
                }
            }

            LineType.HORIZONTAL -> {
                if (colorFrom != R.color.colorTransparent) {
                    val ranges = pointerRanges.toMutableMap()
                    val xRange = 0f..width
                    val centerY = height / 2
                    val margin = height * 0.02f
                    // The tap band is uneven. Above the line it adds 0.2 of the height plus
                    // tapMargin1; below it, twice the margin plus tapMargin2. Example: height 200
                    // with both margins at 40 gives a line at y 100 and a band from 16 to 148,
                    // across the full width.
                    val yRange = (centerY - margin - height * 0.2f - tapMargin1)..(centerY + margin + margin + tapMargin2)
                    ranges[link[0]] = LinkPointerRange(xRange, yRange)
                    val start = Offset(0f, centerY)
                    val end = Offset(width, centerY)
                    drawLine(Color(context.getColor(colorFrom)), start, end, strokeWidth = 22f)
                    drawLine(bgCol, start, end, strokeWidth = 10f)
                    if (colorFrom == R.color.colorDiagnosticsError || colorFrom == R.color.colorDiagnosticsWarning) {
                        // For a horizontal line −iconOffset puts the icon above the line. With the
                        // default of 80, its top edge ends up 80 + 30 = 110 px above centerY, and
                        // its left edge 30 px left of the middle.
                        drawImage(
                            image = bitmap!!.asImageBitmap(),
                            topLeft = perpendicular(start, end, -iconOffset),
                            colorFilter = BlendModeColorFilter(Color(context.getColor(colorFrom)), BlendMode.SrcIn)
                        )
                    }
                    pointerRanges = ranges
                }
            }
        }
    }
}

/**
 * Point at [distance] from the middle of the segment [start]-[end], perpendicular to it,
 * shifted by 30 px towards the top-left.
 */
fun perpendicular(start: Offset, end: Offset, distance: Int): Offset {
    val middle = Offset((end.x + start.x) / 2, (end.y + start.y) / 2)
    // Adding PI/2 turns the segment's direction by a quarter turn. For a segment pointing straight
    // down this gives PI, so cos is −1 and a positive distance moves the point left. For one
    // pointing right it gives PI/2, so a positive distance moves the point down.
    val angle = atan2(end.y - start.y, end.x - start.x) + PI / 2
    // Example: start (150, 0), end (150, 200) and distance 80 give the middle (150, 100). The
    // result is x 150 − 80 − 30 = 40 and y 100 + 0 − 30 = 70.
    val x = (cos(angle) * distance + middle.x).toFloat() - 30
    val y = (sin(angle) * distance + middle.y).toFloat() - 30
    return Offset(x, y)
}
