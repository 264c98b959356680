/*
 * Holds a dialog's title, starting text and callback for the entered value.
 */
package com.ixleto.iot.presentation.profile.edit

class EditDialogSettings(
    val title: String,
    val defaultValue: String,
    val updateValue: (String) -> Unit
) {
}
