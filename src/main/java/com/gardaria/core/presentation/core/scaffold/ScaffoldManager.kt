/*
 * Keeps the UI's SnackbarHostState and shows messages on it, turning resource ids into text
 * through the stored Context. init must run before showSnackBar, or the lateinit field throws.
 */
package com.gardaria.core.presentation.core.scaffold

import android.content.Context
import androidx.compose.material3.SnackbarHostState

class ScaffoldManager(private val appContext: Context) {

    private lateinit var snackBarState: SnackbarHostState

    fun init(snackBarState: SnackbarHostState) {
        this.snackBarState = snackBarState
    }

    suspend fun showSnackBar(content: SnackBarContent) {
        val string = when {
            // When both are set, the literal string is used.
            content.string != null -> content.string
            content.stringRes != null -> appContext.getString(content.stringRes)
            else -> {
                // Neither text nor resource given: nothing to show
                return
            }
        }
        snackBarState.showSnackbar(string)
    }
}
