/*
 * Snackbar text, given as a literal string or a string resource id.
 */
package com.gardaria.core.presentation.core.scaffold

import androidx.annotation.StringRes

data class SnackBarContent(
    val string: String? = null,
    @StringRes
    val stringRes: Int? = null
)
