/*
 * Runs one connection update while holding the view model's connectionMutex, so updates run one at
 * a time and the lock is freed even if updateConnection throws.
 */
package app.device

import com.gardaria.core.application.device.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ConnectionUpdater(
    private val deviceModel: DeviceViewModel,
    private val connect: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mutex = deviceModel.connectionMutex
        mutex.lock(null)
        try {
            deviceModel.updateConnection(connect)
        } finally {
            mutex.unlock(null)
        }
    }
}
