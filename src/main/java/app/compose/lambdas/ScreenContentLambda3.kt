/*
 * Holds six captured slots and a kind. invoke forwards the slots, together with the call's
 * receiver, composer and change flags, to one of fifteen content functions. The primary
 * constructor stores slot6 before slot5. Each secondary constructor takes its parameters in its
 * target function's order, then reorders them into slots and fixes kind. Each branch casts the
 * slots back in that same order, so a constructor and its branch must change together. Kinds 1 to
 * 3, 5, 6, 9 to 11 and 13 have no secondary constructor and depend on callers using the primary
 * order.
 */
package app.compose.lambdas

import android.content.Context

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel
import com.ixleto.iot.application.device.recipes.saved.SavedRecipesViewModel
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.presentation.appwidget.config.appWidgetSettingsContent
import com.ixleto.iot.presentation.debug.devicelogs.debugDeviceLogsContent
import com.ixleto.iot.presentation.debug.uitest.uiTestSettingsContent
import com.ixleto.iot.presentation.device.manual.controlsListContent
import com.ixleto.iot.presentation.device.openmqtt.openMqttFieldsContent
import com.ixleto.iot.presentation.device.recipes.savedRecipeItemContent
import com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem
import com.ixleto.iot.presentation.device.recipes.saved.savedRecipesContent
import com.ixleto.iot.presentation.device.userpresets.addUserPresetContent
import com.ixleto.iot.presentation.home.HomeContentSize
import com.ixleto.iot.presentation.home.homeScreenContent
import com.ixleto.iot.presentation.profile.account.accountSecurityContent
import com.ixleto.iot.presentation.profile.management.EditLocationDialogSettings
import com.ixleto.iot.presentation.profile.management.editLocationDialogContent
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.map.mapListContent
import com.gardaria.core.presentation.map.mapSelectionContent
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.dropDownMenuContent
import com.gardaria.transport.firmware.core.FirmwareViewModel
import com.gardaria.transport.firmware.ui.firmwareScreenContent
import com.gardaria.transport.firmware.ui.res.ConfiguratorResourcesData

import java.util.ArrayList

import kotlin.jvm.internal.G_2

import kotlinx.coroutines.CoroutineScope

import app.compose.theme.r1_2
import app.compose.theme.v4_2

import z0.Q0_2
import z0.c0_2

