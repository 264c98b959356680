/*
 * Two Compose text inputs for forms. AppTextField keeps its own TextFieldValue so the cursor and
 * IME composition survive recomposition, while the caller owns the text through value and
 * setValue. Each user edit passes through an optional transform that may rewrite or reject it
 * before setValue is called. The field can mask its text as a password with a toggle icon, and it
 * can paint a faint diagonal gradient behind its pill shape. DropDownAppTextField wraps a field in
 * an ExposedDropdownMenuBox, filters a suggestion list by the typed prefix and reports every typed
 * or picked value through onValueSelect.
 */
package com.ixleto.iot.presentation.widgets.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    value: String,
    setValue: (String) -> Unit,
    onDone: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    transform: ((String) -> String?)? = null,
    enabled: Boolean = true,
    placeholder: String? = null,
    label: String? = null,
    transparent: Boolean = false,
    passwordVisible: MutableState<Boolean> = remember { mutableStateOf(true) },
    isError: Boolean = false,
    supportingText: String = "",
    isPassword: Boolean = false,
    dropDownItems: List<String>? = null,
) {
    // Holds the text together with cursor and composition; the caller's value only ever supplies
    // the text.
    var textFieldState by remember { mutableStateOf(TextFieldValue(value)) }

    // Each time value changes from outside, the text is replaced and the cursor is put at its end.
    // After this field's own setValue call the text already matches, so the selection is kept.
    LaunchedEffect(key1 = value) {
        if (value != textFieldState.text) {
            textFieldState = textFieldState.copy(text = value, selection = TextRange(value.length))
        }
    }
    // Keep selection and composition of the held state in sync with the current value
    val textFieldValue = textFieldState.copy(text = value)
    // copy clamps the selection into the new text, so when value is shorter than the held text the
    // clamped range differs and is written back, keeping the cursor inside the text.
    SideEffect {
        if (textFieldValue.selection != textFieldState.selection ||
            textFieldValue.composition != textFieldState.composition
        ) {
            textFieldState = textFieldValue
        }
    }
    // Starts with a gradient that has no explicit end and is replaced once the size is known; for
    // a 300x56 field the gradient runs from the corner to (60, 95.2).
    val gradient = remember {
        mutableStateOf(
            Brush.linearGradient(listOf(Color.White.copy(alpha = 0.05f), Color.Transparent))
        )
    }
    // Text last seen by onValueChange, used to tell text edits from cursor-only or
    // composition-only changes; it is keyed on value, so it resets whenever the caller passes new
    // text.
    var lastValue by remember(value) { mutableStateOf(value) }
    val shape = RoundedCornerShape(50)
    val colors = OutlinedTextFieldDefaults.colors(
        cursorColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        focusedBorderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        unfocusedBorderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        focusedLabelColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        unfocusedLabelColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        focusedPlaceholderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f),
        unfocusedPlaceholderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f),
    )
    // The gradient background is drawn only when the field is neither transparent nor labelled,
    // and onGloballyPositioned rebuilds the gradient on each layout pass.
    OutlinedTextField(
        value = textFieldState,
        onValueChange = { newTextFieldValueState ->
            val beforeNumber = lastValue
            val beforeState = textFieldState
            lastValue = newTextFieldValueState.text
            textFieldState = newTextFieldValueState
            if (beforeNumber != newTextFieldValueState.text) {
                // Only text changes reach transform and the callbacks, while a cursor move just
                // updates textFieldState. transform returns the text unchanged, a rewritten text,
                // or null to reject the edit.
                val newNumber = if (transform == null) {
                    newTextFieldValueState.text
                } else {
                    transform(newTextFieldValueState.text)
                }
                if (newNumber != null) {
                    var newState = newTextFieldValueState
                    // A rewritten text replaces the content and puts the cursor at its end; for
                    // example, if transform maps "1a2" to "12", the field shows "12" with the
                    // cursor at 2.
                    if (newNumber != newTextFieldValueState.text) {
                        newState = newState.copy(
                            annotatedString = AnnotatedString(newNumber),
                            selection = TextRange(newNumber.length, newNumber.length)
                        )
                    }
                    textFieldState = newState
                    // onDone runs on every accepted text change, before setValue, not only on a
                    // keyboard action.
                    onDone?.invoke()
                    setValue(newState.text)
                } else {
                    // On a rejected edit both lastValue and textFieldState roll back, so the field
                    // keeps its previous text and selection.
                    lastValue = beforeNumber
                    textFieldState = beforeState
                }
            }
        },
        modifier = modifier
            .then(
                if (!transparent && label == null) Modifier.background(gradient.value, shape) else Modifier
            )
            .onGloballyPositioned { coord ->
                gradient.value = Brush.linearGradient(
                    colors = listOf(Color.White.copy(alpha = 0.05f), Color.Transparent),
                    start = Offset(0f, 0f),
                    end = coord.size.toOffset()
                )
            },
        enabled = enabled,
        textStyle = MaterialTheme.typography.bodyMedium,
        label = if (label != null) {
            { Text(label) }
        } else {
            null
        },
        placeholder = if (placeholder != null) {
            { Text(placeholder) }
        } else {
            null
        },
        trailingIcon = if (isPassword) {
            {
                // Flips the shared passwordVisible state; the icon shows the "off" image while the
                // text is visible.
                IconButton(
                    onClick = { passwordVisible.value = !passwordVisible.value },
                    modifier = Modifier
                ) {
                    Icon(
                        painter = painterResource(
                            id = if (passwordVisible.value)
                                R.drawable.ic_baseline_visibility_off_24
                            else
                                R.drawable.ic_baseline_visibility_24
                        ),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        } else {
            null
        },
        isError = isError,
        visualTransformation = if (passwordVisible.value) {
            // Masking follows passwordVisible even when isPassword is false; with the default of
            // true the text is shown plain.
            VisualTransformation.None
        } else {
            PasswordVisualTransformation()
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        maxLines = 1,
        shape = shape,
        colors = colors
    )
    // Emitted after the field as a separate sibling in the error colour, so its placement depends
    // on the caller's layout; it appears whenever it is non-empty, whatever isError says.
    if (supportingText.isNotEmpty()) {
        Text(
            text = supportingText,
            modifier = Modifier.padding(start = 16.dp, top = 4.dp),
            color = MaterialTheme.colorScheme.error
        )
    }
}

/*
 * A custom editable dropdown menu, when a value is selected, it can be edited.
 * The input is used to filter the list of items.
 * @param dropDownItems - A list of strings for an editable dropdown.
 * @param initialValue - The initial value to be shown in the dropdown.
 * @param onValueSelect - A callback when a value is typed or selected from the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropDownAppTextField(
    modifier: Modifier = Modifier,
    dropDownItems: List<String>,
    initialValue: String,
    onValueSelect: (String) -> Unit,
) {
    // Open state of the menu, toggled by taps on the anchor through onExpandedChange.
    var expanded by remember { mutableStateOf(false) }
    // remember has no key, so this is built from initialValue only on first composition, with the
    // cursor at the end of the text.
    var fieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = initialValue,
                selection = TextRange(initialValue.length)
            )
        )
    }
    // Items starting with the typed text, excluding an exact match
    val filteredList by remember(fieldValue) {
        // With the items Kitchen and Kit and the text "kit", only Kitchen remains, and empty text
        // yields the full list. Because remember is keyed on fieldValue, a new derived state is
        // built after each edit.
        derivedStateOf {
            if (fieldValue.text.isEmpty()) dropDownItems else dropDownItems.filter {
                it.startsWith(fieldValue.text, ignoreCase = true) && !it.equals(
                    fieldValue.text,
                    ignoreCase = true
                )
            }
        }
    }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            expanded = !expanded
        },
        modifier = modifier.background(
            ExtendedColorScheme.background,
            RectangleShape
        )
    ) {
        // Every edit forces the cursor to the end and reports the raw text. The menu opens only if
        // the filter, read after fieldValue is set, still has suggestions.
        OutlinedTextField(
            value = fieldValue,
            onValueChange = { newValue ->
                fieldValue = newValue.copy(
                    text = newValue.text,
                    selection = TextRange(newValue.text.length, newValue.text.length)
                )
                onValueSelect(newValue.text)
                expanded = filteredList.isNotEmpty()
            },
            modifier = Modifier.menuAnchor().fillMaxWidth(),
        )
        // Uses the same background colour as the box.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(
                ExtendedColorScheme.background,
                RectangleShape
            ),
        ) {
            // Picking an item reports it, fills the field with it and closes the menu; as an exact
            // match, that item then drops out of the filter until the text changes.
            filteredList.forEach { item ->
                DropdownMenuItem(
                    text = { Text(text = item) },
                    onClick = {
                        onValueSelect(item)
                        fieldValue = fieldValue.copy(text = item, selection = TextRange(item.length, item.length))
                        expanded = false
                    }
                )
            }
        }
    }
}

// End point of the background gradient, scaled from the field size
private fun IntSize.toOffset(): Offset = Offset(width * 0.2f, height * 1.7f)
