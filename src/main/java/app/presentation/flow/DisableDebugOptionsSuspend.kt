/*
 * Turns debug options off: id 0 clears only the enable option, and any other id switches every
 * option off.
 */
package app.presentation.flow

import com.ixleto.iot.application.debug.menu.DebugMenuViewModel

internal suspend fun disableDebugOptions(viewModel: DebugMenuViewModel, switchId: Int) {
    when (switchId) {
        0 -> viewModel.enableDebugOption.editValue(false)
        else -> viewModel.dataStore.switchAllDebugOptions(false)
    }
}
