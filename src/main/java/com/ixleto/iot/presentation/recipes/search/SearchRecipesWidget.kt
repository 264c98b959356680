/*
 * Renders a single-line outlined search field that can be driven by a D-pad or gamepad as well as
 * by touch. The caller owns the text through value and setValue; the only state kept here is
 * whether the field has focus. While the field is focused, up and down presses move focus out of
 * it, and confirm keys show the software keyboard. Any IME action hides the keyboard and then
 * calls onSearch.
 */
package com.ixleto.iot.presentation.recipes.search

import android.view.KeyEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

@Composable
fun SearchView(
    value: String,
    setValue: (String) -> Unit,
    onSearch: () -> Unit,
    placeholder: String,

    ) {
    // Focus moves and the keyboard are driven through these composition locals; the keyboard
    // controller can be null, so each use goes through a safe call.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered across recompositions and written only by onFocusChanged; both key handlers check
    // it first, so keys that reach them while the field is unfocused are returned unhandled.
    var isFocused by remember { mutableStateOf(false) }

    val focusableModifier = Modifier
        .clickable {
            // Clicking anywhere on the wrapping Box sends focus into its child, which is the text
            // field.
            focusManager.moveFocus(FocusDirection.Enter)
        }

    val textFieldModifier = Modifier
        .fillMaxWidth()
        .onFocusChanged {
            // Keeps the flag in step with real focus, so the key handlers below act only on the
            // focused field.
            isFocused = it.isFocused
        }.onPreviewKeyEvent { event ->
            if (!isFocused) return@onPreviewKeyEvent false
            // D-pad up/down moves focus out of the text field
            if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
                // Preview handling runs before the text field's own key handling, so returning
                // true here stops the field from using up and down itself. Only ACTION_DOWN is
                // checked, so the matching key-up event is not consumed here.
                when (event.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        focusManager.moveFocus(FocusDirection.Down)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        focusManager.moveFocus(FocusDirection.Up)
                        true
                    }

                    else -> false
                }
            } else false
        }.onKeyEvent { keyEvent ->
            if (!isFocused) return@onKeyEvent false

            // Confirm keys open the software keyboard
            when (keyEvent.nativeKeyEvent.keyCode) {

                // Unlike the preview handler, this one does not check the key action, so both the
                // down and the up event of each confirm key call show() and are consumed.
                KeyEvent.KEYCODE_BUTTON_A -> {
                    keyboardController?.show()
                    true
                }

                KeyEvent.KEYCODE_ENTER -> {
                    keyboardController?.show()
                    true
                }

                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    keyboardController?.show()
                    true
                }

                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    keyboardController?.show()
                    true
                }

                KeyEvent.KEYCODE_BUTTON_SELECT -> {
                    keyboardController?.show()
                    true
                }

                else -> false
            }
        }
        .defaultMinSize(minWidth = 320.dp)

    // The Box exists to carry the clickable modifier around the field, which gives a target that
    // forwards focus inward.
    Box(modifier = focusableModifier) {
        // onAny fires for every IME action, not only Search. The keyboard is hidden before
        // onSearch runs, so the caller's search starts with the keyboard already dismissed.
        OutlinedTextField(
            keyboardActions = KeyboardActions(onAny = {
                keyboardController?.hide()
                onSearch()
            }),
            value = value,
            onValueChange = setValue,
            modifier = textFieldModifier,
            textStyle = MaterialTheme.typography.bodyLarge,
            placeholder = {
                Text(
                    text = placeholder,
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.bodyLarge
                )
            },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            maxLines = 1,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = MaterialTheme.colorScheme.onPrimary,
                backgroundColor = MaterialTheme.colorScheme.primary,
                cursorColor = MaterialTheme.colorScheme.onPrimary,
                focusedBorderColor = MaterialTheme.colorScheme.primary
            ),
        )
    }
}
