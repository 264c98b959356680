package app.findme

import androidx.compose.runtime.MutableState
import com.ixleto.iot.presentation.profile.support.findme.clearCode

/**
 * Reference to the screen function that clears the code.
 */
private fun clearCodeReference(code: MutableState<List<String>>, placeholder: String): () -> Unit =
    { clearCode(code, placeholder) }
