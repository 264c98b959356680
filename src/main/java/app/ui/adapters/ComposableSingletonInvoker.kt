/*
 * Routes a two-argument call to one of 30 branches chosen by the integer i, which is fixed at
 * construction, so one class can serve as many different lambdas. Most branches take a Composer
 * and an Int and call a function on a ComposableSingletons holder object of some screen or widget.
 * A few branches work on coroutine contexts, compare the two arguments, or compute a list item key
 * instead. Arguments arrive untyped and each branch casts them, so a wrong argument type fails
 * with ClassCastException only when invoke runs.
 */
package app.ui.adapters

import androidx.compose.runtime.Composer
import com.ixleto.iot.presentation.configurator.`ComposableSingletons$ConfiguratorScreenKt`
import com.ixleto.iot.presentation.configurator.`ComposableSingletons$WifiInstructionScreenKt`
import com.ixleto.iot.presentation.debug.devicelogs.`ComposableSingletons$DebugDeviceLogsScreenKt`
import com.ixleto.iot.presentation.debug.tortaro.`ComposableSingletons$TortaRoScreenKt`
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt
import com.ixleto.iot.presentation.profile.support.feedback.`ComposableSingletons$ChatScreenKt`
import com.ixleto.iot.presentation.profile.support.findme.`ComposableSingletons$FindMeScreenKt`
import com.ixleto.iot.presentation.voice.device.settings.`ComposableSingletons$DeviceVoiceScreenKt`
import com.gardaria.core.data.model.TortaRoItem
import com.gardaria.core.presentation.controls.`ComposableSingletons$DeviceUserSelectorWidgetKt`
import com.gardaria.core.presentation.controls.`ComposableSingletons$LocalUserSelectorWidgetKt`
import com.gardaria.core.presentation.controls.`ComposableSingletons$MiddleControlsKt`
import com.gardaria.core.presentation.controls.`ComposableSingletons$TopMapSelectorWidgetKt`
import kotlin.coroutines.CoroutineContext

// Dispatches to one of several two-argument lambdas selected by [i].
class ComposableSingletonInvoker(val i: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The branch is picked from i on every call. Any value outside 0 to 28, negative ones
     * included, falls to the last branch, so no index is rejected at construction.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (i) {
        // Each Composer branch casts p1 to Composer and p2 to Int and returns whatever its target
        // returns. A null or a value of another type throws before the target runs.
        0 -> `ComposableSingletons$ConfiguratorScreenKt`.deviceConfiguredMessage(p1 as Composer, p2 as Int)
        1 -> `ComposableSingletons$ConfiguratorScreenKt`.sendNfcConfigLabel(p1 as Composer, p2 as Int)
        2 -> `ComposableSingletons$WifiInstructionScreenKt`.wifiInstructionContent(p1 as Composer, p2 as Int)
        3 -> `ComposableSingletons$WifiInstructionScreenKt`.networkNameLabel(p1 as Composer, p2 as Int)
        4 -> `ComposableSingletons$WifiInstructionScreenKt`.passwordLabel(p1 as Composer, p2 as Int)
        5 -> `ComposableSingletons$ChatScreenKt`.renderUserMessage(p1 as Composer, p2 as Int)
        6 -> `ComposableSingletons$ChatScreenKt`.renderSupportMessageWithIcon(p1 as Composer, p2 as Int)
        7 -> `ComposableSingletons$ChatScreenKt`.renderMessagesList(p1 as Composer, p2 as Int)
        8 -> `ComposableSingletons$ChatScreenKt`.renderFooter(p1 as Composer, p2 as Int)
        9 -> {
            // Returns p1 unchanged as a Boolean. p2 is cast only to check its type, so a p2 that
            // is not an Element throws even though its value is never used.
            val sender = p1 as Boolean
            p2 as CoroutineContext.Element
            sender
        }
        // Branches 10 and 11 do the same work: they add the element p2 to the context p1 and
        // return the combined context.
        10 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        11 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        12 -> `ComposableSingletons$FindMeScreenKt`.renderCardBackground(p1 as Composer, p2 as Int)
        13 -> `ComposableSingletons$DeviceUserSelectorWidgetKt`.composeLoginButton(p1 as Composer, p2 as Int)
        14 -> `ComposableSingletons$DeviceUserSelectorWidgetKt`.composeEditIcon(p1 as Composer, p2 as Int)
        15 -> `ComposableSingletons$DeviceUserSelectorWidgetKt`.composeDeleteIcon(p1 as Composer, p2 as Int)
        16 -> `ComposableSingletons$DeviceUserSelectorWidgetKt`.composeAddIcon(p1 as Composer, p2 as Int)
        17 -> `ComposableSingletons$LocalUserSelectorWidgetKt`.composeEditIcon(p1 as Composer, p2 as Int)
        18 -> `ComposableSingletons$LocalUserSelectorWidgetKt`.composeDeleteIcon(p1 as Composer, p2 as Int)
        19 -> `ComposableSingletons$MiddleControlsKt`.composeBuyNowButton(p1 as Composer, p2 as Int)
        20 -> `ComposableSingletons$TopMapSelectorWidgetKt`.composeEditIcon(p1 as Composer, p2 as Int)
        21 -> `ComposableSingletons$DebugDeviceLogsScreenKt`.saveLogsIconContent(p1 as Composer, p2 as Int)
        22 -> `ComposableSingletons$DebugDeviceLogsScreenKt`.clearLogsIconContent(p1 as Composer, p2 as Int)
        // Uses equals-based equality, so two nulls compare equal. The result is a Boolean, not a
        // composable's result.
        23 -> (p1 == p2)
        24 -> `ComposableSingletons$TortaRoScreenKt`.drawFileIcon(p1 as Composer, p2 as Int)
        25 -> `ComposableSingletons$TortaRoScreenKt`.drawPlayIcon(p1 as Composer, p2 as Int)
        26 -> `ComposableSingletons$TortaRoScreenKt`.drawCleanerStopIcon(p1 as Composer, p2 as Int)
        // Unlike its neighbours, this branch takes an Int first and a TortaRoItem second. It
        // returns whatever tortaRoItemKey returns for that index and item.
        27 -> TortaRoScreenKt.tortaRoItemKey(p1 as Int, p2 as TortaRoItem)
        28 -> `ComposableSingletons$DeviceVoiceScreenKt`.renderVoiceSettingsContent(p1 as Composer, p2 as Int)
        else -> `ComposableSingletons$DeviceVoiceScreenKt`.renderVoiceSettingsAction(p1 as Composer, p2 as Int)
    }
}
