/*
 * Routes one two-argument call to one of seventeen composable-content functions, chosen by the
 * kind fixed at construction. Four captured values are stored untyped and are cast to the
 * parameter types of the selected function only when invoke runs. The two invoke arguments follow
 * them, usually an n_2 and an Int. A kind whose captures do not fit its branch is accepted by the
 * constructor and fails only when invoked. The secondary constructor exists for the one branch
 * that reads its captures out of order.
 */
package app.appwidget

import Fd.D_2
import M0.s_2
import android.app.WallpaperColors
import android.content.Context
import androidx.lifecycle.B_2
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.appwidget.config.appWidgetSettingsPreviewContent
import com.ixleto.iot.presentation.appwidget.style.onWallpaperColorsChanged
import com.ixleto.iot.presentation.configurator.configuratorScreenContent
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.deviceCustomAttributesContent
import com.ixleto.iot.presentation.device.editScheduleContent
import com.ixleto.iot.presentation.device.weighingContent
import com.ixleto.iot.presentation.device.acl.accessControlContent
import com.ixleto.iot.presentation.device.settings.deviceAboutFirmwareItem
import com.ixleto.iot.presentation.navigation.authNavigationContent
import com.ixleto.iot.presentation.navigation.storyNavigationContent
import com.ixleto.iot.presentation.profile.devicetest.deviceTestsContent
import com.ixleto.iot.presentation.profile.edit.EditDialogSettings
import com.ixleto.iot.presentation.profile.edit.editProfileDateDialogContent
import com.ixleto.iot.presentation.profile.edit.editProfileDialogContent
import com.ixleto.iot.presentation.profile.management.homeManagementDeviceItem
import com.ixleto.iot.presentation.widgets.commonScreenContent
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.device.controls.DeviceControlsItem
import com.gardaria.core.presentation.map.mapDeviceControlContent
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.rowNoRtlContent
import java.text.SimpleDateFormat
import kotlin.jvm.internal.G_2
import o3.H_2
import app.compose.theme.h1_2
import z0.Q0_2
import z0.c0_2
import z0.n_2

/**
 * Holds the captured values of several two-argument lambdas.
 * Use kind selector at invoke time.
 */
class ComposableLambdaDispatcher(val captureB: Any?, val captureC: Any?, val captureD: Any?, val captureE: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each call re-reads kind and casts every capture on every invocation. A mismatched type
     * throws ClassCastException at that point. A null p2 throws as well, because every branch
     * casts p2 to non-null Int.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
            // Only this branch takes a nullable first argument, so p1 may be null here, while its
            // two c0_2 captures must both be present.
            0 -> onWallpaperColorsChanged(captureB as D_2, captureC as Context, captureD as c0_2, captureE as c0_2, p1 as WallpaperColors?, p2 as Int)
            1 -> homeManagementDeviceItem(captureB as s_2, captureC as UserDeviceItem, captureD as s_2, captureE as s_2, p1 as n_2, p2 as Int)
            // All four captures are cast to the same type G_2, so the order they were stored in is
            // the only thing that tells them apart.
            2 -> configuratorScreenContent(captureB as G_2, captureC as G_2, captureD as G_2, captureE as G_2, p1 as n_2, p2 as Int)
            3 -> mapDeviceControlContent(captureB as DeviceControlsItem, captureC as Context, captureD as Device, captureE as Q0_2, p1 as n_2, p2 as Int)
            4 -> deviceCustomAttributesContent(captureB as ConfigCustomViewModel, captureC as UserDeviceItem, captureD as H_2, captureE as DeviceViewModel, p1 as n_2, p2 as Int)
            5 -> editScheduleContent(captureB as DeviceDestinations.EditSchedule, captureC as H_2, captureD as DeviceViewModel, captureE as UserViewModel, p1 as n_2, p2 as Int)
            6 -> weighingContent(captureB as UserViewModel, captureC as MainActivity, captureD as H_2, captureE as WeighingMode, p1 as n_2, p2 as Int)
            7 -> commonScreenContent(captureB as String, captureC as Int, captureD as Function0<*>, captureE as Function3<*, *, *, *>, p1 as n_2, p2 as Int)
            8 -> accessControlContent(captureB as AccessControlViewModel, captureC as Q0_2, captureD as Q0_2, captureE as Q0_2, p1 as n_2, p2 as Int)
            9 -> rowNoRtlContent(captureB as s_2, captureC as d0.e_2, captureD as M0.e_2, captureE as Function3<*, *, *, *>, p1 as n_2, p2 as Int)
            // Here p1 is a FirmwareType rather than an n_2, so callers of this kind pass a
            // firmware value as the first invoke argument.
            10 -> deviceAboutFirmwareItem(captureB as DeviceViewModel, captureC as Context, captureD as B_2, captureE as td.k_2, p1 as FirmwareType, p2 as Int)
            11 -> storyNavigationContent(captureB as MainViewModel, captureC as StoryViewModel, captureD as String, captureE as H_2, p1 as n_2, p2 as Int)
            12 -> authNavigationContent(captureB as MainActivity, captureC as MainViewModel, captureD as AuthViewModel, captureE as AuthManager, p1 as n_2, p2 as Int)
            // The callee takes captureE before captureD, which is why the secondary constructor
            // below stores its third and fourth arguments swapped.
            13 -> deviceTestsContent(captureB as String, captureC as Function0<*>, captureE as Function1<*, *>, captureD as c0_2, p1 as n_2, p2 as Int)
            14 -> appWidgetSettingsPreviewContent(captureB as UserDeviceItem, captureC as String, captureD as List<*>, captureE as AppWidgetParams, p1 as n_2, p2 as Int)
            // This is the last explicit kind; any other value, including negative numbers or
            // numbers above 16, falls through to the date-dialog branch.
            15 -> editProfileDialogContent(captureB as EditDialogSettings, captureC as String, captureD as Function1<*, *>, captureE as Function0<*>, p1 as n_2, p2 as Int)
            else -> editProfileDateDialogContent(captureB as h1_2, captureC as Function0<*>, captureD as SimpleDateFormat, captureE as EditDialogSettings, p1 as n_2, p2 as Int)
        }

    /**
     * Accepts arguments in the callee's order (B, C, E, D) and fixes kind to 13. The Function1
     * therefore lands in captureE and the c0_2 in captureD, exactly where branch 13 reads them.
     */
    constructor(captureB: String, captureC: Function0<*>, captureE: Function1<*, *>, captureD: c0_2) : this(captureB, captureC, captureD, captureE, 13)
}
