/*
 * Describes a dialog; title, message, button labels and callbacks all default to null.
 */
package com.gardaria.core.ext

data class AlertDialogState(
    val title: String? = null,
    val message: String? = null,
    val confirmText: String? = null,
    val cancelText: String? = null,
    val onConfirm: (() -> Unit)? = null,
    val onCancel: (() -> Unit)? = null
)
