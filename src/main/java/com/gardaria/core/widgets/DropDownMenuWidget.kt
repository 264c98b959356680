/*
 * Builds two read-only dropdown selectors on the Material 3 ExposedDropdownMenuBox. Each public
 * composable remembers an expanded flag and the shown selection, then hands both as MutableState
 * to a render helper. That helper draws an anchored TextField and the menu, and each menu row
 * writes back through a select helper: the caller's callback runs, the shown value updates and the
 * menu closes. DropDownMenuWidget keeps the chosen value and shows its toString, while
 * AppDropDownWidget keeps only text from a caller-supplied transform. Both share toggleExpanded,
 * the placeholder label and the trailing arrow.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.gardaria.core.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults

/**
 * Shows the chosen value with toString; funAfterChoice receives each picked option before the
 * local state changes.
 */
@Composable
fun <T> DropDownMenuWidget(
    options: List<T>,
    selected: T,
    funAfterChoice: (T) -> Unit,
    modifier: Modifier,
    label: String = "",
    colors: TextFieldColors = TextFieldDefaults.colors()
){
    // Passed by reference to the helpers, so the box, the dismiss handler and every item click
    // write this one flag.
    val expanded = remember{ mutableStateOf(false) }
    // remember has no key, so this takes selected only on first composition; afterwards only a
    // menu click changes it.
    val selectedState = remember{ mutableStateOf(selected) }
    
    // The value the box requests is ignored and the flag is flipped instead, e.g. a tap while open
    // turns true into false.
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { toggleExpanded(expanded = expanded) }, modifier = modifier) {
        renderDropDownMenuBox(colors = colors, expanded = expanded, label = label, selectedState = selectedState, options = options, funAfterChoice = funAfterChoice, scope = this)
    }
}

/**
 * One row per option in list order; an empty list gives an empty menu and duplicates give
 * duplicate rows.
 */
@Composable
private fun <T> buildMenuItems(
    options: List<T>,
    funAfterChoice: (T) -> Unit,
    selectedState: MutableState<T>,
    expanded: MutableState<Boolean>
) {
    options.forEach { option ->
        DropdownMenuItem(
            text = { renderItemText(option) },
            onClick = { selectOption(funAfterChoice = funAfterChoice, option = option, selectedState = selectedState, expanded = expanded) }
        )
    }
}

/**
 * scope is passed in because menuAnchor and ExposedDropdownMenu are only reachable through
 * ExposedDropdownMenuBoxScope.
 */
@Composable
private fun <T> renderDropDownMenuBox(
    colors: TextFieldColors,
    expanded: MutableState<Boolean>,
    label: String,
    selectedState: MutableState<T>,
    options: List<T>,
    funAfterChoice: (T) -> Unit,
    scope: ExposedDropdownMenuBoxScope
) {
    // readOnly plus a no-op onValueChange leave selectedState as the only source of the text;
    // menuAnchor positions the menu against this field. TextField shows the placeholder label only
    // while the text is empty.
    TextField(
        value = selectedState.value.toString(),
        onValueChange = { ignoreTextChange(text = it) },
        modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth(),
        readOnly = true,
        placeholder = { renderLabelText(text = label) },
        trailingIcon = { renderSelectionSurface(expanded = expanded) },
        colors = colors
    )
    // An outside tap or back press calls dismissMenu, which closes the menu and keeps the
    // selection.
    scope.ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { dismissMenu(expanded = expanded) }
    ) {
        buildMenuItems(options = options, funAfterChoice = funAfterChoice, selectedState = selectedState, expanded = expanded)
    }
}

@Composable
private fun renderLabelText(
    text: String
) {
    Text(text = text)
}

/**
 * Callback first, then the shown value, then collapse, all within one click handler.
 */
private fun <T> selectOption(
    funAfterChoice: (T) -> Unit,
    option: T,
    selectedState: MutableState<T>,
    expanded: MutableState<Boolean>
) {
    funAfterChoice(option)
    selectedState.value = option
    expanded.value = false
}

@Composable
private fun <T> renderItemText(
    item: T
) {
    Text(text = item.toString())
}

/**
 * Open gives 180 degrees; closed gives 360, which draws the same as no rotation.
 */
@Composable
private fun renderExpandIcon(
    expanded: MutableState<Boolean>
) {
    val resource = Icons.Filled.ArrowDropDown
    // The arrow is turned upside down while the menu is open
    val rotationAngle = if (expanded.value == true) 180f else 360f
    Icon(
        resource,
        contentDescription = null,
        modifier = Modifier.rotate(rotationAngle)
    )
}

/**
 * Only closes, so a dismiss request never reopens the menu.
 */
private fun dismissMenu(
    expanded: MutableState<Boolean>
) {
    expanded.value = false
}

/**
 * Typed changes are dropped, since the text comes only from selectedState.
 */
private fun ignoreTextChange(
    text: String
) {
}

/**
 * Stores only optionTextTransform's text for the choice, not the chosen value itself.
 */
