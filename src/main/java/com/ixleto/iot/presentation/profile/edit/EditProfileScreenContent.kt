/*
 * Small composables that each show one localized string resource as text, four through Material3
 * Text and savingText through Text400, while emptyContent draws nothing.
 */
package com.ixleto.iot.presentation.profile.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400

/**
 * The RowScope receiver means this can only be called inside a row scope, such as a button's
 * content slot.
 */
@Composable
internal fun RowScope.cancelButtonContent() {
    Text(
        text = stringResource(R.string.cancel),
    )
}

@Composable
internal fun polarisFitnessTitle() {
    Text(
        text = stringResource(R.string.polaris_fitness),
    )
}

@Composable
internal fun RowScope.okButtonContent() {
    Text(
        text = stringResource(R.string.ok),
    )
}

@Composable
internal fun savingText() {
    Text400(
        text = stringResource(R.string.saving),
    )
}

@Composable
internal fun habitsLabel() {
    Text(
        text = stringResource(R.string.habits),
    )
}

@Composable
internal fun emptyContent() { }
