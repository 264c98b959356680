/*
 * Bundles the delete-location dialog's title, message, button texts and delete action.
 */
package com.ixleto.iot.presentation.profile.management

class DeleteLocationDialogSettings(
    val title: String,
    val message: String,
    val textCancelButton: String,
    val textConfirmButton: String,
    val delete: () -> Unit
)
