/*
 * Adapts one single-argument function type to many unrelated callbacks by storing three captured
 * values and an integer kind, then choosing the behaviour in invoke. Callers build an instance
 * with one of three constructors and hand it on as a plain Function1. Each call casts the captured
 * values and the call argument to the types that kind expects. Most kinds forward to a top-level
 * handler. Kinds 0, 13, 19, 20 and 24 do their work inline, and of those kinds 19 and 24 return an
 * object built during the call instead of Unit.
 */
package app.ui.adapters

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.i0_2
import androidx.room.support.AutoClosingRoomOpenHelper
import app.coroutines.ControllerLaunchTask
import app.dispose.EntryDisposeCallback
import app.lambda.DispatchLambda
import app.statelambda.StatePairLambda
import app.ui.callbacks.DisposeCallback
import app.ui.callbacks.LauncherResultCallback
import com.ixleto.iot.application.device.acl.UserAclItem
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.presentation.device.acl.invokeLevelChange
import com.ixleto.iot.presentation.device.evtalor.chartTypeRow
import com.ixleto.iot.presentation.device.manual.onUserIndexSelected
import com.ixleto.iot.presentation.device.schedule.editor.onTextChanged
import com.ixleto.iot.presentation.device.userpresets.onNameChanged
import com.ixleto.iot.presentation.devices.handleScanResult
import com.ixleto.iot.presentation.profile.edit.onBirthDateChanged
import com.ixleto.iot.presentation.profile.support.feedback.handleLauncherResult
import com.ixleto.iot.presentation.voice.dialog.buildDialogHistoryItems
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.application.nfc.NfcViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.dao.SavedRecipeDao_Impl
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Limit
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.domain.device.DataType
import com.gardaria.core.presentation.auth.populateRegionList
import com.gardaria.core.presentation.controls.dismissAndInvokeAction
import com.gardaria.core.presentation.controls.invokeSelectedValue
import com.gardaria.core.presentation.controls.onCheckedChanged
import com.gardaria.core.presentation.controls.selectClampedValue
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.settings.onCleanerIconFocusChanged
import com.gardaria.core.presentation.map.settings.onThemeFocusChanged
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.widgets.`BackButtonHandlerKt$BackButtonHandler$backCallback$1$1`
import com.gardaria.core.widgets.buttons.onFocusChangedBrush
import com.gardaria.core.widgets.registerBackCallback
import com.gardaria.core.widgets.searchView.handleKeyboardAction
import com.gardaria.transport.firmware.ui.widgets.createLifecycleDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

/**
 * Single-argument function whose behaviour is selected by [kind]; [arg1], [arg2] and [arg3]
 * hold the captured values used by that behaviour.
 */
class CallbackDispatcher : Function1<Any?, Any?> {
    /**
     * Chooses the branch in invoke. Only 0 to 25 have their own branches; any other value,
     * negative ones included, runs the birth-date handler in the else branch.
     */
    val kind: Int
    /**
     * Holds the Context for kinds 0, 1, 2 and 23; for other kinds it holds whatever the branch
     * casts it to.
     */
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

    constructor(arg1: Context, arg2: Any?, arg3: MutableState<*>, kind: Int) {
        // Context-first form: arg1 is typed as Context and arg3 as MutableState, and the caller
        // still supplies kind.
        this.kind = kind; this.arg1 = arg1; this.arg2 = arg2; this.arg3 = arg3
    }
    /**
     * Parameter order is arg2, arg3, arg1, which does not follow the field numbering: a call with
     * (a, b, c, 7) stores arg2 = a, arg3 = b, arg1 = c and kind 7.
     */
    constructor(arg2: Any?, arg3: Any?, arg1: Any?, kind: Int) {
        this.kind = kind; this.arg1 = arg1; this.arg2 = arg2; this.arg3 = arg3
    }
    /**
     * Fixes kind to 2, whose branch casts exactly these three types, so the caller cannot pair
     * them with a mismatched kind.
     */
    constructor(arg2: MutableState<*>, arg1: Context, arg3: Function1<*, *>) {
        this.kind = 2; this.arg1 = arg1; this.arg2 = arg2; this.arg3 = arg3
    }

