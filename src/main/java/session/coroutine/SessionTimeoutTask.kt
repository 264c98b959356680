/*
 * Suspends until something resumes the continuation stored on an ApplySavedObjectsAction; a
 * nonzero mode reruns the task in mode 0 under withTimeoutOrNull, so the wait ends silently after
 * five seconds.
 */
package session.coroutine

import app.callback.CallbackTask

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class SessionTimeoutTask(val action: ApplySavedObjectsAction, val mode: Int) {

    suspend fun run() {
        if (mode != 0) {
            // The interactive period is bounded to five seconds.
            withTimeoutOrNull(5000L) { SessionTimeoutTask(action, 0).run() }
            return
        }

        action.reset()

        suspendCancellableCoroutine<Unit> {
            // The timeout and continuation are written together under action.lock, so code holding
            // that lock sees both or neither.
            synchronized(action.lock) {
                action.timeout = 20
                action.continuation = it
            }
            it.invokeOnCancellation(CallbackTask(action, 25))
        }
    }
}