@Composable
fun <T> AppDropDownWidget(
    modifier: Modifier = Modifier,
    options: List<T>,
    selected: T,
    optionTextTransform: (T) -> String,
    label: String = "",
    colors: TextFieldColors = TextFieldDefaults.colors(),
    onOptionSelected: (T) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    // Reset to optionTextTransform(selected) whenever options changes by equality: a list with new
    // contents discards an earlier click, an equal list keeps it.
    val selectedDisplayText = remember(options) { mutableStateOf(optionTextTransform(selected)) }

    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { toggleExpanded(expanded = expanded) },
        modifier = modifier
    ) {
        renderAppExposedDropdown(
            colors = colors,
            expanded = expanded,
            label = label,
            selectedText = selectedDisplayText,
            options = options,
            optionTextTransform = optionTextTransform,
            onOptionSelected = onOptionSelected,
            scope = this
        )
    }
}

/**
 * Flips regardless of the requested value: false becomes true, true becomes false.
 */
private fun toggleExpanded(
    expanded: MutableState<Boolean>
) {
    expanded.value = !expanded.value
}

/**
 * The stored text comes from running the transform again on the clicked option, after the callback
 * and before collapse.
 */
private fun <T> selectAndUpdateText(
    optionTextTransform: (T) -> String,
    option: T,
    onOptionSelected: (T) -> Unit,
    selectedText: MutableState<String>,
    expanded: MutableState<Boolean>
) {
    onOptionSelected(option)
    selectedText.value = optionTextTransform(option)
    expanded.value = false
}

/**
 * Rows use the same transform as the field text, so the text shown after a pick matches the
 * clicked row.
 */
@Composable
private fun <T> buildAppMenuItems(
    options: List<T>,
    optionTextTransform: (T) -> String,
    expanded: MutableState<Boolean>,
    selectedText: MutableState<String>,
    onOptionSelected: (T) -> Unit
) {
    options.forEach { option ->
        DropdownMenuItem(
            text = { renderOptionText(transform = optionTextTransform, option = option) },
            onClick = { selectAndUpdateText(optionTextTransform = optionTextTransform, option = option, onOptionSelected = onOptionSelected, selectedText = selectedText, expanded = expanded) }
        )
    }
}

@Composable
private fun <T> renderOptionText(
    transform: (T) -> String,
    option: T
) {
    Text(text = transform(option))
}

/**
 * The field shows the stored string directly, and dismissal goes through collapseMenu.
 */
@Composable
private fun <T> renderAppExposedDropdown(
    colors: TextFieldColors,
    expanded: MutableState<Boolean>,
    label: String,
    selectedText: MutableState<String>,
    options: List<T>,
    optionTextTransform: (T) -> String,
    onOptionSelected: (T) -> Unit,
    scope: ExposedDropdownMenuBoxScope
) {
    TextField(
        value = selectedText.value,
        onValueChange = { ignoreText(text = it) },
        modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth(),
        readOnly = true,
        placeholder = { renderLabelText(text = label) },
        trailingIcon = { renderSelectionSurface(expanded = expanded) },
        colors = colors
    )
    scope.ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { collapseMenu(expanded = expanded) }
    ) {
        buildAppMenuItems(options = options, optionTextTransform = optionTextTransform, expanded = expanded, selectedText = selectedText, onOptionSelected = onOptionSelected)
    }
}

/**
 * Shared by both widgets; the arrow reads expanded, so it follows every change of the flag.
 */
@Composable
private fun renderSelectionSurface(
    expanded: MutableState<Boolean>
) {
    // Click-less button whose semantics are cleared, so it stays out of accessibility
    IconButtonLike(
        onClick = { ignoreClearedSemantics(expanded = expanded) },
        modifier = ClearAndSetSemanticsElementOf(expanded = expanded)
    ) {
        renderExpandIcon(expanded = expanded)
    }
}

/**
 * Passes onClick, modifier and content straight to IconButton.
 */
@Composable
private fun IconButtonLike(
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    IconButton(onClick = onClick, modifier = modifier) {
        content()
    }
}

/**
 * clearAndSetSemantics with an empty block drops the semantics of the button and its icon.
 */
private fun ClearAndSetSemanticsElementOf(
    expanded: MutableState<Boolean>
): Modifier {
    fun ClearAndSetSemantics(expanded: MutableState<Boolean>) =
        Modifier.clearAndSetSemantics { }
    return ClearAndSetSemantics(expanded = expanded)
}

/**
 * No-op click handler for the trailing icon button.
 */
private fun ignoreClearedSemantics(
    expanded: MutableState<Boolean>
) {
}

/**
 * Sets the flag to false, the same effect as dismissMenu.
 */
private fun collapseMenu(
    expanded: MutableState<Boolean>
) {
    expanded.value = false
}

/**
 * Edits are dropped, since the text comes only from selectedText.
 */
private fun ignoreText(
    text: String
) {
}
