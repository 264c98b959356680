/*
 * Wraps many small coroutine bodies in one suspend function object and picks the body by an
 * integer kind. Each body reads its inputs from the captured first and second values and, for some
 * kinds, from the invocation argument. Callers build an instance with a kind and its captured
 * values and pass it wherever a suspend (Any?) -> Any? is expected; the casts run only inside
 * invoke, so a wrong value for a kind fails with ClassCastException when the block runs, not when
 * it is built. Kind 7 builds a kind-5 instance to apply an edit to a mutable preferences copy, and
 * kind 3 invokes another instance once per queued message. Kinds 1, 5, 6, 7, 8 and 10 return
 * computed values; the other kinds return Unit.
 */
package coroutine

import actions.ParameterKey
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.util.Log
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.action.h_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.repeatOnLifecycle
import callbacks.CallbackLambda
import com.bumptech.glide.d_2
import com.google.firebase.messaging.t_2
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.diagnostics.BaseNetworkStateViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.debug.menu.saveLogsFile
import com.ixleto.iot.presentation.profile.management.autoScrollBy
import com.ixleto.iot.presentation.profile.management.scrollStateOffset
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.settings.AppSettingsViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.dataStore.entities.EnumDataStoreEntity
import com.gardaria.core.utils.AppThemeMode
import constraints.ConstraintState
import constraints.NetworkRequestConstraintController
import counters.AtomicBox
import app.datastore.MultiTaskLambda
import events.ChannelSource
import app.voice.usecase.ConnectionEventChannel
import app.voice.usecase.StateKey
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import app.math.constants.KeyCodeMapper
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import observers.ObserverCallback
import observers.TrackerController
import overlay.OverlayView
import overlay.ScreenPoint
import policy.FramePolicy
import preferences.PreferenceKey
import preferences.PreferenceMap
import runtime.FrameClocks
import runtime.ScrollState
import scroll.Scrollable
import sessions.SessionManager
import storage.PreferenceStorage
import trackers.StateTracker
import app.user.UserFlowCollector
import utils.CoroutineUtils
import widget.FlowProcessor
import app.devicetest.flow.ServiceLocator
import app.devicetest.flow.WidgetAction
import app.devicetest.flow.WidgetId
import app.devicetest.flow.WidgetReceiver

/**
 * The role of first and second depends on kind; many kinds read only second, and the argument is
 * ignored by those that take their inputs from captured values.
 */
