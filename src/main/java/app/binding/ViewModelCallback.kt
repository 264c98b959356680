/*
 * Adapts one Function1 object to many different callbacks. caseIndex, fixed at construction,
 * decides which type p1 and receiver are cast to and which method runs. Cases 0 to 9 pass their
 * single argument to a view model or callback method and return Unit. Case 10 starts or ends a
 * chat session; ending it launches one job per pending key first. Every other index, including any
 * value above 28, passes a ComposeOffset's packedValue to FlowStateKt.applyOffset and returns its
 * result.
 */
package app.binding

import coroutines.Coroutines
import coroutines.ErrorCallback
import layout.ItemScope
import app.voice.usecase.DurationEvent
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.data.model.AttachmentFileItem
import kotlin.jvm.internal.o_2
import app.ui.callbacks.LauncherResultCallback
import geometry.ComposeOffset
import flow.FlowStateKt
import chat.ChatController
import chat.ChatJob

/**
 * Only caseIndex is kept by this class, and it alone picks the branch in invoke; the other
 * constructor arguments go straight to o_2 in a reordered sequence.
 */
class ViewModelCallback(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val caseIndex: Int) : o_2(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {

    /**
     * Each branch casts p1, and receiver where used, to the types its target needs. A mismatch
     * throws ClassCastException before the target runs.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                (p1 as kotlin.String).let { (receiver as AddAuthViewModel).updatePhoneLogin(it) }
                return kotlin.Unit
            }
            1 -> {
                (p1 as kotlin.String).let { (receiver as AddAuthViewModel).updateEmailLogin(it) }
                return kotlin.Unit
            }
            2 -> {
                (p1 as kotlin.String).let { (receiver as SignInViewModel).updatePhoneLogin(it) }
                return kotlin.Unit
            }
            3 -> {
                (p1 as kotlin.String).let { (receiver as SignInViewModel).updateEmailLogin(it) }
                return kotlin.Unit
            }
            4 -> {
                (p1 as kotlin.String).let { (receiver as ChatViewModel).setNewTextMessage(it) }
                return kotlin.Unit
            }
            5 -> {
                (p1 as AttachmentFileItem).let { (receiver as ChatViewModel).removeItem(it) }
                return kotlin.Unit
            }
            6 -> {
                (p1 as kotlin.String).let { (receiver as LauncherResultCallback).onResult(it) }
                return kotlin.Unit
            }
            7 -> {
                (p1 as Array<kotlin.String>).let { (receiver as LauncherResultCallback).onResults(it) }
                return kotlin.Unit
            }
            // p1 is cast to a nullable Throwable, so a null argument reaches onError as null
            // instead of failing the cast.
            8 -> {
                (p1 as Throwable?).let { (receiver as ErrorCallback).onError(it) }
                return kotlin.Unit
            }
            9 -> {
                (p1 as kotlin.Boolean).let { (receiver as DeviceVoiceViewModel).changeVoiceover(it) }
                return kotlin.Unit
            }
            // true only starts a session. false launches a ChatJob for each key still in slots,
            // but only while job is non-null, and then clears slots and ends the session.
            10 -> {
                val enabled = p1 as Boolean
                val recomposer = receiver as ChatController
                if (enabled) {
                    recomposer.startSession()
                } else {
                    val slotTable = recomposer.slots
                    // Launch a job for every element still in the set before the set is cleared
                    if (recomposer.job != null) {
                        // keys and controlWords are read together: byte j of control word i
                        // belongs to keys[i * 8 + j], so word 2, byte 3 pairs with keys[19].
                        val keys = slotTable.keys
                        val gs = slotTable.controlWords
                        var i = 0
                        // last is controlWords.size - 2, so the scan stops one word short of the
                        // array's end. With fewer than two words, last is negative and no key is
                        // visited.
                        val last = gs.size - 2
                        if (last >= 0) {
                            while (true) {
                                var g = gs[i]
                                // A word's bytes are read one by one only when this masked value
                                // differs from the constant. Otherwise the whole word is passed
                                // over without touching keys.
                                if ((g.inv() shl 7) and g and -9187201950435737472L.inv().inv() != -9187201950435737472L) {
                                    // m is how many bytes are read from this word. For i below
                                    // last, i - last is negative, its inv() is non-negative and
                                    // ushr 31 gives 0, so m = 8. At i == last, inv() of 0 is -1,
                                    // ushr 31 gives 1, so m = 7.
                                    val m = 8 - (i - last).inv().ushr(31)
                                    var j = 0
                                    while (j < m) {
                                        // Infix and binds tighter than <, so this compares only
                                        // the current low byte. Values 0 to 127 launch that slot's
                                        // key; 128 to 255 skip it. The shift then moves the next
                                        // byte down.
                                        if (g and 255L < 128L) {
                                            // Every launched key must be a DurationEvent. Any
                                            // other key throws here, before slots is cleared or
                                            // the session is ended.
                                            val k = keys[(i shl 3) + j] as DurationEvent
                                            Coroutines.launch(
                                                recomposer.scope(),
                                                null,
                                                null,
                                                ChatJob(recomposer, k, null, 0),
                                                3,
                                            )
                                        }
                                        g = g shr 8
                                        j++
                                    }
                                    // m is 7 only at i == last, so this break ends the scan there;
                                    // otherwise the check below ends it.
                                    if (m != 8) break
                                }
                                if (i == last) break
                                i++
                            }
                        }
                    }
                    // Runs whether or not job was null, so without a job the keys are dropped
                    // without being launched.
                    slotTable.clear()
                    recomposer.endSession()
                }
                return kotlin.Unit
            }
            11 -> {
                // Cases 11 through 28 and else are identical. Each returns applyOffset's result
                // rather than Unit, so every caseIndex above 10 behaves the same.
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            12 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            13 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            14 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            15 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            16 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            17 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            18 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            19 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            20 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            21 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            22 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            23 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            24 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            25 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            26 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            27 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            28 -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
            else -> {
                val offset = p1 as ComposeOffset
                return FlowStateKt.applyOffset(receiver as ItemScope, offset.packedValue)
            }
        }
    }
}
