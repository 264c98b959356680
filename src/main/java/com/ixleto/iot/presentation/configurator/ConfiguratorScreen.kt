package com.ixleto.iot.presentation.configurator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400

@Composable
private fun passwordLabel() {
    Text(stringResource(R.string.password))
}

@Composable
private fun sendNfcConfigLabel() {
    Text(stringResource(R.string.send_nfc_config))
}

@Composable
fun wifiNotConnectedTitle() {
    Text(stringResource(R.string.wifi_not_connected_title))
}

@Composable
fun continueButton() {
    Text400(stringResource(R.string.button_continue), textAlign = TextAlign.Center)
}

@Composable
fun ColumnScope.screenContent() {
    // fillMaxWidth comes before the bottom padding, so the spinner is centred across the full
    // width with 10 dp below it.
    Box(
        modifier = Modifier.fillMaxWidth() then
                Modifier.padding(bottom = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun wifiNotConnectedMessage() {
    Text(stringResource(R.string.wifi_not_connected_message))
}

@Composable
fun RowScope.okButton() {
    Text(stringResource(R.string.ok))
}

@Composable
fun demoModeLabel() {
    Text400(stringResource(R.string.demo_mode), textAlign = TextAlign.Center)
}

@Composable
fun LazyItemScope.spacerItem() {
    // The height is kept within 32 to 64 dp, whatever constraints the list passes in.
    Spacer(modifier = Modifier.heightIn(min = 32.dp, max = 64.dp))
}

@Composable
fun deviceConfiguredMessage() {
    Text(stringResource(R.string.device_successfully_configured))
}