class CoroutineBlock(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves first null, so it only suits kinds that never read first.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    /**
     * Wraps a suspend transform as kind 5, the branch that edits a mutable copy of the incoming
     * preferences; kind 7 builds its update function this way.
     */
    constructor(block: suspend (Any?) -> Any?) : this(null, block, 5)

    @OptIn(InternalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(argument: Any?): Any? {
        // Any kind not matched below, including negative values, falls to the else branch, which
        // expects a ConnectionEventChannel in first.
        return when (kind) {
            // The argument is the consumer and second is the list; both go to d_2.j unchanged.
            0 -> {
                val consumer = argument as ItemReceiver
                val list = second as List<*>
                d_2.j(list, consumer)
                Unit
            }
            // Returns whatever the suspend lambda in first returns for the value held in second.
            1 -> {
                val lambda = first as suspend (Any?) -> Any?
                lambda.invoke((second as ValueHolder).value)
            }
            2 -> {
                val state = argument as ProcessorState
                val processor = second as StateProcessor
                StateProcessor.process(processor, state)
                Unit
            }
            // One invocation drains several messages: it starts with the pending count above zero
            // and runs the consumer once per decrement, so a count of 3 gives three consumer calls
            // before decrementAndGet reaches 0.
            3 -> {
                val actor = second as t_2
                // With a count of 0, the first decrementAndGet would give -1 and the != 0 test
                // would keep the loop going, so this check throws IllegalStateException instead.
                check(((actor.d as AtomicBox).value as AtomicInteger).get() > 0)
                // Handles queued messages until the pending count drops to zero.
                do {
                    Fd.H_2.m((actor.a as CoroutineScope).coroutineContext)
                    val consumer = actor.b as CoroutineBlock
                    val messages = actor.c as Hd.h_2
                    val message = messages.a()
                    consumer.invoke(message)
                } while (((actor.d as AtomicBox).value as AtomicInteger).decrementAndGet() != 0)
                Unit
            }
            // The early return is the exact negation of the loop condition, so an offset of zero,
            // or one pointing in a direction the owner cannot scroll, exits without scrolling.
            4 -> {
                val owner = first as Scrollable
                val scrollState = second as ScrollState
                if (scrollStateOffset(scrollState) == 0.0f
                    || (!(scrollStateOffset(scrollState) > 0.0f) || !owner.canScrollForward())
                    && (!(scrollStateOffset(scrollState) < 0.0f) || !owner.canScrollBackward())
                ) {
                    return Unit
                }
                while (scrollStateOffset(scrollState) > 0.0f && owner.canScrollForward()
                    || scrollStateOffset(scrollState) < 0.0f && owner.canScrollBackward()
                ) {
                    // The step is fixed and follows the offset's sign: an offset of 12 scrolls by
                    // 500 and an offset of -3 scrolls by -500, repeated until the loop condition
                    // fails.
                    val direction = if (scrollStateOffset(scrollState) > 0.0f) 500.0f else -500.0f
                    autoScrollBy(owner, direction)
                }
                Unit
            }
            // Returns the mutated copy, not the transform's own result, so the transform only has
            // to change the map it is given.
            5 -> {
                val mutable = (argument as PreferenceMap).toMutable()
                val transform = second as suspend (Any?) -> Any?
                transform.invoke(mutable)
                mutable
            }
            // A failed send, for example on a closed channel, becomes a closed ChannelResult
            // carrying the exception instead of being thrown.
            6 -> {
                val channel = second as SendChannel<Unit>
                val result = runCatching { channel.send(Unit) }
                if (result.isFailure) ChannelResult.closed<Unit>(result.exceptionOrNull()) else ChannelResult.success(Unit)
            }
            // The editing flag blocks nested edits: it is set before update and cleared in
            // finally, so a transform that throws still leaves the storage editable afterwards.
            7 -> {
                val storage = first as PreferenceStorage
                val markerFlag = storage.editing
                if (markerFlag.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                markerFlag.set(true)
                try {
                    // The second value is wrapped in TransformLambda and then in a kind-5 block,
                    // so update receives a function that copies the current preferences into a
                    // mutable map, applies the wrapped transform and returns that copy.
                    val transform = TransformLambda(second as (Any?) -> Any?, null, 7)
                    storage.dataStore.update(CoroutineBlock(transform)) as PreferenceMap
                } finally {
                    markerFlag.set(false)
                }
            }
            // Missing preferences and a missing key both give -1L, so a caller cannot tell an
            // absent entry from a stored -1.
            8 -> {
                val preferences = Id.p.r((first as PreferenceStorage).dataStore.data) as PreferenceMap?
                preferences?.get(second as PreferenceKey) ?: -1L
            }
            // The argument's collector is adapted through ProducerCollector mode 1, and the call
            // returns only after the source finishes collecting.
            9 -> {
                val collector = argument as Hd.w
                val source = second as Id.S_2
                val adapter = ProducerCollector(collector, 1)
                source.collect(adapter)
                Unit
            }
            // The result of Id.e0_2.k is returned; a new C_2 object is made on every invocation,
            // so repeated runs never share it.
            10 -> {
                val collector = argument as FlowCollector<Any?>
                val ref = kotlin.jvm.internal.C_2()
                val source = second as Jd.z_2
                Id.e0_2.k(source, Id.y_2(ref, collector, 3))
            }
            11 -> {
                val collector = argument as Hd.w
                val source = second as Jd.e_2
                source.d(collector)
                Unit
            }
            12 -> {
                val collector = argument as FlowCollector<Any?>
                val source = second as Jd.f_2
                source.i(collector)
                Unit
            }
            // Suspends until the upstream flow from first completes, sending each item to the
            // collector held in second.
            13 -> {
                val upstream = first as Flow<Any?>
                upstream.collect(second as Jd.x)
                Unit
            }
            // Forwards the invocation argument as one emission to the captured collector.
            14 -> {
                val collector = second as FlowCollector<Any?>
                collector.emit(argument)
                Unit
            }
            // The Uri may be null and is passed to saveLogsFile as is.
            15 -> {
                val context = first as Context
                val fileUri = second as Uri?
                saveLogsFile(context, fileUri)
                Unit
            }
            // The overlay is checked once per frame for as long as Fd.H_2.v(scope) stays true, and
            // it moves only when its anchor has moved on screen.
            16 -> {
                val scope = argument as CoroutineScope
                while (Fd.H_2.v(scope)) {
                    val point = ScreenPoint.CALLBACK
                    // Fails with ClassCastException when the context carries a frame policy.
                    if (coroutineContext[FramePolicy.KEY] != null) {
                        throw ClassCastException()
                    }
                    FrameClocks.frameClock(coroutineContext).withFrame(point)
                    val overlay = second as OverlayView
                    val position = overlay.screenLocation
                    val oldX = position[0]
                    val oldY = position[1]
                    // getLocationOnScreen overwrites the cached array in place, which is why the
                    // old coordinates are copied first; for example a cached (10, 20) and a new
                    // (10, 24) trigger updatePosition.
                    overlay.anchorView.getLocationOnScreen(position)
                    if (oldX != position[0] || oldY != position[1]) {
                        overlay.updatePosition()
                    }
                }
                Unit
            }
            // repeatOnLifecycle starts the block each time the owner reaches STARTED, cancels it
            // when the owner drops below STARTED, and returns only when the lifecycle is
            // destroyed; kinds 22 and 27 follow the same pattern.
            17 -> {
                val owner = first as LifecycleOwner
                owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, MultiTaskLambda(second as AccessControlViewModel, null, 4))
                Unit
            }
            // The session is removed before it is shut down, so a second call for the same widget
            // finds nothing and does nothing.
            18 -> {
                val manager = argument as SessionManager
                val key = CoroutineUtils.widgetKey((second as WidgetId).appWidgetId)
                val processor = manager.sessions.remove(key) as FlowProcessor?
                if (processor != null) {
                    processor.channel.close(null)
                    processor.running.set(false)
                    processor.job.cancel(null)
                }
                Unit
            }
            // Errors other than cancellation are logged rather than rethrown, so a failed widget
            // update does not fail the caller.
            19 -> {
                val context = first as Context
                val receiver = second as WidgetReceiver
                try {
                    ServiceLocator(context).update(receiver, receiver.glanceAppWidget)
                } catch (e: CancellationException) {
                    // Cancellation ends the update without logging.
                } catch (e: Throwable) {
                    Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
                }
                Unit
            }
            20 -> {
                val processor = first as FlowProcessor
                processor.send(WidgetAction(second as String))
                Unit
            }
            // Rebuilds the widget action's parameters from the intent, adds the checked state only
            // when that extra is present, then creates the named callback class through its
            // no-argument constructor and runs it.
            21 -> {
                val intent = first as Intent
                try {
                    val extras = intent.extras ?: throw IllegalArgumentException("The intent must have action parameters extras.")
                    val nestedBundle: BaseBundle = extras.getBundle("ActionCallbackBroadcastReceiver:parameters") ?: throw IllegalArgumentException("The intent must contain a parameters bundle using extra: ActionCallbackBroadcastReceiver:parameters")
                    val builder = KeyCodeMapper.mutableParameters()
                    for (key in nestedBundle.keySet()) {
                        builder.set(ParameterKey(key), nestedBundle.get(key))
                    }
                    if (extras.containsKey("android.widget.extra.CHECKED")) {
                        builder.set(h_2.a, extras.getBoolean("android.widget.extra.CHECKED"))
                    }
                    val callbackName = extras.getString("ActionCallbackBroadcastReceiver:callbackClass") ?: throw IllegalArgumentException("The intent must contain a work class name string using extra: ActionCallbackBroadcastReceiver:callbackClass")
                    // The presence check is separate because Bundle.getInt returns 0 for a missing
                    // key, which would look like a real widget id.
                    if (!intent.hasExtra("ActionCallbackBroadcastReceiver:appWidgetId")) {
                        throw IllegalArgumentException("To update the widget, the intent must contain the AppWidgetId integer using extra: ActionCallbackBroadcastReceiver:appWidgetId")
                    }
                    val widgetId = WidgetId(extras.getInt("ActionCallbackBroadcastReceiver:appWidgetId"))
                    val context = second as Context
                    val callbackClass = Class.forName(callbackName)
                    // A class that does not implement ActionCallback fails here, and one without a
                    // no-argument constructor fails in getDeclaredConstructor; both errors are
                    // caught and logged below.
                    check(ActionCallback::class.java.isAssignableFrom(callbackClass)) { "Provided class must implement ActionCallback." }
                    val constructor = callbackClass.getDeclaredConstructor()
                    val action = constructor.newInstance() as ActionCallback
                    action.onAction(context, widgetId, builder)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
                }
                Unit
            }
            22 -> {
                val owner = first as LifecycleOwner
                owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, MultiTaskLambda(second as HistoryViewModel, null, 7))
                Unit
            }
            // After the Fd.H_2.l call with 1000L, the branch logs the missing-callback message and
            // passes ConstraintState(7) to the collector, which must also be an Hd.v_2.
            23 -> {
                Fd.H_2.l(1000L)
                Logger.get().log(NetworkRequestConstraintController.TAG, "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
                val collector = second as Hd.w
                (collector as Hd.v_2).k(ConstraintState(7))
                Unit
            }
            // Writes the chosen theme mode into the settings data store entry.
            24 -> {
                val settingsViewModel = first as AppSettingsViewModel
                val theme: EnumDataStoreEntity<AppThemeMode> = settingsViewModel.dataStore.getTheme()
                theme.editValue(second as AppThemeMode)
                Unit
            }
            // Registration happens under the tracker's lock: the first listener reads the initial
            // state and starts tracking, and every newly added listener gets the current state at
            // once, so a second collector only receives the cached state.
            25 -> {
                val scope = argument as Hd.w
                val controller = second as TrackerController
                val observerCallback = ObserverCallback(controller, scope)
                val holder = controller.tracker
                synchronized(holder.lock) {
                    // If add reports false, neither the tracking start nor the initial onState
                    // delivery happens.
                    if (holder.listeners.add(observerCallback)) {
                        if (holder.listeners.size == 1) {
                            holder.state = holder.readState()
                            Logger.get().log(StateTracker.TAG, "${holder.javaClass.simpleName}: initial state = ${holder.state}")
                            holder.startTracking()
                        }
                        observerCallback.onState(holder.state)
                    }
                }
                // Suspends until the scope closes, and then the CallbackLambda built from the
                // controller and this observer runs.
                CoroutineUtils.awaitClose(scope, CallbackLambda(3, second as TrackerController, observerCallback))
                Unit
            }
            // Converts the device state LiveData to a flow and collects it into UserFlowCollector
            // mode 2 until the flow ends or the coroutine is cancelled.
            26 -> {
                val deviceViewModel = first as DeviceViewModel
                val userViewModel = second as UserViewModel
                val flow = deviceViewModel.getDeviceStateLive().asFlow()
                val adapter = UserFlowCollector(userViewModel, 2)
                flow.collect(adapter)
                Unit
            }
            27 -> {
                val owner = first as LifecycleOwner
                owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, MultiTaskLambda(second as DeviceViewModel, null, 9))
                Unit
            }
            // Emits the map into _mapLink and may suspend, depending on that flow's buffer.
            28 -> {
                val viewModel = first as BaseNetworkStateViewModel
                viewModel._mapLink.emit(second as LinkedHashMap<*, *>)
                Unit
            }
            else -> {
                // The source from first must be a ConnectionEventChannel, and second must be a
                // StateKey.
                val source = first as ChannelSource
                (source as ConnectionEventChannel).emitEvent(second as StateKey)
                Unit
            }
        }
    }
}
