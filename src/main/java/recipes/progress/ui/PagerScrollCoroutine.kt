/*
 * Passes -50f for mode 0, and 50f for any other mode, to A0_2.c together with scrollState.
 */
package recipes.progress.ui

import Fd.D_2
import X.p0_2
import Z.A0_2

class PagerScrollCoroutine(
    private val scrollState: p0_2?,
    private val mode: Int
) : suspend (D_2) -> Unit {

    override suspend fun invoke(scope: D_2) {
        // A null scrollState makes the whole run a no-op.
        val state = this.scrollState ?: return
        val scrollDirection = if (this.mode == 0) -50.0f else 50.0f
        A0_2.c(state, scrollDirection)
    }
}
