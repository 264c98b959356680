package com.gardaria.core.ext

import androidx.compose.foundation.gestures.GestureCancellationException
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Scope used for suspending pointer input gesture detection.
 *
 * See [awaitRelease].
 */
class PressGestureScopeImpl(
    density: Density
) : PressGestureScope, Density by density {

    /**
     * Unlocked until reset(); reset() locks it and release() or cancel() unlock it, so waiters
     * suspend only between those calls.
     */
    private val mutex = Mutex(locked = false)
    private var isReleased = false
    private var isCanceled = false

    /**
     * Suspends until the press gesture is released or canceled.
     * Returns `true` when the press gesture was released.
     */
    override suspend fun tryAwaitRelease(): Boolean {
        // Once a flag is set, returns at once without waiting on the mutex.
        if (!isReleased && !isCanceled) {
            // Wait for mutex to unlock, which will happen when the press
            // gesture is released or canceled.
            mutex.withLock { }
        }
        // Also false when reset() was never called, since the unlocked mutex lets the wait pass
        // immediately.
        return isReleased
    }

    /**
     * Suspends until the press gesture is either released or canceled.
     *
     * @throws GestureCancellationException if the press has been canceled.
     */
    override suspend fun awaitRelease() {
        if (!tryAwaitRelease()) {
            throw GestureCancellationException("The press gesture was canceled.")
        }
    }

    /**
     * Called to reset the release and cancel signals.
     */
    suspend fun reset() {
        // Must run before release() or cancel(), because unlocking a Mutex that is not locked
        // throws IllegalStateException.
        mutex.lock()
        isReleased = false
        isCanceled = false
    }

    /**
     * Signals that the press gesture has been released.
     */
    fun release() {
        isReleased = true
        mutex.unlock()
    }

    /**
     * Signals that the press gesture has been canceled.
     */
    fun cancel() {
        isCanceled = true
        mutex.unlock()
    }
}
