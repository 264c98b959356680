package app.profile.edit

import android.content.Context
import app.compose.theme.NavState
import com.ixleto.iot.R

class ShowInvalidHeightPrompt(
    private val store: NavState,
    private val appContext: Context
) {
    /**
     * Resolves the invalid height text and hands it to the store.
     */
    suspend fun show() {
        store.showMessage(appContext.getString(R.string.invalid_height))
    }
}
