/*
 * Runs one zero-argument action on a bound receiver, picked by the kind code fixed at
 * construction; the other constructor arguments go to FunctionReference. Each case casts receiver
 * to the type it needs, so a receiver of another type makes the cast throw. Case 12 walks from an
 * active node through layout nodes reached by v, giving pending listeners a state and Inactive to
 * those it does not reach, unless the node's n flag is false.
 */
package app.actions

import android.os.Build
import android.os.Looper
import android.view.View
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.help.HelpCenterViewModel
import com.ixleto.iot.presentation.appwidget.config.ConfigWidgetActivity
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.handleAction
import kotlin.jvm.internal.FunctionReference

class ReceiverActionRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val kind: Int) :
    FunctionReference(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> { (receiver as ChatViewModel).clearAttachmentFile(); Unit }
        1 -> { (receiver as ChatViewModel).clearDialogFlow(); Unit }
        2 -> { (receiver as ChatViewModel).clearDialogFlow(); Unit }
        3 -> { (receiver as D.A_2).e(); Unit }
        4 -> { (receiver as D.A_2).e(); Unit }
        5 -> { (receiver as HelpCenterViewModel).loadFeedbacks(); Unit }
        6 -> { (receiver as ConfiguratorViewModel).actionHotspotNotFound(); Unit }
        7 -> { (receiver as ChatViewModel).clearAttachmentFile(); Unit }
        8 -> { (receiver as ChatViewModel).loadLastMessages(); Unit }
        9 -> { (receiver as ChatViewModel).loadOldMessages(); Unit }
        10 -> { (receiver as ChatViewModel).clearDialogFlow(); Unit }
        11 -> { (receiver as ChatViewModel).clearDialogFlow(); Unit }
        12 -> {
            // d and e are sets, tested with c and drained with l below; the node read from
            // tracker.c chooses the branch and may be null.
            val tracker = receiver as R0.g_2
            val pendingTargets = tracker.d; val pendingListeners = tracker.e; val activeNode = tracker.c.get() as R0.z_2?
            val inactive = R0.x.Inactive
            if (activeNode != null) {
                // If the node exists but n is false, no listener gets a state, yet the cleanup
                // after both branches still runs.
                if (activeNode.n) {
                    // J0 runs before I0 reads the state, so listeners get the state as it stands
                    // after that call.
                    if (pendingTargets.c(activeNode)) activeNode.J0()
                    val activeState = activeNode.I0()
                    if (!activeNode.a_2.n) h1.a.b("visitAncestors called on an unattached node")
                    var node: M0.r_2? = activeNode.a_2
                    var layoutNode = k1.f_2.x(activeNode)
                    var targetCount = 0
                    while (layoutNode != null) {
                        // A layout node's chain is scanned only when the kind bits of F.f include
                        // 1024 or 4096, which together make 5120.
                        if ((layoutNode.F.f as M0.r_2).d and 5120 != 0) {
                            while (node != null) {
                                val kindSet = node.c
                                if (kindSet and 5120 != 0) {
                                    // targetCount counts nodes with bit 1024 in walk order; a
                                    // listener met while it is at most 1 gets activeState, later
                                    // ones ActiveParent. For bits 1024, listener, 1024, listener,
                                    // the first listener gets activeState and the second
                                    // ActiveParent.
                                    if (kindSet and 1024 != 0) targetCount++
                                    if (node is R0.e_2 && pendingListeners.c(node)) {
                                        if (targetCount <= 1) (node as R0.e_2).r(activeState)
                                        else (node as R0.e_2).r(R0.x.ActiveParent)
                                        // Removing it here keeps it out of the Inactive pass
                                        // below.
                                        pendingListeners.l(node)
                                    }
                                }
                                node = node.e
                            }
                        }
                        layoutNode = layoutNode.v()
                        node = layoutNode?.F?.e as k1.C0_2?
                    }
                    // Every listener still left in the set receives the inactive state
                    val elements = pendingListeners.b
                    // b holds the elements and a_2 packs eight metadata bytes per long; a byte
                    // below 128 marks a slot whose element is called, at index group * 8 + j, so
                    // group 2, byte 3 is element 19.
                    val metadata = pendingListeners.a_2
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            // The group is skipped only when all eight bytes have the high bit set
                            // and the lowest bit clear.
                            if (slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                // count is 8 before lastIndex and 7 at it, since (0).inv() ushr 31
                                // is 1; with 3 metadata longs, lastIndex is 1, so group 0 scans 8
                                // bytes and group 1 scans 7.
                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) (elements[(group shl 3) + j] as R0.e_2).r(inactive)
                                    slot = slot shr 8
                                }
                                if (count != 8) break
                            }
                            if (group == lastIndex) break
                            group++
                        }
                    }
                }
            } else {
                // Without an active node every listener receives the inactive state
                val elements = pendingListeners.b
                val metadata = pendingListeners.a_2
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slot = metadata[group]
                        if (slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 128L) (elements[(group shl 3) + j] as R0.e_2).r(inactive)
                                slot = slot shr 8
                            }
                            if (count != 8) break
                        }
                        if (group == lastIndex) break
                        group++
                    }
                }
            }
            // Runs after both branches, so f returns to false even when no node was active or n
            // was false.
            tracker.b.invoke(); pendingTargets.b(); pendingListeners.b(); tracker.f = false
            Unit
        }
        13 -> {
            val pendingAction = receiver as R0.n_2
            if (pendingAction.l == null || pendingAction.f.I0() == R0.x.Inactive) pendingAction.c.invoke()
            Unit
        }
        14 -> { (receiver as DeviceViewModel).clearDialogFlow(); Unit }
        15 -> { (receiver as DeviceViewModel).clearDialogFlow(); Unit }
        16 -> handleAction(receiver as DeviceViewModel)
        17 -> handleAction(receiver as DeviceViewModel)
        // On API level 30 and above G3.c_2.j(view) runs first; a view without a content capture
        // session yields null.
        18 -> { val view = receiver as View; if (Build.VERSION.SDK_INT >= 30) G3.c_2.j(view); val session = view.contentCaptureSession; if (session == null) null else X3.e_2(13, session, view) }
        19 -> {
            val focusable = receiver as l1.v_2
            if (focusable.isFocused() || focusable.hasFocus()) focusable.clearFocus()
            else if (focusable.hasFocus()) { focusable.findFocus()?.clearFocus(); focusable.clearFocus() }
            Unit
        }
        20 -> (receiver as l1.v_2).w()
        21 -> { (receiver as N8.j_2).a.c(); Unit }
        22 -> { (receiver as ConfigWidgetActivity).finishSetup(); Unit }
        23 -> { (receiver as ConfigWidgetActivity).cancelSetup(); Unit }
        // True when the thread name begins, case-sensitively, with this prefix; kinds from 26 on
        // yield true off the main thread.
        24 -> Thread.currentThread().name.startsWith("Firebase Background Thread #", false)
        25 -> Thread.currentThread().name.startsWith("Firebase Blocking Thread #", false)
        else -> !Looper.getMainLooper().isCurrentThread
    }
}
