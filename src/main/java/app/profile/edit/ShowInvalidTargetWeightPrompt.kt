package app.profile.edit

import android.content.Context
import app.compose.theme.NavState
import com.ixleto.iot.R

class ShowInvalidTargetWeightPrompt(
    private val store: NavState,
    private val appContext: Context
) {
    /**
     * Resolves the invalid target weight text and hands it to the store.
     */
    suspend fun show() {
        store.showMessage(appContext.getString(R.string.invalid_target_weight))
    }
}
