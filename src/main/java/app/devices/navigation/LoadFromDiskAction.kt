/*
 * Runs the load-from-disk flow through the held activity result launcher each time it is invoked
 * as a no-argument function.
 */
package app.devices.navigation

import androidx.activity.compose.ManagedActivityResultLauncher
import com.ixleto.iot.presentation.devices.loadFromDisk

class LoadFromDiskAction(
    private val launcher: ManagedActivityResultLauncher<*, *>
) : () -> Unit {
    override fun invoke() {
        loadFromDisk(launcher)
    }
}
