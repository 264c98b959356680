/*
 * Suspend lambdas: ResendTimerCoroutine writes the milliseconds left until a deadline into its
 * view model's _resendTimeMillis, and FlingCoroutine runs three consume steps on its source, each
 * feeding the next.
 */
package app.auth.jobs

import I1.r_2
import Z.F0_2
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.gardaria.core.application.auth.SignInViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Private so only the public constructors set mode, pairing 0 with AddAuthViewModel and 1 with
 * SignInViewModel for the casts in invoke.
 */
internal class ResendTimerCoroutine private constructor(
    private val mode: Int,
    private val deadline: Long,
    private val target: Any,
    private val interval: Long
) : suspend (CoroutineScope) -> Unit {

    constructor(deadline: Long, viewModel: AddAuthViewModel, interval: Long
    ) : this(mode = 0, deadline = deadline, target = viewModel, interval = interval)

    constructor(deadline: Long, viewModel: SignInViewModel, interval: Long
    ) : this(mode = 1, deadline = deadline, target = viewModel, interval = interval)

    // Publishes the time left until the deadline every interval, then resets it to zero.
    override suspend fun invoke(scope: CoroutineScope) {
        val timeFlow =
            if (mode == 0) {
                (target as AddAuthViewModel)._resendTimeMillis
            } else {
                (target as SignInViewModel)._resendTimeMillis
            }
        var startWorkingTimeMillis = System.currentTimeMillis()
        // With 3000 ms left and an interval of 1000, it publishes about 3000, 2000 and 1000, then
        // exits once the clock passes the deadline.
        while (startWorkingTimeMillis < deadline) {
            val millisRemaining = (deadline - startWorkingTimeMillis).coerceAtLeast(0L)
            timeFlow.value = millisRemaining
            delay(interval)
            startWorkingTimeMillis = System.currentTimeMillis()
        }
        // Ends at zero even if the last delay overshot the deadline.
        timeFlow.value = 0L
    }
}

internal class FlingCoroutine(
    private val source: F0_2
) : suspend (r_2) -> r_2 {

    // Dispatches the pre-fling, runs the fling with what is left, then dispatches the post-fling.
    override suspend fun invoke(available: r_2): r_2 {
        val velocity = available.a
        val preConsumed = source.f.b(velocity)
        val remaining = r_2.d(velocity, preConsumed.a)
        // What source.b leaves also feeds the post step and the result.
        val left = source.b(remaining).a
        val postConsumed = source.f.a(r_2.d(remaining, left), left)
        return r_2(r_2.d(velocity, r_2.d(left, postConsumed.a)))
    }
}
