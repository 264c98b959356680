package app.findme

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.ixleto.iot.presentation.profile.support.feedback.takeCameraImage
import com.ixleto.iot.presentation.profile.support.findme.addLastCodeDigit

/**
 * Reference to the screen function that adds a digit to the code.
 */
private fun addLastCodeDigitReference(
    code: MutableState<List<String>>,
    placeholder: String
): (String) -> Unit =
    { digit -> addLastCodeDigit(code, placeholder, digit) }

/**
 * Reference to the chat screen function that takes a camera image.
 */
private fun takeCameraImageReference(
    launcher: ManagedActivityResultLauncher<Uri, Boolean>,
    imageUri: MutableState<Uri?>
): (Context) -> Unit =
    { context -> takeCameraImage(launcher, imageUri, context) }
