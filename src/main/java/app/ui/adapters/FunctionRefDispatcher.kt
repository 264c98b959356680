/*
 * Acts as a bound function reference that calls one of ten functions, chosen by j, on the receiver
 * it was built with. The constructor passes arity, flags, owner, receiver, name and signature to
 * the superclass in that order. invoke casts the receiver and both arguments separately in each
 * branch. Branches 1, 2 and 8 and the last branch return their call's own result; the others
 * return Unit. Branch 5 runs a focus-change handler on a bound node.
 */
package app.ui.adapters

import com.gardaria.core.api.ApiService
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.DeviceLayoutItem

import paging.list.L

import k1.m0_2

import kotlin.coroutines.Continuation

// Bound function reference adapter; [j] selects the function called on the bound receiver.
class FunctionRefDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val j: Int,
) : kotlin.jvm.internal.o_2(arity, flags, owner, receiver, name, signature), Function2<Any?, Any?, Any?> {

    /**
     * Any j outside 0 to 8 runs the credential-error branch. Branches 0 and 7 make the same call,
     * as do branches 3 and 4.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (j) {
        0 -> {
            (receiver as ConfigCustomViewModel).selectItem(p1 as String, p2 as String)
            Unit
        }
        // Returns the call's result as is, with p2 passed through as its continuation.
        1 -> {
            (receiver as ApiService).downloadZipFile(p1 as String, p2 as Continuation<*>)
        }
        2 -> {
            (receiver as ApiService).getFileSize(p1 as String, p2 as Continuation<*>)
        }
        3 -> {
            (receiver as DeviceViewModel).handleDragAndDropResult(
                p1 as DeviceLayoutItem, p2 as String,
            )
            Unit
        }
        4 -> {
            (receiver as DeviceViewModel).handleDragAndDropResult(
                p1 as DeviceLayoutItem, p2 as String,
            )
            Unit
        }
        5 -> {
            // Focus change handler of the bound node.
            val prevEvent = p1 as R0.v_2
            val currentEvent = p2 as R0.v_2
            val target = receiver as X.G_2
            // Does nothing unless target.n is set and the focus state has actually changed, so
            // repeated events with the same state are ignored.
            if (target.n) {
                val focused = currentEvent.isFocused
                if (focused != prevEvent.isFocused) {
                    // When r is set, it receives the new focus state before any other step runs.
                    target.r?.invoke(focused)
                    if (focused) {
                        Fd.H_2.A(target.u0(), null, null, Ec.b_2(target, null, 11), 3)
                        val holder = kotlin.jvm.internal.G_2(0)
                        k1.f_2.t(target, D2.b_2(6, holder, target))
                        // If holder.a is still null after k1.f_2.t returns, a() is skipped and t
                        // is set to null.
                        val handle = holder.a as L?
                        handle?.a()
                        // The handle kept here is the one whose b() runs when focus is lost, so
                        // each focus gain is paired with at most one release.
                        target.t = handle
                        val node: m0_2? = target.u
                        // u is passed on only when it is non-null and its O0().n is true.
                        if (node != null && node.O0().n) {
                            target.K0()?.G0(target.u)
                        }
                    } else {
                        // Releases the handle stored on focus gain and clears it, then passes null
                        // to G0.
                        target.t?.b()
                        target.t = null
                        target.K0()?.G0(null)
                    }
                    // Runs on every state change, both gain and loss.
                    k1.f_2.o(target)
                    val source = target.q
                    if (source != null) {
                        if (focused) {
                            // A value still held in s is first sent wrapped in b0.g_2 and then
                            // cleared, so at most one b0.f_2 value is outstanding at a time.
                            val previous = target.s
                            if (previous != null) {
                                target.J0(source, b0.g_2(previous))
                                target.s = null
                            }
                            // A new b0.f_2 value is sent and kept in s, so the matching b0.g_2 can
                            // be sent when focus is lost.
                            val focus = b0.f_2()
                            target.J0(source, focus)
                            target.s = focus
                        } else {
                            val previous = target.s
                            if (previous != null) {
                                target.J0(source, b0.g_2(previous))
                                target.s = null
                            }
                        }
                    }
                }
            }
            Unit
        }
        6 -> {
            (receiver as MapViewModel).loadPreview(
                (p1 as Number).toLong(), p2 as Boolean,
            )
            Unit
        }
        7 -> {
            (receiver as ConfigCustomViewModel)
                .selectItem(p1 as String, p2 as String)
            Unit
        }
        8 -> {
            // Returns whatever the static g returns for the receiver and the two arguments.
            l1.v_2.g(receiver as l1.v_2, p1 as R0.d_2, p2 as S0.c_2)
        }
        else -> {
            // Maps a credential error type to an error with the matching code.
            val requestToken = p1 as String?
            val data = p2 as String?
            receiver as t2.a
            // A null or unrecognized type falls to code 4. For example, GET_INTERRUPTED passes
            // data with 2 to o2.a. The receiver cast above only checks the receiver's type.
            when (requestToken) {
                "GET_CANCELED_TAG" -> o2.a(data, 0)
                "GET_INTERRUPTED" -> o2.a(data, 2)
                "GET_NO_CREDENTIALS" -> o2.a(data, 6)
                else -> o2.a(data, 4)
            }
        }
    }
}
