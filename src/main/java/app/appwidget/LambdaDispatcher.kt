/*
 * Routes one single-argument call to one of twenty-two behaviours, selected by the kind fixed at
 * construction. Four untyped captures are cast per branch at invoke time. Most branches forward to
 * a top-level function, but kinds 9, 15 and 20 and the final branch run their logic inline. Kind 9
 * maintains a bounded key-set store. Kind 15 rescales a stored offset when the measured size
 * changes. Kind 20 fills drag state, and the final branch forwards a permission request. Several
 * secondary constructors take their arguments in a callee's parameter order and permute them into
 * the B, C, D, E slots.
 */
package app.appwidget

import A1.B_2
import E.m
import Fd.D_2
import android.content.Context
import android.os.Bundle
import app.input.c_2
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.appwidget.style.createWallpaperObserverEffect
import com.ixleto.iot.presentation.debug.devicelogs.debugDeviceLogsCallback
import com.ixleto.iot.presentation.debug.tortaro.firmwareLazyList
import com.ixleto.iot.presentation.debug.uitest.uiTestSettingsItems
import com.ixleto.iot.presentation.debug.uitest.uiTestSettingsListItems
import com.ixleto.iot.presentation.device.history.historyCardList
import com.ixleto.iot.presentation.device.scales.selectUserSaveItems
import com.ixleto.iot.presentation.device.schedule.editor.scheduleEditorMapSelection
import com.ixleto.iot.presentation.device.schedule.list.confirmSwipeDelete
import com.ixleto.iot.presentation.device.settings.onDeviceAboutInput
import com.ixleto.iot.presentation.devices.deviceCategoriesGridItems
import com.ixleto.iot.presentation.devices.onCategoryDeviceClick
import com.ixleto.iot.presentation.profile.news.newsListItems
import com.ixleto.iot.presentation.voice.dialog.onCameraResult
import com.ixleto.iot.presentation.widgets.input.appTextFieldAction
import com.mivalia.mapservices.MapAdapter
import com.mivalia.mapservices.MapProcessing
import com.mivalia.mapservices.utils.FurnitureData3D
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.devices.DeviceCategoriesViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.domain.uitest.UiTestActionRecorder
import com.gardaria.core.presentation.map.mapScreenOverlayContent
import com.gardaria.core.presentation.widgets.DragTargetInfo
import com.gardaria.core.presentation.widgets.dragTargetOffset
import com.gardaria.core.widgets.graphWidgetContent
import f0.v_2
import fd.t_2
import g0.w
import java.text.SimpleDateFormat
import m0.U_2
import net.mgsx.gltf.scene3d.scene.SceneAsset
import app.compose.theme.s4_2
import z0.Q0_2
import z0.c0_2

/**
 * Holds the captured values of several one-argument lambdas.
 * Use kind selector at invoke time.
 */
