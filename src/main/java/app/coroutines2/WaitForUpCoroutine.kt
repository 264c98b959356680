/*
 * Wraps waitForUpOrCancellationInitial as a suspend function object that can be passed to waiting
 * calls.
 */
package app.coroutines2

import com.gardaria.core.ext.waitForUpOrCancellationInitial
import e1.b_2

class WaitForUpCoroutine : suspend (b_2) -> Any? {
    override suspend fun invoke(scope: b_2): Any? {
        return scope.waitForUpOrCancellationInitial()
    }
}
