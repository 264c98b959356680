/*
 * Runs two key-to-focus mappings and one observer-removal step, picked by an integer kind. The
 * three constructor values are typed Any? and cast to a different type in each kind. Kind 0 moves
 * focus by key code, and for code 22 it also checks the challenge of an Initiation. Kind 1
 * swallows codes 23, 66, 96, 109 and 160, and picks the direction for code 22 from whether a state
 * holds null. Any other kind removes an r0_2 observer from a Lifecycle, either directly or through
 * a CoroutineDispatcher.
 */
package app.compose.lambdas2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.q0_2
import androidx.lifecycle.r0_2
import app.input.KeyEventWrapper
import com.gardaria.core.domain.auth.AuthChallenge
import com.gardaria.core.domain.auth.entities.Initiation
import focus.AuthFormState
import focus.NavigationActions
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import state.AccessControlState

/**
 * Kind 0 casts enabled, navigator and data to AccessControlState, AuthFormState and Initiation.
 * Kind 1 casts them to AccessControlState, AuthFormState and AccessControlState. Other kinds cast
 * them to CoroutineDispatcher, Lifecycle and r0_2. A mismatch throws ClassCastException when that
 * branch runs.
 */
class KeyNavHandler(
    private val kind: Int,
    private val enabled: Any?,
    private val navigator: Any?,
    private val data: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> {
            val keyDownEvent = (p1 as KeyEventWrapper).keyEvent
            val focusTarget = navigator as AuthFormState
            var consumed = false
            when ((enabled as AccessControlState).value as Boolean) {
                true -> when (keyDownEvent.action) {
                    0 -> when (keyDownEvent.keyCode) {
                        21 -> {
                            (focusTarget as NavigationActions).moveFocus(7)
                            consumed = true
                        }
                        19 -> {
                            (focusTarget as NavigationActions).moveFocus(5)
                            consumed = true
                        }
                        20 -> {
                            (focusTarget as NavigationActions).moveFocus(6)
                            consumed = true
                        }
                        22 -> {
                            // With any other challenge, code 22 returns false and no focus moves.
                            if ((data as Initiation).challenge == AuthChallenge.PASSWORD_VERIFIER) {
                                (focusTarget as NavigationActions).moveFocus(7)
                                consumed = true
                            } else {
                                consumed = false
                            }
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        1 -> {
            val keyEvent = (p1 as KeyEventWrapper).keyEvent
            val focusTarget = navigator as AuthFormState
            var consumed = false
            when ((enabled as AccessControlState).value as Boolean) {
                true -> when (keyEvent.action) {
                    0 -> when (keyEvent.keyCode) {
                        // These codes are consumed without any focus move, so they are always
                        // reported as handled while enabled.
                        23, 66, 96, 109, 160 -> consumed = true
                        21 -> {
                            (focusTarget as NavigationActions).moveFocus(3)
                            consumed = true
                        }
                        22 -> {
                            // A null value in data sends code 22 to direction 4, and any non-null
                            // value sends it to 7; both outcomes consume the event.
                            if ((data as AccessControlState).value == null) {
                                (focusTarget as NavigationActions).moveFocus(4)
                                consumed = true
                            } else {
                                (focusTarget as NavigationActions).moveFocus(7)
                                consumed = true
                            }
                        }
                        else -> consumed = false
                    }
                    else -> consumed = false
                }
                else -> {}
            }
            consumed
        }
        else -> {
            // Removes the observer, through the dispatcher when it requires dispatching
            val continuation = p1 as Throwable
            val removeObserver = data as r0_2
            val safeRemoveObserver = navigator as Lifecycle
            val callback = enabled as CoroutineDispatcher
            val scheduledState = EmptyCoroutineContext
            // If the dispatcher needs dispatching, removal is wrapped in q0_2 and handed to
            // dispatch; otherwise it runs at once on the calling thread.
            if (callback.isDispatchNeeded(scheduledState)) {
                callback.dispatch(scheduledState, q0_2(safeRemoveObserver, removeObserver, 1))
            } else {
                safeRemoveObserver.removeObserver(removeObserver)
            }
            // Unit is returned so this branch still yields an Any?, like the key branches.
            Unit
        }
    }
}
