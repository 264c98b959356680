/*
 * Runs one press gesture on a pointer scope. It launches a reset of the gesture scope, reads the
 * down event and starts the press handler when one is set. It then waits, up to a timeout, for the
 * pointer to go up, and finally launches either a reset or the release handler.
 */
package app.coroutines2

import Z.c
import app.coroutines.SuspendBlock
import app.gestures.ReleaseTaskRunner
import com.gardaria.core.ext.NoPressGesture
import com.gardaria.core.ext.PressGestureScopeImpl
import e1.G_2
import e1.b_2
import e1.n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import td.d_2
import td.g_2

class PressGestureCoroutine(private val coroutineScope: CoroutineScope, private val pressGesture: g_2, private val gestureScope: PressGestureScopeImpl, private val onRelease: d_2?) {
    suspend operator fun invoke(scope: b_2) {
        coroutineScope.launch(block = SuspendBlock(gestureScope, null, 18))
        val down = scope.c()
        // The press handler is launched only when a real gesture is set, not the NoPressGesture
        // placeholder.
        if(pressGesture !== NoPressGesture){
            coroutineScope.launch(block = SuspendTaskRunner(pressGesture, gestureScope, down, null, 0))
        }
        val downTime = System.currentTimeMillis()
        // The cast assumes every scope passed here is also a G_2; any other scope throws
        // ClassCastException.
        val pointerHandler = scope as G_2
        val timeout = pointerHandler.h().b()
        var release: Any? = null
        try {
            // Wait for the pointer to go up, giving up after the timeout
            release = pointerHandler.i(timeout, WaitForUpCoroutine())
        } catch (e: n_2) {
            // An n_2 thrown while waiting launches the reset with variant 1 and returns without
            // running the release handler.
            coroutineScope.launch(block = PressResetCoroutine(gestureScope, null, 1))
            return
        }
        if (release == null) {
            // canceled or timeout
            coroutineScope.launch(block = PressResetCoroutine(gestureScope, null, 0))
            return
        }
        // Only a non-null release reaches here, so the release runner always gets the actual up
        // event.
        coroutineScope.launch(block = ReleaseTaskRunner(
            gestureScope,
            onRelease,
            release,
            null,
            8
        ))
    }
}
