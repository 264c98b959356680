/*
 * Packs many unrelated zero-argument bodies into one Function0. `invoke` switches on the integer
 * `kind` fixed at construction and casts `target` to the type that body expects, so a mismatched
 * pair fails with ClassCastException. Branches range from reading a field of `target`, to
 * disposing or invalidating something, to updating shared state under a lock. Branches 7 and 27
 * walk a grouped metadata array in which each Long covers eight slots, one byte per slot, and they
 * act only on slots whose byte is below 128.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.layout.b_2
import app.animation.core.ContextUtils
import app.animation.core.PollingState
import app.coroutine.FileCacheRegistry
import app.devicetest.flow.ApiKeys
import app.devicetest.flow.FlowHolder
import app.devicetest.flow.ServiceLocator
import channels.ChannelSource
import channels.ChannelUtils
import collections.VectorList
import com.yandex.authsdk.internal.ChromeTabLoginActivity
import coroutines.CoroutineScope
import coroutines.Coroutines
import coroutines.Disposable
import geometry.DataHolder
import geometry.PackedLong
import holders.ViewHolder
import items.ItemHolder
import items.ResultItem
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import layout.ChildEntry
import layout.StateProvider
import measure.Measurable
import measure.Placeable
import node.NodeParent
import node.NodeUtils
import nodes.DelegatableNode
import painter.DrawablePainter
import popup.OverlayView
import scroll.ScrollOperation
import scrolling.ScrollState
import snapshots.ObserverEntry
import snapshots.SnapshotBatch
import state.ComposerState
import text.GradientTextSpan
import session.coroutine.FrameTicker
import widgets.Bounds
import widgets.BoundsSnapshot
import widgets.CallbackHolder
import widgets.ChatController
import widgets.DefaultPosition
import widgets.FrameTickBlock
import widgets.ListenerHolder
import widgets.SelectionState

// One lambda class shared by several small bodies; `kind` selects the body to run on `target`.
class SwitchLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Wraps an arbitrary function with kind 9, so `invoke` just calls it and returns its result.
     */
    constructor(function: Function0<*>) : this(function, 9)

    /**
     * Each branch returns its own value as Any?. Branches that only cause effects return Unit, and
     * branches 15 and 16 return true after running their callback.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> ((target as ViewHolder).view as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        1 -> BaseInputConnection((target as InputHost).view, false)
        // Removes the entry keyed by the file's absolute path while holding
        // FileCacheRegistry.lock.
        2 -> { synchronized(FileCacheRegistry.lock) { FileCacheRegistry.cache.remove((target as File).absolutePath) }; Unit }
        3 -> (target as Disposable).dispose()
        // Sets the result before finishing, so the caller receives RESULT_CANCELED.
        4 -> { val activity = target as ChromeTabLoginActivity; activity.setResult(Activity.RESULT_CANCELED); activity.finish() }
        5 -> {
            val span = target as GradientTextSpan
            val state = span.progressState
            // Yields null when the packed value equals this constant or is unspecified; only
            // otherwise is it resolved against the span's text style.
            if (state.value.packed == 9205357640488583168L || PackedLong.isUnspecified(state.value.packed)) null else span.textStyle.resolve(state.value.packed)
        }
        6 -> {
            val state = target as ComposerState
            val provider = state.provider
            // A null value breaks a precondition and throws IllegalArgumentException before the
            // provider is consulted.
            val value = state.value ?: throw IllegalArgumentException("Value should be initialized")
            provider.compute(state, value)
        }
        7 -> {
            val batch = target as SnapshotBatch
            // Repeats whole passes until hasPendingChanges reports nothing left, so changes that
            // arrive while callbacks run are handled by a later pass.
            do {
                synchronized(batch.lock) {
                    // The running flag is checked and set under the lock and cleared in `finally`,
                    // so a nested `invoke` cannot start a second pass. The flag is reset even when
                    // a callback throws.
                    if (!batch.running) {
                        batch.running = true
                        try {
                            val obs = batch.observers
                            val es = obs.elements; val n = obs.size
                            for (i in 0 until n) {
                                val entry = es[i] as ObserverEntry
                                val objs = entry.objects
                                val cb = entry.callback
                                val els = objs.values; val meta = objs.metadata
                                // `lx` is the index of the last group scanned; a metadata array
                                // shorter than two leaves nothing to visit.
                                val lx = meta.size - 2
                                if (lx >= 0) {
                                    for (x in 0..lx) {
                                        var jx = meta[x]
                                        // Groups that match this mask test are skipped without
                                        // looking at their bytes.
                                        if ((((jx.inv() shl 7) and jx) and -9187201950435737472L) != -9187201950435737472L) {
                                            // `limit` is 8 for every group before the last and 7
                                            // for the last. With lx = 3 and x = 3, (x - lx).inv()
                                            // is -1, and shifting its top bit down gives 1.
                                            val limit = 8 - ((x - lx).inv() ushr 31)
                                            for (j in 0 until limit) {
                                                // A low byte below 128 marks the slot to visit. The
                                                // slot index is group * 8 + j, so x = 2, j = 5 reads
                                                // element 21.
                                                if ((jx and 0xffL) < 128L) cb(els[(x shl 3) + j])
                                                jx = jx shr 8
                                            }
                                            if (limit != 8) break
                                        }
                                        if (x == lx) break
                                    }
                                }
                                // Called once the scan of this entry's set has finished.
                                objs.trim()
                            }
                        } finally { batch.running = false }
                    }
                }
            } while (SnapshotBatch.hasPendingChanges(batch))
            Unit
        }
        8 -> {
            val v = target as OverlayView
            // Returns true only when the overlay has an attached node and a non-null popup content
            // size; a detached or missing node gives false.
            val coordinates = OverlayView.nodeOf(v)?.takeIf { it.isAttached() }
            coordinates != null && v.getPopupContentSize_bOM6tXw() != null
        }
        9 -> (target as Function0<*>).invoke()
        10 -> { (target as FlowHolder).state.value; Unit }
        11 -> {
            val locator = target as ServiceLocator
            synchronized(ServiceLocator.lock) {
                // Under ServiceLocator.lock, creates the shared instance on the first call from
                // the locator's context and the first API key, then returns the stored instance on
                // later calls.
                ServiceLocator.instance ?: ServiceLocator.factory.create(locator.context, ApiKeys.keys[0]).also { ServiceLocator.instance = it }
            }
        }
        12 -> { (target as DelegatableNode).invalidate(); Unit }
        13 -> ContextUtils.fromContext((target as CoroutineScope).coroutineContext)
        14 -> {
            val polling = target as PollingState
            val store = polling.store
            // With no store the value falls back to 0; otherwise the store's current number is
            // converted to Long.
            polling.value = if (store != null) (store.valueState.value as Number).toLong() else 0L
            Unit
        }
        15 -> { (target as ChatController).onSend.invoke(); true }
        16 -> { (target as CallbackHolder).callback?.invoke(); true }
        17 -> DelegatableNode.attach((target as ListenerHolder).listener)
        18 -> {
            val selection = target as SelectionState
            val bounds = NodeUtils.findBounds(selection, DefaultPosition.origin) as Bounds?
            selection.bounds = bounds
            // The snapshot copies the four edges, and a missing bounds clears both fields
            // together.
            selection.snapshot = if (bounds != null) BoundsSnapshot(bounds.left, bounds.top, bounds.right, bounds.bottom) else null
            Unit
        }
        19 -> {
            val scroll = target as ScrollState
            val index = scroll.index
            val counter = scroll.counter
            // Advances the counter by one only while it still equals this state's index, so a
            // second call after the bump does nothing.
            if (index == counter.read()) {
                counter.write(counter.read() + 1)
            }
            Unit
        }
        20 -> ChannelUtils.unwrap((target as ChannelSource).get()) as ResultItem
        21 -> (target as ItemHolder).item
        22 -> {
            val fp = target as FrameTicker
            val nowNs = System.nanoTime()
            val elapsed = Ref.LongRef(); val periodNs = Ref.LongRef()
            synchronized(fp.lock) {
                elapsed.element = nowNs - fp.startTime
                // Start time and frame rate are read together under the lock. The period is whole
                // nanoseconds per frame, so a rate of 60 gives 16_666_666.
                periodNs.element = 1_000_000_000L / fp.frameRate
            }
            // The launched block receives the elapsed time, the period, the ticker and the same
            // `nowNs` sample, and runs on the ticker's scope.
            Coroutines.launch(fp.scope, null, null, FrameTickBlock(elapsed, periodNs, fp, nowNs, null), 3)
            Unit
        }
        23 -> (target as Measurable).size
        24 -> (target as Placeable).measuredSize()
        25 -> {
            // Draw invalidation happens only when `j` is set.
            val node = (target as b_2).j
            if (node != null) {
                NodeUtils.invalidateDraw(node)
            }
            Unit
        }
        // Reads the third element; a list shorter than three throws.
        26 -> (target as List<*>)[2] as Int
        27 -> {
            val layoutState = (target as StateProvider).provide()
            val node = layoutState.node
            val childCount = (node.children() as VectorList).vector.size
            // Work is done only when the child count recorded in the layout state differs from the
            // node's current child count.
            if (layoutState.knownChildCount != childCount) {
                val entries = layoutState.entries
                val vals = entries.values; val meta = entries.metadata
                val lx = meta.size - 2
                if (lx >= 0) {
                    for (x in 0..lx) {
                        var jx = meta[x]
                        if ((((jx.inv() shl 7) and jx) and -9187201950435737472L) != -9187201950435737472L) {
                            val limit = 8 - ((x - lx).inv() ushr 31)
                            for (j in 0 until limit) {
                                // Uses the same group scan as branch 7, but marks each visited
                                // child entry dirty instead of invoking a callback.
                                if ((0xffL and jx) < 128L) (vals[(x shl 3) + j] as ChildEntry).dirty = true
                                jx = jx shr 8
                            }
                            if (limit != 8) break
                        }
                        if (x == lx) break
                    }
                }
                // Skips the remeasure request when a measure is already pending.
                if (!node.isMeasurePending()) {
                    NodeParent.requestRemeasure(node, false, 7)
                }
            }
            Unit
        }
        28 -> ScrollOperation(target as DrawablePainter, 1)
        else -> target as DataHolder
    }
}
