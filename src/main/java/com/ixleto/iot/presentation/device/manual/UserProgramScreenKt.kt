package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

@Composable
fun RowScope.renderSaveButton(){
    Text(stringResource(R.string.save),
        color = MaterialTheme.colorScheme.onBackground)
}
/**
 * This label uses the in-progress color, while the mic icon uses the not-in-progress one.
 */
@Composable
fun RowScope.renderStartButton() {
    Text(stringResource(R.string.start),
        color =ExtendedColorScheme.startButtonInProgress)
}
@Composable
fun RowScope.renderResetButton(){
    Text(stringResource(R.string.reset_default_program_values),
        color = MaterialTheme.colorScheme.onBackground)
}
/**
 * This gives the same 124 dp gap as renderSpacer124.
 */
@Composable
fun LazyItemScope.renderSpacer() = Spacer(Modifier.height(124.dp))
