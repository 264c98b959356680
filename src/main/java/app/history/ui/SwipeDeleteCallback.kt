package app.history.ui

import androidx.compose.material3.SwipeToDismissBoxValue
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.gardaria.core.data.model.HistoryItem
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.domain.uitest.UiTestActionRecorder

/**
 * Confirms value changes of a history item's SwipeToDismissBox.
 * A swipe from end to start deletes the item and records the swipe; the box itself never dismisses.
 */
class SwipeDeleteCallback(
    val viewModel: HistoryViewModel,
    val item: HistoryItem,
    val recorder: UiTestActionRecorder,
    val position: Int,
) : Function1<SwipeToDismissBoxValue, Boolean> {

    override fun invoke(value: SwipeToDismissBoxValue): Boolean {
        if (value == SwipeToDismissBoxValue.EndToStart) {
            viewModel.deleteHistoryItem(item, position, recorder)
        }
        // Returning false rejects every new value, so the box never stays dismissed, even after a
        // delete.
        return false
    }
}
