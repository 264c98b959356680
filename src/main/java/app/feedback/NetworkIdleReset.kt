/*
 * Sets the chat view model's network state back to Idle through a suspending emit.
 */
package app.feedback

import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.gardaria.core.data.model.NetworkState

class NetworkIdleReset(private val viewModel: ChatViewModel) {
    suspend fun reset() = viewModel._networkState.emit(NetworkState.Idle)
}
