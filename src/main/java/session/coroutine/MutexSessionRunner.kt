/*
 * Serializes session work, because each runExclusive call holds one shared mutex while its block
 * runs against a single shared SessionScope.
 */
package session.coroutine

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutexSessionRunner : SessionRunner {
    val mutex = Mutex()

    val scope = SessionScope(this)

    override suspend fun <T> runExclusive(block: suspend (SessionScope) -> T): T = mutex.withLock {
        block(scope)
    }
}
