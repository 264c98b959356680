/*
 * Suspends to forward its stored action key to the owner's b call.
 */
package app.coroutines2

import app.compose.theme.a4_2

class KeyedActionCoroutine(private val ownerC: a4_2, private val actionKey: String) {
    suspend operator fun invoke() {
        ownerC.b(actionKey)
    }
}
