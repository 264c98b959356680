/*
 * Packs an integer tag and two captured values into one object that can stand in for many
 * different one-argument lambdas. `invoke` switches on `kind` and casts `first`, `second` and the
 * call-time receiver to the types that branch expects. It then forwards them to a DAO helper, a
 * view-model update, a lifecycle registration or a navigation-option setup. The tag is fixed at
 * construction and must agree with what was stored in `first` and `second`; a mismatch only
 * surfaces as a cast exception when the function is invoked. Kinds 0–8 each pass the receiver as
 * `E3.a` to a static DAO function, and kind 15 nests a `SimpleDispatcher` as an inner callback.
 */
package app.dispatch4

import I0.b_2
import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.z_2
import com.ixleto.iot.application.device.userpresets.AddUserPresetViewModel
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FirmwareActionEmitter
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.userpresets.onSliderValueChanged
import com.ixleto.iot.presentation.device.videostream.createTextureView
import com.ixleto.iot.presentation.home.dispatchSwitchAction
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.navigation.bindIntentHandler
import com.ixleto.iot.presentation.navigation.launchFirmwareUpdate
import com.ixleto.iot.presentation.navigation.submitFeedback
import com.ixleto.iot.presentation.profile.devicetest.invokeFilePickResult
import com.ixleto.iot.presentation.profile.edit.setBodyName
import com.gardaria.core.data.db.dao.DeviceHistoryDao_Impl
import com.gardaria.core.data.db.dao.SavedRecipeDao_Impl
import com.gardaria.core.data.db.dao.UserBodyDao_Impl
import com.gardaria.core.data.db.dao.UserDeviceDao_Impl
import com.gardaria.core.data.db.dao.UserWeightDao_Impl
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ui.AppIntentHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o3.A_2
import o3.C_2
import o3.D_2
import o3.E_2
import o3.H_2
import o3.L
import o3.q_2
import p3.s_2
import z0.Q0_2
import z0.c0_2

/**
 * `kind` selects the branch, while `first` and `second` carry no type of their own and are
 * interpreted only by that branch. For example, kind 0 expects a `DeviceHistoryDao_Impl` in
 * `first` and a `HistoryItem` in `second`.
 */
