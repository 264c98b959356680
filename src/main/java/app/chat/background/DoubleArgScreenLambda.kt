/*
 * Packs up to seven captured values, a flags int and a tag into one two-argument function, and on
 * each call forwards them, with the call's own two arguments, to the screen function the tag
 * selects. Each constructor fixes the tag and stores its values in the slots that tag uses, and
 * invoke casts them back. All fields are read-only, so an instance always routes to the same
 * function with the same values.
 */
package app.chat.background

import android.content.Context
import app.ui.callbacks.LauncherResultCallback
import com.ixleto.iot.application.device.diagnostics.LayoutType
import com.ixleto.iot.presentation.device.diagnostics.invokeDeviceNetworkState
import com.ixleto.iot.presentation.device.settings.infoTileRetry
import com.ixleto.iot.presentation.profile.support.feedback.chatScreenContent
import com.gardaria.core.application.device.DeviceSettingsViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.presentation.controls.updateJoystickProgramWidget
import com.gardaria.core.presentation.step.editor.showEditContent
import com.gardaria.transport.core.connectivity.ConnectivityInfo
import com.gardaria.transport.core.models.DeviceNetworkInfo
import app.compose.theme.G3_2
import z0.Q0_2
import z0.c0_2
import z0.n_2
import kotlin.jvm.internal.G_2

/**
 * Tag 0, and any tag above 3 or below 0, has no dedicated constructor and can only come from the
 * nine-argument one. Every branch ends its call with flags, then p0 and p1.
 */
class DoubleArgScreenLambda : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Casts happen only here, so a slot holding the wrong type for its tag is not caught at
        // construction but throws ClassCastException on the first call; p1 must be a boxed Int.
        return when (tag) {
            0 -> chatScreenContent(first as G3_2, second as Context, third as LauncherResultCallback, seventh as (Function1<DeviceLayoutItem, Unit>), fourth as (Function1<DeviceLayoutItem, Unit>), fifth as (Function1<DeviceLayoutItem, Unit>), sixth as (Function0<Unit>), flags, p0 as n_2, p1 as Int)
            1 -> updateJoystickProgramWidget(first as Device, second as UserDevice, sixth as () -> Unit, third as DeviceLayoutItem, seventh as c0_2, fourth as Q0_2<*>, fifth as Q0_2<*>, flags, p0 as n_2, p1 as Int)
            2 -> {
                invokeDeviceNetworkState(
                    first as LayoutType,
                    second as Map<*, *>,
                    third as Device,
                    fourth as UserDevice,
                    fifth as ConnectivityInfo,
                    sixth as DeviceNetworkInfo,
                    seventh as (Any?) -> Unit,
                    flags,
                    p0 as n_2,
                    p1 as Int,
                )
            }

            // Here flags comes before fifth in the call, matching the tag 3 constructor, which
            // also takes flags before its last value g.
            3 -> showEditContent(first as c0_2, sixth as () -> Unit, third as c0_2, seventh as DeviceViewModel, second as Context, fourth as G_2, flags, fifth as c0_2, p0 as n_2, p1 as Int)
            else -> {
                // Every tag not matched above lands here, for example 4, 9 or -1 from the generic
                // constructor; third and fifth must hold a layout item list and nullable network
                // info.
                infoTileRetry(
                    first as DeviceLayoutItem,
                    second as DeviceSettingsViewModel,
                    third as Q0_2<List<com.gardaria.core.data.model.DeviceLayoutItem>>,
                    seventh as Q0_2<*>,
                    fourth as Device,
                    fifth as Q0_2<DeviceNetworkInfo?>,
                    sixth as UserDevice,
                    flags,
                    p0 as n_2,
                    p1 as Int,
                )
            }
        }
    }

    /**
     * Slots don't follow parameter order: c goes to sixth, d to third and e to seventh, so the tag
     * 1 branch passes them to updateJoystickProgramWidget in the order a to g.
     */
    constructor(
        a: Device,
        b: UserDevice,
        c: () -> Unit,
        d: DeviceLayoutItem,
        e: c0_2,
        f: Q0_2<*>,
        g: Q0_2<*>,
        flags: Int
    ) {
        this.tag = 1
        this.first = a
        this.second = b
        this.sixth = c
        this.third = d
        this.seventh = e
        this.fourth = f
        this.fifth = g
        this.flags = flags
    }

    /**
     * Here b lands in sixth and e in second; the tag 3 branch reads them back so showEditContent
     * gets a, b, c, d, e, f, flags, g, the same order as these parameters.
     */
    constructor(
        a: c0_2,
        b: Function0<Unit>,
        c: c0_2,
        d: DeviceViewModel,
        e: Context,
        f: G_2,
        flags: Int,
        g: c0_2
    ) {
        this.tag = 3
        this.first = a
        this.sixth = b
        this.third = c
        this.seventh = d
        this.second = e
        this.fourth = f
        this.flags = flags
        this.fifth = g
    }

    /**
     * Only this constructor fills first to seventh in parameter order, which the tag 2 branch
     * reads in the same order; g is stored untyped and cast to (Any?) -> Unit only when called.
     */
    constructor(
        a: LayoutType,
        b: Map<*, *>,
        c: Device,
        d : UserDevice,
        e: ConnectivityInfo,
        f: DeviceNetworkInfo,
        g: Function1<*, *>,
        flags: Int
    ) {
        this.tag = 2
        this.first = a
        this.second = b
        this.third = c
        this.fourth = d
        this.fifth = e
        this.sixth = f
        this.seventh = g
        this.flags = flags
    }

    /**
     * With d in seventh and e to g in fourth to sixth, the tag 0 and fallback branches pass the
     * values on in the order a to g; nothing checks that the tag fits the values given.
     */
    constructor(
        a: Any?,
        b: Any?,
        c: Any?,
        d: Any?,
        e: Any?,
        f: Any?,
        g: Any?,
        flags: Int,
        tag: Int
    ) {
        this.tag = tag
        this.first = a
        this.second = b
        this.third = c
        this.seventh = d
        this.fourth = e
        this.fifth = f
        this.sixth = g
        this.flags = flags
    }

    val tag: Int
    /**
     * Slot names carry no fixed meaning: each tag gives the seven slots its own types, as its
     * branch of invoke shows.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val flags: Int
}