// kind selects the screen content that receives the six captured values plus scope, composer and change flags
class ScreenContentLambda3(
    val slot1: Any?,
    val slot2: Any?,
    val slot3: Any?,
    val slot4: Any?,
    val slot6: Any?,
    val slot5: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes kind 14, which has no branch of its own and is served by the else branch. slot5 and
     * slot6 are both Function0, so swapping them at a call site compiles but exchanges the two
     * callbacks.
     */
    constructor(
        slot1: X.p0_2,
        slot2: AppWidgetSetupViewModel,
        slot3: c0_2,
        slot4: c0_2,
        slot5: Function0<*>,
        slot6: Function0<*>,
    ) : this(slot1, slot2, slot3, slot4, slot6, slot5, 14)

    /**
     * Kind 0 follows editLocationDialogContent's order, with slot4 before slot3. The two String
     * slots and the two Function1 slots are told apart only by position.
     */
    constructor(
        slot1: EditLocationDialogSettings,
        slot2: String,
        slot4: Function1<*, *>,
        slot3: String,
        slot6: Function1<*, *>,
        slot5: Function0<*>,
    ) : this(slot1, slot2, slot3, slot4, slot6, slot5, 0)

    /**
     * Kind 12 takes the slot5 Function0 second, because firmwareScreenContent receives slot5
     * between slot1 and slot2.
     */
    constructor(
        slot1: ConfiguratorResourcesData,
        slot5: Function0<*>,
        slot2: FirmwareViewModel,
        slot3: Function0<*>,
        slot4: c0_2,
        slot6: c0_2,
    ) : this(slot1, slot2, slot3, slot4, slot6, slot5, 12)

    /**
     * Kind 4 follows uiTestSettingsContent, which takes slot4 directly after slot1.
     */
    constructor(
        slot1: List<*>,
        slot4: Function1<*, *>,
        slot2: c0_2,
        slot3: c0_2,
        slot6: Function1<*, *>,
        slot5: K0.v_2,
    ) : this(slot1, slot2, slot3, slot4, slot6, slot5, 4)

    /**
     * Kind 7 takes the Function0 first, because savedRecipeItemContent expects slot5 as its first
     * argument.
     */
    constructor(
        slot5: Function0<*>,
        slot1: R0.h_2,
        slot2: c0_2,
        slot3: c0_2,
        slot4: SavedRecipeItem,
        slot6: Context,
    ) : this(slot1, slot2, slot3, slot4, slot6, slot5, 7)

    /**
     * Kind 8 places slot3 before slot2 and slot5 before slot4, matching dropDownMenuContent's
     * parameter order.
     */
    constructor(
        slot1: v4_2,
        slot3: c0_2,
        slot2: String,
        slot6: c0_2,
        slot5: List<*>,
        slot4: Function1<*, *>,
    ) : this(slot1, slot2, slot3, slot4, slot6, slot5, 8)

    /**
     * The composer and flags are cast before kind is checked, so a wrong p2 or p3 fails for every
     * kind. The receiver is cast inside each branch because its type differs between branches:
     * d0.x, f0.c_2, r1_2, d0.s_2 or d0.U_2.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1
        val composer = p2 as z0.n_2
        val changed = p3 as Int
        return when (kind) {
            0 -> editLocationDialogContent(slot1 as EditLocationDialogSettings, slot2 as String, slot4 as Function1<*, *>, slot3 as String, slot6 as Function1<*, *>, slot5 as Function0<*>, scope as d0.x, composer, changed)
            // Branches built only through the primary constructor pass slot6 ahead of slot5, which
            // keeps the constructor's positional order. For kind 1, the argument after slot4 is
            // therefore the value given sixth-to-last, and the Context comes last.
            1 -> debugDeviceLogsContent(slot1 as DebugDeviceLogsViewModel, slot2 as CoroutineScope, slot3 as DeviceViewModel, slot4 as c0_2, slot6 as c0_2, slot5 as Context, scope as f0.c_2, composer, changed)
            2 -> mapSelectionContent(slot1 as Function3<*, *, *, *>, slot2 as Set<*>, slot3 as c0_2, slot4 as c0_2, slot6 as c0_2, slot5 as c0_2, scope as r1_2, composer, changed)
            3 -> mapListContent(slot1 as c0_2, slot2 as String, slot3 as c0_2, slot4 as G_2, slot6 as c0_2, slot5 as List<*>, scope as r1_2, composer, changed)
            4 -> uiTestSettingsContent(slot1 as List<*>, slot4 as Function1<*, *>, slot2 as c0_2, slot3 as c0_2, slot6 as Function1<*, *>, slot5 as K0.v_2, scope as d0.x, composer, changed)
            5 -> controlsListContent(slot1 as ArrayList<*>, slot2 as Device, slot3 as UserDevice, slot4 as Q0_2, slot6 as Q0_2, slot5 as HandleDeviceLayoutItemAction, scope as f0.c_2, composer, changed)
            6 -> openMqttFieldsContent(slot1 as c0_2, slot2 as c0_2, slot3 as c0_2, slot4 as c0_2, slot6 as c0_2, slot5 as c0_2, scope as d0.s_2, composer, changed)
            7 -> savedRecipeItemContent(slot5 as Function0<*>, slot1 as R0.h_2, slot2 as c0_2, slot3 as c0_2, slot4 as SavedRecipeItem, slot6 as Context, scope as d0.x, composer, changed)
            8 -> dropDownMenuContent(slot1 as v4_2, slot3 as c0_2, slot2 as String, slot6 as c0_2, slot5 as List<*>, slot4 as Function1<*, *>, scope as r1_2, composer, changed)
            9 -> savedRecipesContent(slot1 as ArrayList<*>, slot2 as ArrayList<*>, slot3 as o3.H_2, slot4 as CoroutineScope, slot6 as SavedRecipesViewModel, slot5 as Context, scope as d0.s_2, composer, changed)
            10 -> addUserPresetContent(slot1 as List<*>, slot2 as Device, slot3 as UserDeviceItem, slot4 as AddUserPresetViewModel, slot6 as Q0_2, slot5 as c0_2, scope as d0.s_2, composer, changed)
            // Kind 11 passes two Strings in slot2 and slot3, so swapping them at construction
            // compiles but gives homeScreenContent the values in the wrong roles.
            11 -> homeScreenContent(slot1 as HomeContentSize.HomeContentCurrentSizes, slot2 as String, slot3 as String, slot4 as HomeViewModel, slot6 as List<*>, slot5 as o3.H_2, scope as d0.s_2, composer, changed)
            12 -> firmwareScreenContent(slot1 as ConfiguratorResourcesData, slot5 as Function0<*>, slot2 as FirmwareViewModel, slot3 as Function0<*>, slot4 as Q0_2, slot6 as Q0_2, scope as d0.U_2, composer, changed)
            // Kind 13 uses slot1 and slot4 as Q0_2 and slot6 and slot5 as c0_2, so the two pairs
            // must keep their positions when the lambda is built.
            13 -> accountSecurityContent(slot1 as Q0_2, slot2 as o3.H_2, slot3 as MainViewModel, slot4 as Q0_2, slot6 as c0_2, slot5 as c0_2, scope as d0.s_2, composer, changed)
            else -> appWidgetSettingsContent(slot1 as X.p0_2, slot2 as AppWidgetSetupViewModel, slot3 as Q0_2, slot4 as Q0_2, slot5 as Function0<*>, slot6 as Function0<*>, scope as d0.U_2, composer, changed)
        }
    }
}