    /**
     * Captured values that do not match the types the kind expects make the casts throw
     * ClassCastException, and so does a wrong p1 in every branch that reads it. The result is
     * whatever the chosen handler returns.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Registers p1 as the NFC intent handler and then enables foreground NFC with the captured
        // Context, the same two steps as the setNfcIntentHandler lambda in initConfigurator.
        0 -> { (arg2 as AppIntentHandler).setNfcIntentHandler(p1 as Function1<*, *>); (arg3 as NfcViewModel).enableNfcForeground(arg1 as Context); Unit }
        1 -> handleLauncherResult(arg1 as Context, arg2 as LauncherResultCallback, arg3 as MutableState<*>, p1 as Boolean)
        2 -> populateRegionList(arg2 as MutableState<*>, arg1 as Context, arg3 as Function1<*, *>, p1 as f0.v_2)
        3 -> invokeSelectedValue(arg2 as List<*>, arg3 as HandleDeviceLayoutItemAction, arg1 as DeviceLayoutItem, p1 as Int)
        4 -> dismissAndInvokeAction(arg2 as MutableState<*>, arg3 as HandleDeviceLayoutItemAction, arg1 as DeviceLayoutItem, p1 as Double)
        5 -> selectClampedValue(arg2 as Limit, arg3 as Limit, arg1 as Function1<*, *>, p1 as Int)
        6 -> onCheckedChanged(arg2 as kotlin.jvm.internal.C_2, arg3 as HandleDeviceLayoutItemAction, arg1 as DeviceLayoutItem, p1 as Boolean)
        7 -> buildDialogHistoryItems(arg2 as List<*>, arg3 as State<*>, arg1 as State<*>, p1 as f0.v_2)
        8 -> onCleanerIconFocusChanged(arg2 as MapCleanerIcon, arg3 as MutableState<*>, arg1 as MutableState<*>, p1 as R0.v_2)
        9 -> onThemeFocusChanged(arg2 as MapTheme, arg3 as MutableState<*>, arg1 as MutableState<*>, p1 as R0.v_2)
        10 -> invokeLevelChange(arg2 as Function2<*, *, *>, arg3 as UserAclItem, arg1 as MutableState<*>, p1 as UserDevice.AccessLevel)
        11 -> chartTypeRow(arg2 as DataType, arg3 as EvtaLorViewModel, arg1 as DeviceFeature, p1 as f0.v_2)
        12 -> onUserIndexSelected(arg2 as UserViewModel, arg3 as MutableState<*>, arg1 as State<*>, p1 as Int)
        13 -> {
            // Maps the incoming value to a LiveData through the captured function; a null result
            // is allowed and means no source.
            val flipped = (arg2 as Function1<Any?, Any?>)(p1) as LiveData<Any?>?
            val mediator = arg1 as MediatorLiveData<Any?>
            val target = arg3 as Ref.ObjectRef<LiveData<Any?>?>
            // Compares by identity, so an unchanged LiveData instance is left registered and no
            // source is removed or added again. A null result after a non-null one removes the old
            // source and adds nothing.
            if (target.element !== flipped) {
                // Detaches the previous source before the new one is attached, so the mediator
                // never listens to both at once.
                target.element?.let { mediator.removeSource(it) }
                target.element = flipped
                val next = flipped
                // Registers the new source with an observer that wraps a DispatchLambda holding
                // the mediator; the source is stored in target first so the next call can remove
                // it.
                if (next != null) mediator.addSource(next, i0_2(DispatchLambda(mediator, 15)))
            }
            Unit
        }
        14 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.p(arg2 as String, arg3 as String, arg1 as Array<Any?>, p1 as F3.a)
        15 -> registerBackCallback(arg2 as D.A_2, arg3 as LifecycleOwner, arg1 as `BackButtonHandlerKt$BackButtonHandler$backCallback$1$1`, p1 as DisposableEffectScope)
        16 -> onFocusChangedBrush(arg2 as MutableState<*>, arg3 as T0.n_2, arg1 as T0.B_2, p1 as R0.v_2)
        17 -> handleKeyboardAction(arg2 as Function1<*, *>, arg3 as MutableState<*>, arg1 as app.work.K0_2, p1 as m0.U_2)
        18 -> onTextChanged(arg2 as MutableState<*>, arg3 as String, arg1 as ScheduleEditorViewModel, p1 as String)
        19 -> {
            val controller = arg2 as h5.f_2
            val duration = arg3 as Long?
            val onChanged = arg1 as Function1<*, *>
            // p1 is not read here. The task is launched on Dispatchers.Main in the scope held by
            // controller.a, with the captured duration and onChanged callback.
            controller.a.launch(
                Dispatchers.Main,
                block = ControllerLaunchTask(controller, duration, onChanged, null, 5) as suspend CoroutineScope.() -> Unit
            )
            // The returned DisposeCallback, built around the same controller, is the value of this
            // branch.
            DisposeCallback(controller, 8)
        }
        20 -> {
            val controller = arg2 as h5.f_2
            val centerState = arg3 as MutableState<*>
            val radiusState = arg1 as MutableState<*>
            // Casts the current value of the centre state and takes its field a before the
            // controller is touched.
            val center = (centerState.value as S0.b_2).a
            // Installs a StatePairLambda over the centre and radius states on controller.q. This
            // happens before controller.b is called with the centre and false.
            controller.q = StatePairLambda(centerState, radiusState, 2)
            controller.b(center, false)
            val counter = controller.o
            // Bumps the counter by one after the update, for example from 3 to 4.
            counter.intValue = counter.intValue + 1
            Unit
        }
        21 -> SavedRecipeDao_Impl.queryByTypeAndRecipeType(arg2 as SavedRecipeDao_Impl, arg3 as SavedRecipeType, arg1 as RecipeType, p1 as E3.a)
        22 -> onNameChanged(arg2 as MutableState<*>, arg3 as String, arg1 as AddUserPresetViewModel, p1 as String)
        23 -> handleScanResult(arg1 as Context, arg2 as AddDeviceViewModel, arg3 as MutableState<*>, p1 as G.a)
        // Calls add on the collection in arg2 with the entry in arg3, then returns an
        // EntryDisposeCallback holding arg1, that same entry and the collection.
        24 -> { (arg2 as K0.v_2).add(arg3 as o3.k_2); EntryDisposeCallback(arg1 as p3.n_2, arg3, arg2, 2) }
        25 -> createLifecycleDisposable(arg2 as LifecycleOwner, arg3 as MutableState<*>, arg1 as MutableState<*>, p1 as DisposableEffectScope)
        else -> onBirthDateChanged(arg2 as String, arg3 as SimpleDateFormat, arg1 as MutableState<*>, p1 as String)
    }
}
