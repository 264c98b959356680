/*
 * Packs many separate suspend lambdas into one class, and a branch number fixed at construction
 * picks which body runs. create copies the branch and receiver into a fresh instance. invoke
 * starts that instance through invokeSuspend, which dispatches on branch. Each body is a small
 * state machine: label 0 starts it, state is set to the next label before each suspending call,
 * and a later resumption re-enters invokeSuspend with the result to continue after that call. The
 * receiver field holds the object each body works on and is cast to the type that body expects, so
 * a mismatched receiver throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalComposeApi::class)

package app.coroutines

import android.util.Log
import android.widget.Magnifier
import android.widget.Toast
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withResumed
import com.google.crypto.tink.internal.K
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.recipes.search.SearchRecipesViewModel
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreenKt
import com.gardaria.core.AppConfigKt
import com.gardaria.core.api.commands.CmdVideoStreamPing
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.voice.ExtKt
import com.gardaria.core.domain.voice.VoiceFailure
import com.gardaria.core.domain.voice.entity.VoiceTemperamentKt
import com.gardaria.core.ext.PressGestureScopeImpl
import com.gardaria.core.presentation.rtmpview.RTMPStream
import com.gardaria.core.widgets.searchView.SearchState
import com.yandex.authsdk.internal.ChromeTabLoginActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.E_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import notifications.TemperamentFailureBlock

class SuspendBlock : SuspendLambda, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Chooses which body invokeSuspend runs; it never changes after construction and create passes
     * it on unchanged, so every copy runs the same body.
     */
    val branch: Int
    /**
     * Holds the object the body operates on. Branch 13 takes it from create's value argument and
     * writes the scope back into it before each suspension.
     */
    var receiver: Any? = null

    // Resume label; branches 5 and 6 keep the toast message resource here instead.
    var state: Int = 0

    /**
     * The only constructor that yields branch 13. Receiver stays null here until create assigns
     * the scope to it.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        branch = 13
    }

    /**
     * Used by create for branches 5 and 6. messageRes is stored in state, and those bodies never
     * suspend, so state is never overwritten as a label.
     */
    constructor(viewModel: ViewModel, messageRes: Int, completion: Continuation<Any?>?, branch: Int) : super(2, completion) {
        this.branch = branch
        receiver = viewModel
        state = messageRes
    }

    /**
     * General constructor for every branch except 13. The arity is fixed at 2 to match the
     * scope-and-continuation signature.
     */
    constructor(receiver: Any?, completion: Continuation<Any?>?, branch: Int) : super(2, completion) {
        this.branch = branch
        this.receiver = receiver
    }

    /**
     * Returns a fresh instance for each start so labels and receiver from an earlier run cannot
     * leak into a new one. The value argument is used only by branch 13, where it becomes the
     * receiver; every other branch keeps its existing receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (branch) {
            5, 6 -> SuspendBlock(receiver as ViewModel, state, continuation, branch)
            13 -> SuspendBlock(2, continuation).also { it.receiver = value }
            else -> SuspendBlock(receiver, continuation, branch)
        }
    }

    /**
     * Builds a new block bound to the scope and runs its first step synchronously. Branches 5 and
     * 6 report Unit. Every other branch returns exactly what invokeSuspend returns, which may be
     * COROUTINE_SUSPENDED, so the caller must then wait for resumption.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        val block = create(scope, completion) as SuspendBlock
        return when (branch) {
            5, 6 -> {
                block.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> block.invokeSuspend(Result.success(Unit))
        }
    }

    // Runs a suspending call with this block as its continuation; returns COROUTINE_SUSPENDED or the call's result.
    private fun callSuspend(call: suspend () -> Any?): Any? = call.startCoroutineUninterceptedOrReturn(this)

    // Checks that the block was suspended at label 1 and rethrows a failed result.
    private fun resumed(result: Result<Any?>): Any? {
        // Only label 1 is a valid resume point for the bodies that use this helper; any other
        // nonzero state means the machine was resumed out of order.
        if (state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        return result.getOrThrow()
    }

    /**
     * Bodies share one shape. At label 0 they rethrow a failed input result, set state, and make
     * the call, returning COROUTINE_SUSPENDED if it suspended. On resumption, state is nonzero, so
     * the call is skipped and execution continues after it with the delivered result.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (branch) {
            0 -> {
                val activity = receiver as ChromeTabLoginActivity
                // A nonzero state means withResumed already ran and resumed here, so only its
                // result needs checking.
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    state = 1
                    // Finishes the activity with result code 0 once it is resumed.
                    if (callSuspend {
                            activity.lifecycle.withResumed {
                                activity.setResult(0)
                                activity.finish()
                            }
                        } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Returns the contents of the first Preferences emitted by the data flow as a map. If
            // the flow completes without emitting, firstOrNull yields null and an empty map is
            // returned instead.
            1 -> {
                val value: Any?
                if (state != 0) value = resumed(result) else {
                    result.getOrThrow()
                    val data = (receiver as I7.a).d.data
                    state = 1
                    value = callSuspend { data.firstOrNull() }
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Both paths converge here: a direct return on the first pass, or the resumed
                // result after suspension.
                val preferences = value as Preferences?
                return preferences?.asMap() ?: emptyMap<Preferences.Key<*>, Any>()
            }

            // Collects the flow to completion and returns Unit only once collection ends; for a
            // flow that never completes, this body stays suspended until cancelled.
            2 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val flow = receiver as Id.u
                    state = 1
                    if (callSuspend { flow.collect(Jd.t_2.a) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Counts a millisecond value down by 1000 per delay of one second until it reads
            // exactly 0. Starting at 3000, it takes three delays: 3000 to 2000, 2000 to 1000, then
            // 1000 to 0, and the loop exits.
            3 -> {
                val bar = receiver as z0.b0_2
                if (state != 0) {
                    resumed(result)
                    // When the delay suspended, the in-loop decrement after it was skipped, so it
                    // is applied here before the loop test runs again.
                    TortaRoScreenKt.`Progress$lambda$51`(bar, TortaRoScreenKt.`Progress$lambda$50`(bar) - 1000)
                } else result.getOrThrow()
                while (TortaRoScreenKt.`Progress$lambda$50`(bar) != 0L) {
                    this.state = 1
                    if (callSuspend { delay(1000L) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    TortaRoScreenKt.`Progress$lambda$51`(bar, TortaRoScreenKt.`Progress$lambda$50`(bar) - 1000)
                }
                return Unit
            }

            // Starts a session. An Hd.r_2 exception, whether thrown during the first call or
            // delivered on resumption, is logged instead of propagated, and the body then returns
            // Log.e's Int rather than Unit. Any other exception still propagates.
            4 -> {
                val failure: Hd.r_2
                if (state != 0) {
                    if (state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    try {
                        result.getOrThrow()
                        return Unit
                    } catch (e: Hd.r_2) {
                        failure = e
                    }
                } else {
                    result.getOrThrow()
                    val service = receiver as P2.c0_2
                    val session = P2.d_2(service.b)
                    try {
                        state = 1
                        return if (callSuspend { P2.c0_2.a(service, session) } === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                    } catch (e: Hd.r_2) {
                        failure = e
                    }
                }
                // Reached only from the two catch blocks; failure is always assigned before this
                // line.
                return Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", failure)
            }

            // Shows a long toast using the string resource kept in state. The body never suspends,
            // so it completes in a single step.
            5 -> {
                result.getOrThrow()
                Toast.makeText((receiver as AddAuthViewModel).context, state, Toast.LENGTH_LONG).show()
                return Unit
            }

            6 -> {
                result.getOrThrow()
                Toast.makeText((receiver as SignInViewModel).context, state, Toast.LENGTH_LONG).show()
                return Unit
            }

            // Runs loadAclState and then loadContacts strictly in order. Label 1 means the first
            // call finished and the second must start. Label 2 means both are done.
            7 -> {
                val model = receiver as AccessControlViewModel
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        result.getOrThrow()
                        return Unit
                    }
                    // Falls through to the second call after the first one resumed successfully.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    state = 1
                    if (callSuspend { model.loadAclState() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                state = 2
                return if (callSuspend { model.loadContacts() } === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }

            // Makes a single suspending call on the node and finishes with Unit once it returns or
            // resumes.
            8 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val node = receiver as W.b0_2
                    state = 1
                    if (callSuspend { W.b0_2.s(node) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Waits for a timeout computed from the node, then calls its optional callback H. A
            // null H skips the call.
            9 -> {
                val node = receiver as X.B_2
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val timeout = (k1.f_2.i(node, l1.k0_2.s) as app.work.P0_2).b()
                    state = 1
                    if (callSuspend { delay(timeout) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Runs after the delay on both paths, whether the delay returned directly or
                // resumed.
                node.H?.invoke()
                return Unit
            }

            // Collects the interactions flow with a collector that shares three freshly built
            // holders. New holders are made on each start, so no state carries over between runs.
            10 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val first = E_2()
                    val second = E_2()
                    val third = E_2()
                    val node = receiver as X.C_2
                    val interactions = (node.o as b0.l_2).a_2
                    val collector = Jd.j_2(first, second, third, node, 1)
                    state = 1
                    if (callSuspend { Id.e0_2.k(interactions, collector) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            11 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val node = receiver as X.G_2
                    state = 1
                    if (callSuspend { o3.l_2.e(node, null) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            12 -> {
                val node = receiver as X.Y_2
                // Label 1 resumes straight into the loop, label 2 after a frame.
                var awaitDraw = true
                if (state != 0) {
                    if (state == 1) {
                        result.getOrThrow()
                        awaitDraw = false
                    } else {
                        if (state != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        result.getOrThrow()
                        val magnifier = node.t
                        if (magnifier != null) (magnifier.b as Magnifier).update()
                    }
                } else result.getOrThrow()
                if (awaitDraw) {
                    // When node.y is null, this initial wait is skipped and the loop starts at
                    // once.
                    val signals = node.y
                    if (signals != null) {
                        state = 1
                        if (callSuspend { signals.a() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                // Alternates between two steps. If a magnifier is attached, it waits one frame and
                // updates it. If signals exist, it waits for the next one. The loop is left only
                // through a break on suspension, so the body never finishes with Unit.
                while (true) {
                    if (node.t != null) {
                        val onFrame = X.o_2.f
                        state = 2
                        // Breaking leaves state at 2, so the resumed call takes the label-2 path,
                        // updates the magnifier, and then re-enters the loop.
                        if (callSuspend { context.monotonicFrameClock.withFrameNanos(K0.q_2(onFrame, 2)) } === COROUTINE_SUSPENDED) break
                        val magnifier = node.t
                        if (magnifier != null) (magnifier.b as Magnifier).update()
                    }
                    val signals = node.y
                    if (signals != null) {
                        state = 1
                        if (callSuspend { signals.a() } === COROUTINE_SUSPENDED) break
                    }
                }
                // Reached only through a break, which happens after a call suspended, so
                // COROUTINE_SUSPENDED is the correct return value here.
                return COROUTINE_SUSPENDED
            }

            // Waits for one frame after another for as long as the scope is active, and returns
            // Unit once the loop test sees the scope inactive.
            13 -> {
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    scope = receiver as CoroutineScope
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    scope = receiver as CoroutineScope
                }
                while (scope.coroutineContext.isActive) {
                    val onFrame = Z.d_2.h
                    // Stores the scope back in receiver so the resume path can read it again after
                    // suspension.
                    receiver = scope
                    state = 1
                    if (callSuspend { context.monotonicFrameClock.withFrameNanos(onFrame) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Unlike most bodies, this one returns the coroutineScope result itself, both directly
            // and through resumed, instead of Unit.
            14 -> {
                if (state != 0) return resumed(result)
                result.getOrThrow()
                val channel = (receiver as Z.f0_2).f as Hd.h_2
                state = 1
                return callSuspend { coroutineScope(X.a(channel, null, 7) as suspend CoroutineScope.() -> Any?) }
            }

            15 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val task = receiver as W.c_2
                    state = 1
                    // Invokes the task with this block as its continuation directly, without
                    // callSuspend, so the task resumes this machine itself.
                    if (task.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Loads the next page of history through the repository held by the view model.
            16 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val repository = (receiver as HistoryViewModel).historyRepository
                    state = 1
                    if (callSuspend { repository.loadNextPage() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Waits 5 seconds, then cancels the running job if the LiveData has no active
            // observers. If observers are active, the job is left running.
            17 -> {
                val runner = receiver as K
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    state = 1
                    if (callSuspend { delay(5000L) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Cancels the running job when nobody observes the live data any more.
                if (!(runner.a_2 as LiveData<*>).hasActiveObservers()) {
                    val job = runner.e as Fd.F0_2?
                    job?.cancel(null)
                    // Clears the reference after cancelling so later code sees that no job is
                    // held.
                    runner.e = null
                }
                return Unit
            }

            18 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val impl = receiver as PressGestureScopeImpl
                    state = 1
                    if (callSuspend { impl.reset() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Sets state straight to 2 and accepts either 1 or 2 on resumption; both labels lead
            // to the same Unit return.
            19 -> {
                val node = receiver as e1.I_2
                if (state != 0) {
                    if (state != 1 && state != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val handler = node.q
                    state = 2
                    if (callSuspend { with(handler) { node.invoke() } } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Waits 300 ms and then runs R0.s_2.b on the receiver.
            20 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    this.state = 1
                    if (callSuspend { delay(300L) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                R0.s_2.b(receiver as R0.s_2)
                return Unit
            }

            // Waits 300 ms and then recomputes the search filter on the view model.
            21 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    this.state = 1
                    if (callSuspend { delay(300L) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                (receiver as SearchRecipesViewModel).updateSearchFilter()
                return Unit
            }

            // Builds a snapshot flow from reads made through owner, maps each value with a
            // transform, and collects the results. The body stays suspended for as long as the
            // collection runs.
            22 -> {
                val owner = receiver as g4.j_2
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val changes = snapshotFlow(fd.m(owner, 1))
                    val transform = X.a(owner, null, 26)
                    val mapped = Id.p.x(changes, Id.E_2(transform, null))
                    val collector = g4.h_2(owner, 0)
                    state = 1
                    if (callSuspend { mapped.collect(collector) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Loads temperament texts for the device's voice. It returns early without touching
            // the loading flag when there is no device item or no userDevice. A default voice
            // clears the texts to an empty map and also returns early.
            23 -> {
                val model = receiver as DeviceNotificationsViewModel
                val outcome: Any?
                if (state != 0) outcome = resumed(result) else {
                    result.getOrThrow()
                    val item = model.userDeviceItem.value as UserDeviceItem? ?: return Unit
                    val userDevice = item.userDevice ?: return Unit
                    val voiceId = userDevice.voiceId
                    if (VoiceTemperamentKt.isDefaultVoice(voiceId)) {
                        (model._temperamentTexts as Id.p0_2).k(null, emptyMap<Any, Any>())
                        return Unit
                    }
                    val usableVoiceLang = ExtKt.getUsableVoiceLang(model.profile.value as UserProfile?)
                    (model._isLoading as Id.p0_2).k(null, true)
                    val repository = model.voiceRepository
                    val id = voiceId ?: ""
                    state = 1
                    outcome = callSuspend { repository.loadTemperamentTexts(usableVoiceLang, id) }
                    if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A Left result launches the failure block on the main dispatcher in the view
                // model's scope. A Right result publishes the returned map.
                when (val either = outcome as Either<*, *>) {
                    is Either.Left -> {
                        val failure = either.value as VoiceFailure
                        model.viewModelScope.launch(
                            Dispatchers.Main,
                            block = TemperamentFailureBlock(model, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    is Either.Right -> {
                        val texts = either.value as Map<*, *>
                        (model._temperamentTexts as Id.p0_2).j(texts)
                    }
                }
                (model._isLoading as Id.p0_2).k(null, false)
                return Unit
            }

            // Starts the scoped block only when the boolean read from tooltip.d is false.
            // Otherwise it returns Unit without suspending.
            24 -> {
                val tooltip = receiver as l5.p
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    if (!(tooltip.d.value as Boolean)) {
                        state = 1
                        val mutex = tooltip.b
                        val block = A2.g_2(tooltip, null, 2)
                        val priority = X.a0_2.Default
                        if (callSuspend {
                                coroutineScope(La.j_2(priority, mutex, block, null) as suspend CoroutineScope.() -> Any?)
                            } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            // Starts the stream and finishes once start returns or resumes.
            25 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val stream = receiver as RTMPStream
                    this.state = 1
                    if (callSuspend { stream.start() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Sends a single ping command when sendCommands is set. A null sendCommands finishes
            // immediately without sending anything.
            26 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val sendCommands = (receiver as VideoScreenViewModel).sendCommands
                    if (sendCommands != null) {
                        val commands = listOf(CmdVideoStreamPing())
                        state = 1
                        if (callSuspend { sendCommands(commands, null, true) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            // Sets searching to true, waits 100 ms, fills searchResults with the regions from the
            // full country list that match the query text, and then clears searching.
            27 -> {
                val stateObj = receiver as SearchState
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    stateObj.searching = true
                    this.state = 1
                    if (callSuspend { delay(100L) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                stateObj.searchResults = AppConfigKt.searchRegions(AppConfigKt.getAllCountryList(), stateObj.query.text)
                stateObj.searching = false
                return Unit
            }

            // Runs the block built from owner inside a new coroutineScope and returns Unit once it
            // completes.
            28 -> {
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val owner = receiver as o0.g_2
                    state = 1
                    if (callSuspend {
                            coroutineScope(e9.a(owner, null, 9) as suspend CoroutineScope.() -> Any?)
                        } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }

            else -> {
                // Handles every branch number not matched above. It collects the interactions flow
                // with a collector built around a fresh pressed holder and the node.
                if (state != 0) resumed(result) else {
                    result.getOrThrow()
                    val node = receiver as m0.Y_2
                    state = 1
                    val pressed = T.E_2()
                    val interactions = (node.a as b0.l_2).a_2
                    val collector = Id.y_2(7, pressed, node)
                    if (callSuspend { Id.e0_2.k(interactions, collector) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }
}
