/*
 * Wraps a single state.b() call as a suspend block that ignores its scope.
 */
package app.steps

import kotlinx.coroutines.CoroutineScope
import app.compose.theme.G3_2

class FirstStepCoroutine(
    val state: G3_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.b()
    }
}
