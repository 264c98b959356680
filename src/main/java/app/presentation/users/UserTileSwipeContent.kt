/*
 * Holds what a local user's tile needs, so the owner can render the tile by calling the object as
 * a composable.
 */
package app.presentation.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ixleto.iot.presentation.device.localuserstable.UserListTile
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserInfoItem

// Content of the SwipeToDismissBox that wraps a local user's tile.
internal class UserTileSwipeContent(
    private val selectedState: State<Boolean>,
    private val user: UserInfoItem,
    private val position: Int,
    private val onAction: (UserInfoItem, Int) -> Unit,
    private val viewModel: UserViewModel
) {

    /**
     * Reading selectedState.value during composition makes the tile recompose when selection
     * changes; the RowScope argument is accepted but not passed on.
     */
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        UserListTile(
            user,
            position,
            selectedState.value,
            onAction,
            viewModel,
        )
    }
}
