/*
 * Compose search input and a top app bar that hosts it, plus a remembered holder for search state.
 * SearchTextField keeps its own copy of the typed text, seeded once from query.text, and forwards
 * edits to onQueryChange either on every keystroke or only when the keyboard's Done action fires,
 * depending on searchOnSubmit. SearchTopBar puts that field in a TopAppBar title slot with an
 * optional back arrow, always leaving the placeholder at its default. rememberSearchState builds a
 * SearchState once per composition and reuses it after that.
 */
package com.gardaria.core.widgets.searchView

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.R
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.presentation.core.style.Roboto
import com.gardaria.core.presentation.widgets.text.Text300

/**
 * Rounded search input with a placeholder, a loading indicator and a clear button.
 *
 * When [searchOnSubmit] is false every edit is reported through [onQueryChange];
 * otherwise the query is only reported when the keyboard action is triggered.
 */
@Composable
fun SearchTextField(
    query: TextFieldValue,
    onQueryChange: (TextFieldValue) -> Unit,
    onClear: (() -> Unit)?,
    isLoading: Boolean,
    searchOnSubmit: Boolean,
    placeholder: String? = null,
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Tracks focus of the inner text field; together with the text it decides whether the
    // placeholder row is drawn.
    var isFocused: Boolean by remember { mutableStateOf(value = false) }
    // Seeded from query.text only on first composition, so later changes to query do not reach
    // this local copy; the clear button instead checks query.text directly.
    var textFieldValue: TextFieldValue by remember { mutableStateOf(TextFieldValue(query.text)) }
    // Starts as an unbounded gradient and is replaced with a sized one once layout reports the
    // field's dimensions.
    var backgroundBrush: Brush by remember {
        mutableStateOf(
            Brush.linearGradient(listOf(Color.White.copy(alpha = 0.05f), Color.Transparent)),
        )
    }
    // Fifty percent corners give a pill shape; the same shape clips both the surface and the
    // gradient background.
    val shape = RoundedCornerShape(percent = 50)

    // Padding is applied after the height, so the 65dp surface leaves about 49dp for the content
    // inside the 8dp inset.
    Surface(
        modifier = Modifier.height(65.dp).padding(all = 8.dp),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(2.dp, borderBrush),
    ) {
        // The gradient ends at 0.2 of the width and 1.7 of the height; for a field measured at 300
        // by 49 px it runs from (0, 0) to (60, 83.3). This reassignment runs on every layout pass
        // and triggers a redraw of the background.
        Box(
            modifier =
                Modifier
                    .onGloballyPositioned { coord ->
                        // Stretch the highlight gradient over the measured size of the field
                        backgroundBrush =
                            Brush.linearGradient(
                                colors = listOf(Color.White.copy(alpha = 0.05f), Color.Transparent),
                                start = Offset(0f, 0f),
                                end = coord.size.toOffset(),
                            )
                    }.background(brush = backgroundBrush, shape = shape),
            contentAlignment = Alignment.CenterStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 lets the text area take all width left after the spinner or clear
                // button.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder shows only while the local text is empty and the field is
                    // unfocused, so it disappears as soon as the user taps in, even before typing.
                    if (textFieldValue.text.isEmpty() && !isFocused) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_search_thin),
                                contentDescription = null,
                                modifier = Modifier.padding(start = 12.dp).size(20.dp),
                                tint = MaterialTheme.colorScheme.onBackground,
                            )
                            Text300(
                                text = placeholder ?: stringResource(R.string.search),
                                modifier = Modifier.padding(start = 24.dp, end = 8.dp),
                                color = MaterialTheme.colorScheme.onBackground,
                            )
                        }
                    }
                    // Declared after the placeholder in the same Box, so it is drawn over it and
                    // still receives taps.
                    BasicTextField(
                        value = textFieldValue,
                        onValueChange = {
                            textFieldValue = it
                            if (!searchOnSubmit) {
                                // In submit mode this is skipped, and the parent only hears about
                                // the text through the Done action.
                                onQueryChange(it)
                            }
                        },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .onFocusChanged { isFocused = it.isFocused }
                                .onPreviewKeyEvent { event ->
                                    if (isFocused && event.key == Key.Back) {
                                        // Dropping focus lets the placeholder return when the text
                                        // is empty.
                                        focusManager.clearFocus()
                                        // Returning true consumes the Back key here, so the field
                                        // and its ancestors do not handle that press.
                                        true
                                    } else {
                                        false
                                    }
                                }.onKeyEvent { event ->
                                    if (isFocused && event.key == Key.Enter) {
                                        // A hardware Enter only hides the keyboard; it does not
                                        // report the query, which happens solely in onDone.
                                        keyboardController?.hide()
                                        true
                                    } else {
                                        false
                                    }
                                }.padding(start = 24.dp, end = 8.dp)
                                .focusRequester(focusRequester),
                        textStyle =
                            TextStyle(
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W600,
                                fontStyle = FontStyle.Normal,
                                fontFamily = Roboto,
                            ),
                        keyboardActions =
                            KeyboardActions(onDone = {
                                onQueryChange(textFieldValue)
                                keyboardController?.hide()
                            }),
                        singleLine = true,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurfaceVariant),
                    )
                }
                // While loading, the spinner takes the place of the clear button, so clearing is
                // not offered then.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.padding(horizontal = 6.dp).size(36.dp),
                    )
                } else {
                    // Uses the parent's query rather than the local text, so in submit mode the
                    // button appears only after a query has been reported.
                    if (query.text.isNotEmpty()) {
                        if (onClear != null) {
                            // Resets the local text and calls onClear, but does not call
                            // onQueryChange; the parent is expected to reset its own query there.
                            IconButton(onClick = {
                                textFieldValue = TextFieldValue("")
                                onClear()
                            }) {
                                Icon(imageVector = Icons.Default.Close, contentDescription = null)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Title slot holds the search field; placeholder is not passed through, so the field falls back to
 * the search string resource.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(
    query: TextFieldValue,
    onQueryChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    onClear: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    isLoading: Boolean,
    searchOnSubmit: Boolean = false,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
) {
    // Colors and modifier are handed straight to TopAppBar; the remaining arguments go to
    // SearchTextField unchanged.
    TopAppBar(
        title = {
            SearchTextField(
                query = query,
                onQueryChange = onQueryChange,
                onClear = onClear,
                isLoading = isLoading,
                searchOnSubmit = searchOnSubmit,
            )
        },
        modifier = modifier,
        navigationIcon = {
            if (onBack != null) {
                // The back arrow is shown only when onBack is provided; otherwise the navigation
                // slot stays empty.
                IconButton(onClick = { onBack() }) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            }
        },
        colors = colors,
    )
}

/**
 * Arguments are read only on the first composition; later calls with different values return the
 * same SearchState instance.
 */
@Composable
fun <T> rememberSearchState(
    query: TextFieldValue = TextFieldValue(""),
    focused: Boolean = false,
    searching: Boolean = false,
    suggestions: List<T> = emptyList(),
    searchResults: List<T> = emptyList(),
): SearchState<T> =
    remember {
        // remember has no keys here, so the state lives until this call leaves the composition.
        SearchState(query, focused, searching, suggestions, searchResults)
    }

// End point of the background gradient, derived from the field size
private fun IntSize.toOffset(): Offset = Offset(width * 0.2f, height * 1.7f)
