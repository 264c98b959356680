package app.profile.edit

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.ixleto.iot.R

/**
 * Resolves the invalid target weight text and shows it in the snackbar.
 */
suspend fun SnackbarHostState.showInvalidTargetWeightPrompt(appContext: Context) {
    showSnackbar(appContext.getString(R.string.invalid_target_weight))
}