class DispatchingFunction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds kind 1 with the DAO in `first` and the MAC in `second`, which is the order the kind 1
     * branch reads them back. Kind 2 keeps its string in `first` instead, so slots are not
     * interchangeable between kinds.
     */
    constructor(mac: String, dao: DeviceHistoryDao_Impl) : this(1, dao, mac)

    /**
     * Every branch casts with `as`, so a wrong or null value throws instead of being skipped. The
     * casts to `List<UserDevice>`, `List<UserWeight>` and `(Any?) -> Unit` are unchecked generics:
     * only the outer type is verified here, not the element or parameter types.
     */
    override fun invoke(receiver: Any?): Any? =
        when (kind) {
            0 -> DeviceHistoryDao_Impl.insertOnConnection(
                first as DeviceHistoryDao_Impl,
                second as HistoryItem,
                receiver as E3.a,
            )

            1 -> DeviceHistoryDao_Impl.selectByMacOnConnection(
                second as String,
                first as DeviceHistoryDao_Impl,
                receiver as E3.a,
            )

            2 -> SavedRecipeDao_Impl.queryByIdRows(
                first as String,
                second as SavedRecipeDao_Impl,
                receiver as E3.a,
            )

            3 -> UserBodyDao_Impl.queryInsert(first as UserBodyDao_Impl, second as UserBody, receiver as E3.a)
            4 -> UserDeviceDao_Impl.runInsert(first as UserDeviceDao_Impl, second as UserDevice, receiver as E3.a)

            5 -> UserDeviceDao_Impl.runSelectNotDeletedByToken(
                first as ByteArray,
                second as UserDeviceDao_Impl,
                receiver as E3.a,
            )

            6 -> UserDeviceDao_Impl.runInsertAll(
                first as UserDeviceDao_Impl,
                second as List<UserDevice>,
                receiver as E3.a,
            )

            7 -> UserWeightDao_Impl.insertWeights(first as UserWeightDao_Impl, second as List<UserWeight>, receiver as E3.a)
            8 -> UserWeightDao_Impl.insertWeight(first as UserWeightDao_Impl, second as UserWeight, receiver as E3.a)
            9 -> {
                val viewModel = first as k5.a
                val continuation = second as (Any?) -> Unit
                val granted = receiver as Boolean
                // `d` is refreshed from `a()` before the continuation runs, so anything the
                // continuation reads from `d` already sees the new value; the Boolean is passed
                // through unchanged.
                viewModel.d.value = viewModel.a()
                continuation.invoke(granted)
            }

            10 -> {
                val viewModel = first as k5.a
                val launcher = second as E.m
                receiver as DisposableEffectScope
                // The launcher is stored on the view model when the effect is entered. The branch
                // then returns whatever `E.c_2` builds from that same view model with tag 9.
                viewModel.e = launcher
                E.c_2(viewModel, 9)
            }

            11 -> {
                val owner = first as Lifecycle
                val observer = second as z_2
                receiver as DisposableEffectScope
                // The observer is added at once, and `b_2` is handed the same owner and observer,
                // so whatever it returns refers to exactly this registration.
                owner.addObserver(observer)
                b_2(7, owner, observer)
            }

            12 -> (first as AddUserPresetViewModel).onSliderValueChanged(second as DeviceLayoutItem, receiver as Double)
            13 -> (first as Context).createTextureView(second as VideoScreenViewModel, receiver as Context)

            14 -> {
                val chatViewModel = first as ChatViewModel
                val input = second as String
                val activeDevice = receiver as UserDevice
                // The work runs on `Dispatchers.IO` inside `viewModelScope`, so it is cancelled
                // together with that scope. The branch returns `Unit` immediately without waiting
                // for the emitter to finish.
                chatViewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = FirmwareActionEmitter(chatViewModel, activeDevice, input, null),
                )
                Unit
            }

            15 -> {
                val graph = first as C_2
                val db = (second as q_2).b
                val options = receiver as L
                val builder = options.a
                // Both fields are zeroed before the type check, so they are reset even when
                // `graph` is not an `E_2`.
                builder.g = 0
                builder.h = 0

                if (graph is E_2) {
                    // Pops up to the start destination only when the current entry is outside this hierarchy
                    var inHierarchy = false
                    for (ancestor in A_2.l(graph)) {
                        // When `db.i()` returns null, the safe call makes the comparison target
                        // null, so no non-null ancestor can match and the pop below is applied.
                        if (ancestor == db.i()?.c) {
                            inHierarchy = true
                            break
                        }
                    }
                    if (!inHierarchy) {
                        // `SimpleDispatcher(27)` sets `b = true` on the `a0_2` it receives. The
                        // destination passed alongside it is read through `D_2.k(db.j())`.
                        options.a(
                            SimpleDispatcher(27),
                            D_2.k(db.j()).b.a_2,
                        )
                    }

                    Unit
                } else {
                    // Any graph type other than `E_2` leaves `options` with only the two zeroed
                    // fields.
                    Unit
                }
            }

            16 -> dispatchSwitchAction(
                first as DeviceLayoutItem,
                second as (Any?) -> Unit,
                receiver as Boolean,
            )

            17 -> {
                val state = first as Q0_2
                val navigator = second as p3.i_2
                receiver as DisposableEffectScope
                // The `DisposableEffectScope` is cast to check its type but not used; only `state`
                // and `navigator` reach `b_2`.
                b_2(13, state, navigator)
            }

            18 -> {
                val composeState = first as H_2
                val lifecycleEventObserver = second as LifecycleOwner
                val receivedEvent = receiver as DisposableEffectScope
                val oldObserver = composeState.b.r
                val currentLifecycleOwner = composeState.b.n

                // The stored observer is moved only when the owner actually changes, so
                // recomposing with the same owner never registers it twice. A null previous owner
                // just skips the removal.
                if (lifecycleEventObserver != currentLifecycleOwner) {
                    val previousOwner = composeState.b.n
                    if (previousOwner != null) {
                        previousOwner.lifecycle?.removeObserver(oldObserver)
                    }
                    composeState.b.n = lifecycleEventObserver
                    lifecycleEventObserver.lifecycle.addObserver(oldObserver)
                }
                // `s_2()` is returned whether or not the owner changed.
                s_2()
            }

            19 -> bindIntentHandler(
                first as MainActivity,
                second as AppIntentHandler,
                receiver as DisposableEffectScope,
            )

            20 -> launchFirmwareUpdate(
                first as H_2,
                second as AppDestinations.Firmware,
                receiver as String,
            )

            21 -> submitFeedback(first as AuthManager, second as H_2, receiver as Feedback)
            // Kind 22 is the last explicit tag. Any other value, including negatives and 23 or
            // more, falls through to the `UserBody` branch that follows.
            22 -> (first as DeviceTestViewModel).invokeFilePickResult(
                second as Context,
                receiver as G.a,
            )

            else -> (first as UserBody).setBodyName(
                second as c0_2,
                receiver as String,
            )
        }
}
