package app.coroutine

import A2.U_2
import A2.o0_2
import android.util.Log
import com.ixleto.iot.domain.appwidget.AppWidgetState
import kotlinx.coroutines.flow.SharingCommand

/**
 * Single-argument suspend lambda; [kind] selects which predicate or transformation is applied.
 */
class StateLambda(
    private val kind: Int,
) : suspend (Any?) -> Any? {
    /**
     * Any value that is not the expected type throws ClassCastException instead of returning a
     * default.
     */
    override suspend fun invoke(result: Any?): Any? = when (kind) {
        // Returns true for every state except U_2.
        0 -> (result as o0_2) !is U_2
        // Keeps the first three properties and replaces the fourth.
        1 -> (result as AppWidgetState).let { it.copy(it.component1(), it.component2(), it.component3(), true) }
        // Same copy as kind 1, but with the fourth property set to false.
        2 -> (result as AppWidgetState).let { it.copy(it.component1(), it.component2(), it.component3(), false) }
        // True for every command except START.
        3 -> (result as SharingCommand) != SharingCommand.START
        4 -> {
            Log.e(
                "FirebaseSessions", "Error failed to fetch the remote configs: ${result as String}"
            )
            // Only logs; the lambda yields Unit, not the message.
            Unit
        }

        else -> (result as z0.u0) == z0.u0.ShutDown
    }
}