class LambdaDispatcher(val captureB: Any?, val captureC: Any?, val captureD: Any?, val captureE: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Parameters follow the order firmwareLazyList reads them (C, B, E, D), and kind is fixed to
     * 3, so a call site can pass values straight through without reordering.
     */
    constructor(captureC: TortaRoViewModel, captureB: Context, captureE: String, captureD: c0_2) : this(captureB, captureC, captureD, captureE, 3)

    /**
     * Returns whatever the selected call returns. Kind 9 yields null; kinds 15, 20 and the final
     * branch yield Unit. A capture of the wrong type surfaces here as a ClassCastException rather
     * than at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
            0 -> createWallpaperObserverEffect(
                captureB as Context,
                captureC as D_2,
                captureD as c0_2,
                captureE as c0_2,
                p1 as z0.H_2,
            )
            1 -> newsListItems(
                captureB as Q0_2,
                captureC as SimpleDateFormat,
                captureD as SimpleDateFormat,
                captureE as ChatViewModel,
                p1 as v_2,
            )
            // Reads captureD before captureC; such instances are normally built with the
            // reordered-flag constructor, which takes the same order.
            2 -> debugDeviceLogsCallback(
                captureB as DebugDeviceLogsViewModel,
                captureD as String,
                captureC as D_2,
                captureE as DeviceViewModel,
                p1 as Boolean,
            )
            3 -> firmwareLazyList(
                captureC as TortaRoViewModel,
                captureB as Context,
                captureE as String,
                captureD as c0_2,
                p1 as v_2,
            )
            4 -> onCameraResult(
                captureB as Context,
                captureC as D_2,
                captureD as c0_2,
                captureE as m,
                p1 as Boolean,
            )
            5 -> mapScreenOverlayContent(
                captureB as Function3<*, *, *, *>,
                captureD as c0_2,
                captureE as c0_2,
                captureC as c0_2,
                p1 as U_2,
            )
            6 -> uiTestSettingsItems(
                captureB as List<*>,
                captureD as c0_2,
                captureC as Function1<*, *>,
                captureE as K0.v_2,
                p1 as v_2,
            )
            7 -> uiTestSettingsListItems(
                captureB as List<*>,
                captureC as Function1<*, *>,
                captureD as c0_2,
                captureE as c0_2,
                p1 as v_2,
            )
            8 -> appTextFieldAction(
                captureB as Function1<*, *>,
                captureD as c0_2,
                captureC as Q0_2,
                captureE as c0_2,
                p1 as B_2,
            )
            // Records key into the set stored under timestampKey. It keeps a running count under
            // Q7.j_2.c and remembers the last recorded key under Q7.j_2.d. Writes to the shared
            // store are made while holding the tp monitor.
            9 -> {
                val tp = captureB as Q7.j_2
                val key = captureC as String
                val keyShortDate = captureD as String
                val timestampKey = captureE as E2.f_2
                val store = p1 as E2.b_2
                // Same key as the last one recorded: nothing is counted. The stored entry is
                // refreshed only when tp.c finds one and its a field differs from keyShortDate.
                if ((c_2.t(store, Q7.j_2.d, "") as String) == key) {
                    val lastEntry = tp.c(store, key)
                    if (lastEntry != null && lastEntry.a != keyShortDate) {
                        // tp.d and the read-copy-write of the timestamp set happen under one lock.
                        // Another caller locking on tp therefore cannot interleave between them.
                        synchronized(tp) {
                            tp.d(store, key)
                            val currentSet = HashSet<String>(c_2.t(store, timestampKey, HashSet<String>()) as Collection<String>)
                            currentSet.add(key)
                            store.f(timestampKey, currentSet)
                        }
                    }
                } else {
                    val countKey = Q7.j_2.c
                    // Count 5 stores 6 with no pruning. Count 29 gives 29 + 1 == 30, so pruning
                    // runs first. Only the exact value 29 triggers it, since the test is equality.
                    var currentTime = c_2.t(store, countKey, 0L) as Long
                    // Keep at most 30 stored entries: the oldest one is dropped before a new one is added
                    if (currentTime + 1L == 30L) {
                        // The count is read again inside the lock; the new count is derived from
                        // that second read, not from the unlocked value.
                        synchronized(tp) {
                            val storedCount = c_2.t(store, countKey, 0L) as Long
                            var oldestKeyName = ""
                            var oldestSet: Set<*> = HashSet<String>()
                            var oldest: String? = null
                            // Scans every store entry whose value is a Set, across all keys,
                            // looking for the single smallest string by compareTo.
                            for (entry in store.a().entries) {
                                val logs = entry.value
                                if (logs is Set<*>) {
                                    for (candidate in logs as Set<String>) {
                                        // Skips any candidate not strictly smaller than the
                                        // current minimum, so ties keep the first one found. With
                                        // sets {"b","c"} and {"a"}, the result is "a" and the key
                                        // of the second set.
                                        if (oldest != null && oldest.compareTo(candidate) <= 0) {
                                            continue
                                        }
                                        oldestKeyName = (entry.key as E2.f_2).a
                                        oldest = candidate
                                        oldestSet = logs
                                    }
                                }
                            }
                            // The matched set is copied, trimmed and written back as a new set,
                            // instead of being changed in place.
                            val updatedSet = HashSet<Any?>(oldestSet)
                            // Remove o key mais antigo da lista
                            updatedSet.remove(oldest)
                            store.f(com.bumptech.glide.d_2.R(oldestKeyName), updatedSet)
                            // Lowers the count by one to account for the removed entry. With a
                            // stored 29, it becomes 28 and is stored as 29 again below after the
                            // new key is added.
                            currentTime = storedCount - 1L
                            store.e(Q7.j_2.c, currentTime)
                        }
                    }
                    // A fresh copy of the current timestamp set is taken. Then the count and the
                    // last-key marker are written, so the next call with the same key takes the
                    // first branch.
                    val currentSet = HashSet<String>(c_2.t(store, timestampKey, HashSet<String>()) as Collection<String>)
                    currentSet.add(key)
                    store.f(timestampKey, currentSet)
                    store.e(Q7.j_2.c, currentTime + 1L)
                    store.e(Q7.j_2.d, key)
                }
                null
            }
            10 -> historyCardList(
                captureC as List<*>,
                captureD as HistoryViewModel,
                captureE as UiTestActionRecorder,
                captureB as Context,
                p1 as v_2,
            )
            11 -> MapAdapter.onFurnitureAssetLoaded(captureB as FurnitureData3D, captureC as MapProcessing.Point2d, captureD as ArrayList<*>, captureE as ArrayList<*>, p1 as SceneAsset)
            12 -> graphWidgetContent(captureD as c0_2, captureB as Float, captureC as Z4.c_2, captureE as Q0_2, p1 as W4.d_2)
            13 -> selectUserSaveItems(captureB as Q0_2, captureC as UserViewModel, captureD as MainActivity, captureE as Function0<*>, p1 as v_2)
            14 -> scheduleEditorMapSelection(captureB as MapConfig, captureC as Function1<*, *>, captureE as Function1<*, *>, captureD as c0_2, p1 as List<*>)
            // Runs only for a size whose packed halves are both non-zero. It forwards the size,
            // rescales the stored offset after a change, and fires onSizeChangeCallback once.
            15 -> {
                val photoSizeCallback = captureB as Function1<Any?, Any?>
                val lastRequestedSize = captureC as h5.f_2
                val onSizeChangeCallback = captureE as Function1<Any?, Any?>
                val sizeMeasured = captureD as c0_2
                val size = p1 as I1.m
                val validMeasuredSize = size.a
                // size.a packs two 32-bit values. If either the high or the low half is zero, the
                // whole branch is skipped and nothing is called.
                if ((validMeasuredSize shr 32).toInt() != 0 && (validMeasuredSize and 0xffffffffL).toInt() != 0) {
                    photoSizeCallback.invoke(size)
                    val measuredSize = vd.b_2.W(size.a)
                    val lastResponseSizeState = lastRequestedSize.c
                    // When the new measurement differs from the last one, each offset component is
                    // multiplied by the new-to-old ratio. With x 50, an old S0.e_2.d of 100 and a
                    // new one of 200, x becomes 50 * 200 / 100 = 100; y uses S0.e_2.b the same
                    // way. The old size is read before lastRequestedSize.b is overwritten.
                    if (!S0.e_2.a(measuredSize, lastRequestedSize.b)) {
                        // Rescale the stored offset to the new size
                        val lastResponsePhotoSize = (lastResponseSizeState.value as S0.b_2).a
                        val offsetX = S0.b_2.e(lastResponsePhotoSize)
                        val isolate = S0.e_2.d(measuredSize) * offsetX / S0.e_2.d(lastRequestedSize.b)
                        val offsetY = S0.b_2.f(lastResponsePhotoSize)
                        val photoSize = Y5.e_2.e(isolate, S0.e_2.b(measuredSize) * offsetY / S0.e_2.b(lastRequestedSize.b))
                        lastResponseSizeState.value = S0.b_2(photoSize)
                        lastRequestedSize.b = measuredSize
                    }
                    val isSizeFetched = sizeMeasured.value as Boolean
                    // sizeMeasured acts as a once-only latch. The callback receives
                    // lastRequestedSize after any rescale, and later calls skip it.
                    if (!isSizeFetched) {
                        onSizeChangeCallback.invoke(lastRequestedSize)
                        sizeMeasured.value = true
                    }
                }
                Unit
            }
            16 -> confirmSwipeDelete(captureB as SchedulesViewModel, captureC as ScheduleItem, captureD as UiTestActionRecorder, captureE as String, p1 as s4_2)
            17 -> onDeviceAboutInput(captureD as c0_2, captureB as UserDevice, captureC as D_2, captureE as UserDeviceManager, p1 as String)
            18 -> onCategoryDeviceClick(captureD as c0_2, captureB as MainActivity, captureE as c0_2, captureC as Function2<*, *, *>, p1 as Device)
            19 -> deviceCategoriesGridItems(captureB as Q0_2, captureC as Q0_2, captureD as Q0_2, captureE as DeviceCategoriesViewModel, p1 as w)
            // Both positions are packed longs with x in the high 32 bits and y in the low 32 bits.
            // A target offset of (10, 20) plus a drag of (5, -3) gives (15, 17), repacked the same
            // way.
            20 -> {
                val info = captureB as DragTargetInfo
                val dataToDrop: Q0_2 = captureD as c0_2
                val draggableComposable = captureC as Function2<*, *, *>
                val dragPosition = captureE as c0_2
                val dragOffset = p1 as S0.b_2
                // New position = current target offset + drag offset, packed as two float bit patterns
                val startX = Float.fromBits((dragTargetOffset(dragPosition) shr 32).toInt())
                val x = Float.fromBits((dragOffset.a shr 32).toInt()) + startX
                val startY = Float.fromBits((dragTargetOffset(dragPosition) and 0xffffffffL).toInt())
                val y = Float.fromBits((dragOffset.a and 0xffffffffL).toInt()) + startY
                val newPosition = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                // Fills all four drag fields from the captures and the computed position; the
                // order of these writes does not affect the result.
                info.dragData = dataToDrop.value
                info.isDragging = true
                info.dragPosition = S0.b_2(newPosition)
                info.draggableComposable = draggableComposable
                Unit
            }
            else -> {
                val isShowing = captureB as kotlin.jvm.internal.C_2
                val acceptPermission = captureC as r3.f_2
                val permissionRequester = captureD as o3.C_2
                val permissions = captureE as Bundle
                val result = p1 as o3.k_2
                // The flag is set before the request is forwarded, so it already reads true while
                // acceptPermission.a runs.
                isShowing.a = true
                acceptPermission.a(
                    permissionRequester,
                    permissions,
                    result,
                    t_2.a
                )
                Unit
            }
        }

    // The flag only selects this overload, which takes captureD before captureC.
    constructor(captureB: Any?, captureD: Any?, captureC: Any?, captureE: Any?, kind: Int, reordered: Boolean) : this(captureB, captureC, captureD, captureE, kind)

    /**
     * Matches a callee order of B, C, E, D, as used by kind 14. The Function1 lands in captureE
     * and the c0_2 in captureD.
     */
    constructor(captureB: Any?, captureC: Any?, captureE: Function1<*, *>, captureD: c0_2, kind: Int) : this(captureB, captureC, captureD, captureE, kind)

    /**
     * Parameters follow historyCardList's order (C, D, E, B) with kind fixed to 10, so the Context
     * given last ends up in captureB.
     */
    constructor(captureC: List<*>, captureD: HistoryViewModel, captureE: UiTestActionRecorder, captureB: Context) : this(captureB, captureC, captureD, captureE, 10)

    /**
     * Parameters follow mapScreenOverlayContent's order (B, D, E, C) with kind fixed to 5.
     */
    constructor(captureB: Function3<*, *, *, *>, captureD: c0_2, captureE: c0_2, captureC: c0_2) : this(captureB, captureC, captureD, captureE, 5)

    /**
     * Parameters follow onCategoryDeviceClick's order (D, B, E, C) with kind fixed to 18.
     */
    constructor(captureD: c0_2, captureB: MainActivity, captureE: c0_2, captureC: Function2<*, *, *>) : this(captureB, captureC, captureD, captureE, 18)

    /**
     * Takes a c0_2 first and stores it as captureD, matching the D, B, C, E order that kind 17
     * reads. A call whose first argument is statically a c0_2 resolves here instead of to the
     * primary constructor.
     */
    constructor(captureD: c0_2, captureB: Any?, captureC: Any?, captureE: Any?, kind: Int) : this(captureB, captureC, captureD, captureE, kind)
}
