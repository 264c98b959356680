package recipes.progress.ui

import Fd.D_2
import kotlin.jvm.internal.Ref
import z0.b0_2
import z0.j0_2

class TimerSyncCoroutine(
    private val startState: b0_2,
    private val timeMillis: Long,
    private val countdownState: b0_2,
    private val targetRef: Ref.ObjectRef<Int?>
) : suspend (D_2) -> Unit {

    override suspend fun invoke(scope: D_2) {
        val remainingTimer = this.startState

        // Store the time in seconds if the state is still zero.
        if ((remainingTimer as j0_2).j() == 0L) {
            // Milliseconds are truncated to whole seconds: 90500 stores 90.
            remainingTimer.k(this.timeMillis / 1000)
        }

        // Set the countdown from the target value if it's zero.
        val countdown = this.countdownState
        if ((countdown as j0_2).j() == 0L) {
            // A null target stores 0.
            countdown.k(this.targetRef.element?.toLong() ?: 0L)
        }

        // If the target value is 0, reset both timers to zero.
        if (this.targetRef.element == 0) {
            countdown.k(0L)
            remainingTimer.k(0L)
        }
    }
}
