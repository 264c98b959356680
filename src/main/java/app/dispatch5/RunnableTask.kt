/*
 * Dispatches on the integer kind fixed at construction. Each branch casts target and payload to
 * the types it expects, so a mismatched pair fails with ClassCastException only when run()
 * executes. Kinds 0 to 11 have their own branches, and every other value goes to the MQTT
 * scheduled reconnect. Branches 0 and 10 change state under a lock and make their follow-up call
 * after releasing it, while branch 1 does all its work under the lock.
 */
package app.dispatch5

import A1.D_2
import android.app.job.JobParameters
import android.os.Process
import android.os.StrictMode
import android.util.Log
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.gardaria.transport.mqtt.discovery.MqttProvider
import kotlin.jvm.internal.G_2
import app.dispatch5.m
import app.dispatch5.n_2
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicMarkableReference

// Runs one of several deferred actions, selected by kind, on target with payload.
public class RunnableTask(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * This constructor pairs a y7.p and a Throwable with kind 11, the branch that persists the
     * throwable as a non-fatal event.
     */
    constructor(core: y7.p, throwable: Throwable) : this(11, core, throwable)

    override public fun run() {
        when (kind) {
            0 -> {
                val taskThis = target as n_2<Any?>
                val taskPayload = payload as S7.b_2<Any?>
                // This identity check runs before taking the lock. Any value in b other than n_2.d
                // makes this call throw.
                if (taskThis.b !== n_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the lock, the old a is taken out, a is set to null and the payload is
                // stored in b. Then d is called on the taken value outside the lock.
                val deferred = synchronized(taskThis) {
                    val d = taskThis.a
                    taskThis.a = null
                    taskThis.b = taskPayload
                    d
                }
                deferred.d(taskPayload)
            }
            1 -> {
                val taskThis = target as m
                val taskPayload = payload as S7.b_2<Any?>
                // While b is null, the payload itself is queued in a. Once b is set, payload.get()
                // is added to b instead.
                synchronized(taskThis) {
                    if (taskThis.b == null) {
                        taskThis.a.add(taskPayload)
                    } else {
                        taskThis.b.add(taskPayload.get())
                    }
                }
            }
            2 -> {
                val taskThis = target as n2.e_2
                val taskPayload = payload
                (taskThis as Pd.b_2).a(taskPayload)
            }
            3 -> {
                val taskThis = target as t7.a
                val taskPayload = payload as Runnable
                // Passes c to setThreadPriority and reinstalls the StrictMode policy held in d,
                // when there is one, before running the payload on this same thread.
                Process.setThreadPriority(taskThis.c)
                val sOriginalThreadPolicy = taskThis.d
                if (sOriginalThreadPolicy != null) {
                    StrictMode.setThreadPolicy(sOriginalThreadPolicy)
                }
                taskPayload.run()
            }
            4 -> {
                val taskThis = target as Callable<*>
                val taskPayload = payload as t7.g_2<Any?>
                val resourceDownloadTask = taskPayload.a_2 as t7.i_2<Any?>
                // The callable's result goes to j and any Exception it throws goes to k. Errors
                // are not caught.
                try {
                    resourceDownloadTask.j(taskThis.call())
                } catch (e: Exception) {
                    resourceDownloadTask.k(e)
                }
            }
            5 -> {
                // Kinds 5, 6 and 7 all forward to the Pd.b_2 returned by c(). Kind 5 calls b with
                // the payload, kind 6 calls a with the payload's field a, and kind 7 calls a with
                // the payload.
                val taskThis = target as u2.c_2
                val taskPayload = payload as n2.l_2
                (taskThis.c() as Pd.b_2).b(taskPayload)
            }
            6 -> {
                val taskThis = target as u2.c_2
                val taskPayload = payload as G_2<*>
                (taskThis.c() as Pd.b_2).a(taskPayload.a)
            }
            7 -> {
                val taskThis = target as u2.c_2
                val taskPayload = payload as o2.a
                (taskThis.c() as Pd.b_2).a(taskPayload)
            }
            8 -> {
                val taskThis = target as JobInfoSchedulerService
                val jobParameters = payload as JobParameters
                val logger1 = JobInfoSchedulerService.a_2
                // Passing false tells the job scheduler not to reschedule this job.
                taskThis.jobFinished(jobParameters, false)
            }
            9 -> {
                val taskThis = target as y7.l_2
                // Passes the payload to c along with false.
                taskThis.c(payload as String?, false)
            }
            10 -> {
                val taskThis = target as y7.p
                val refText = payload as String?
                val metadata = taskThis.g.d
                val leakReference = A7.e_2.a(1024, refText)
                val reference = metadata.g as AtomicMarkableReference<String?>
                // If the value from A7.e_2.a equals the current reference, run() returns without
                // setting or dispatching anything. Otherwise the value is set with the mark true,
                // and after the lock is released a new D_2(metadata, 1) is passed to b.a of
                // metadata.c.
                synchronized(reference) {
                    if (leakReference == (metadata.g as AtomicMarkableReference<String?>).getReference() as String?) {
                        return
                    }
                    (metadata.g as AtomicMarkableReference<String?>).set(leakReference, true)
                }
                (metadata.c as z7.d_2).b.a(D_2(metadata, 1))
            }
            11 -> {
                val taskThis = target as y7.p
                val ex = payload as Throwable
                val customData: Map<String, String> = Collections.emptyMap()
                val scope = taskThis.g
                val t = Thread.currentThread()
                val time = System.currentTimeMillis()
                val nv = scope.n
                // Recording is skipped when n is present and its e flag is set.
                if (nv == null || !nv.e.get()) {
                    // Integer division to whole seconds, so for example 12,345 ms becomes 12.
                    val timeSeconds = time / 1000
                    val curSessionId = scope.e()
                    // With no open session, the throwable is dropped and only a warning is logged
                    // under the FirebaseCrashlytics tag.
                    if (curSessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    } else {
                        val timestampData = A7.c_2(curSessionId, timeSeconds, customData)
                        val taskThis1 = scope.m
                        val msg = "Persisting non-fatal event for session ".plus(curSessionId)
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", msg, null)
                        }
                        // Passes the throwable, the current thread, the "error" type and the
                        // timestamp data to m.n. In this branch customData is always empty.
                        taskThis1.n(ex, t, "error", timestampData, false)
                    }
                }
            }
            else -> MqttProvider.runScheduledReconnect(target as G_2<*>, payload as MqttProvider)
        }
    }
}
