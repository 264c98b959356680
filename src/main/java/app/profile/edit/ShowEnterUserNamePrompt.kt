package app.profile.edit

import android.content.Context
import app.compose.theme.NavState
import com.ixleto.iot.R

class ShowEnterUserNamePrompt(
    private val store: NavState,
    private val appContext: Context
) {
    /**
     * Resolves the enter user name text and hands it to the store.
     */
    suspend fun show() {
        store.showMessage(appContext.getString(R.string.enter_user_name))
    }
}
