/*
 * Shows a single-line search field that asks for focus when it first appears and passes edits and
 * search submissions back to its caller. The caller owns the text: each edit goes out through
 * setValue, and the field shows only the value it is given back. A remembered focused flag is kept
 * current by the focus listener and gates the Back and Enter key handlers, so they act only while
 * the field holds focus. Any keyboard action hides the soft keyboard and then calls onSearch.
 */
package com.ixleto.iot.presentation.device.recipes.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The value argument must come from the state that setValue updates, or typed characters never
 * appear in the field.
 */
@Composable
fun SearchView(
    value: String,
    setValue: (String) -> Unit,
    onSearch: () -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // Starts false and changes only through updateFocusState, so the key handlers see the focus
    // state from the most recent focus event.
    val focused = remember { mutableStateOf(false) }

    // Keyed on Unit, so focus is requested once when the view enters composition, not again when
    // value changes and it recomposes.
    LaunchedEffect(Unit) {
        requestSearchFocus(focusRequester)
    }

    // Clicks handled by the box clear focus, which turns focused false and stops the Back and
    // Enter handlers from acting.
    Box(
        modifier = modifier
            .clickable { clearSearchFocus(focusManager) }
            .background(
                color = Color.Transparent,
                shape = RectangleShape
            )
    ) {
        // The preview handler sees Back before the text field does, while the onKeyEvent handler
        // sees Enter only if nothing closer to the field consumed it first.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { updateFocusState(focused, it) }
                .onPreviewKeyEvent { handlePreviewKey(focused, focusManager, it) }
                .onKeyEvent { handleKey(focused, keyboard, it) }
                .widthIn(min = 320.dp)
                .focusRequester(focusRequester),
            value = value,
            onValueChange = { forwardValueChange(setValue, it) },
            placeholder = { renderSearchText(placeholder) },
            keyboardActions = KeyboardActions(onAny = { handleKeyboardSearch(keyboard, onSearch) }),
            singleLine = true,
            maxLines = 1,
            leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
            textStyle = MaterialTheme.typography.bodyLarge,
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = MaterialTheme.colorScheme.onSurfaceVariant,
                focusedIndicatorColor = MaterialTheme.colorScheme.onSurfaceVariant
            )
        )
    }
}

/**
 * Runs on every focus change, so focus loss from Back, box clicks or elsewhere is reflected here.
 */
private fun updateFocusState(focused: MutableState<Boolean>, focusState: FocusState) {
    focused.value = focusState.isFocused
}

private fun requestSearchFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}

private fun clearSearchFocus(focusManager: FocusManager) {
    focusManager.clearFocus()
}

// Releases focus from the field when Back is released while it is focused.
private fun handlePreviewKey(
    focused: MutableState<Boolean>,
    focusManager: FocusManager,
    event: KeyEvent
): Boolean {
    // Only the release acts. Returning true consumes it, so the field and outer handlers do not
    // get that Back release.
    if (focused.value && event.key == Key.Back && event.type == KeyEventType.KeyUp) {
        focusManager.clearFocus()
        return true
    }
    return false
}

// Hides the soft keyboard when Enter is released while the field is focused.
private fun handleKey(
    focused: MutableState<Boolean>,
    keyboard: SoftwareKeyboardController?,
    event: KeyEvent
): Boolean {
    // Enter only hides the keyboard here and does not call onSearch; searching runs through
    // keyboardActions.
    if (focused.value && event.key == Key.Enter && event.type == KeyEventType.KeyUp) {
        keyboard?.hide()
        return true
    }
    return false
}

@Composable
private fun renderSearchText(text: String) {
    androidx.compose.material3.Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * Passes each edit through unchanged, including an empty string when the field is cleared.
 */
private fun forwardValueChange(setValue: (String) -> Unit, query: String) {
    setValue(query)
}

private fun handleKeyboardSearch(
    keyboard: SoftwareKeyboardController?,
    onSearch: () -> Unit
) {
    // The keyboard controller may be null, in which case only onSearch runs.
    keyboard?.hide()
    onSearch()
}
