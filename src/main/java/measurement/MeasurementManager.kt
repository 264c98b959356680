/*
 * Exposes calls on manager as Guava ListenableFutures. The status, source and trigger methods each
 * start a coroutine on Dispatchers.Default and turn its Deferred into a future with
 * asListenableFuture. A caller can wait on that future or add listeners to get the outcome of the
 * manager call.
 */
package measurement

import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture
import w3.a
import w3.c_2
import w3.d_2
import w3.e_2
import w3.f_2

class MeasurementManager(val manager: c_2) {

    fun deleteRegistrations(deletionRequest: a): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun getMeasurementApiStatus(): ListenableFuture<Unit> {
        // The class creates a new scope on each call and keeps no reference to it. The returned
        // future is therefore the only handle on the work, and cancelling that future cancels the
        // Deferred.
        val scope = CoroutineScope(Dispatchers.Default)
        return scope.async {
            manager.measurementApiStatus
        }.asListenableFuture()
    }

    /**
     * inputEvent may be null and is passed on to manager.registerSource unchanged.
     */
    fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): ListenableFuture<Unit> {

        val scope = CoroutineScope(Dispatchers.Default)
        return scope.async {
            manager.registerSource(
                attributionSource,
                inputEvent
            )
        }.asListenableFuture()
    }

    fun registerWebSource(request: d_2): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    /**
     * This follows the same pattern as registerSource, but with only the trigger Uri.
     */
    fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        val scope = CoroutineScope(Dispatchers.Default)
        return scope.async {
            manager.registerTrigger(
                trigger,
            )
        }.asListenableFuture()
    }

    fun registerWebTrigger(request: e_2): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerSourceBatch(request: f_2): ListenableFuture<Unit> {
        throw NullPointerException()
    }

}
