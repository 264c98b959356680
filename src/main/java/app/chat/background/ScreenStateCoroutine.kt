package app.chat.background

import app.compose.theme.G3_2
import app.compose.theme.H3_2
import z0.h0_2

/**
 * Runs one of the sheet state's suspending actions, chosen by [kind].
 */
class ScreenStateCoroutine(
    private val kind: Int,
    private val stateHolder: G3_2
) {
    suspend fun run() {
        // Any kind not listed here, including negative values, takes the same path as 8 to 11 and
        // 14.
        when (kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 13, 15 -> stateHolder.b()
            8, 9, 10, 11, 14 -> stateHolder.e()
            12, 17 -> stateHolder.d()
            16 -> {
                // Only kind 16 targets Expanded directly instead of calling a holder method.
                val state = stateHolder.b
                // Animate to the expanded value using the state's current velocity.
                androidx.compose.material3.internal.a.b(state, H3_2.Expanded, (state.k as h0_2).j())
            }
            else -> stateHolder.e()
        }
    }
}
