package app.profile.edit

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.ixleto.iot.R

/**
 * Resolves the enter user name text and shows it in the snackbar.
 */
suspend fun SnackbarHostState.showEnterUserNamePrompt(appContext: Context) {
    showSnackbar(appContext.getString(R.string.enter_user_name))
}
