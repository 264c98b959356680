/*
 * Runs panelConfig.show() as a coroutine body, launched when a dynamic room menu opens.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import app.compose.theme.PanelConfig

class MapEffectCoroutine(val panelConfig: PanelConfig) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        panelConfig.show()
    }
}
