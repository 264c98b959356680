package com.ixleto.iot.presentation.device.lang

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.iot.R

@Composable
fun voicePackageSelectText() {
    Text(
        stringResource(R.string.voice_package_select),
        Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

@Composable
fun voicePackageCurrentText() {
    Text(
        stringResource(R.string.voice_package_current),
        Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}

@Composable
fun LazyItemScope.voicePackageCurrentRow() {
    ListItem(
        headlineContent = { voicePackageCurrentText() },
        colors = ListItemDefaults.colors(Color.Transparent),
    )
}

@Composable
fun voicePackageUploadingText() {
    Text(stringResource(R.string.voice_package_uploading))
}

@Composable
fun RowScope.okButtonLabel() {
    Text(stringResource(R.string.ok))
}

@Composable
fun uploadingStatusText() {
    Text(stringResource(R.string.voice_package_uploading))
}

@Composable
fun LazyItemScope.voicePackageSelectRow() {
    ListItem(
        headlineContent = { voicePackageSelectText() },
        colors = ListItemDefaults.colors(Color.Transparent),
    )
}

@Composable
fun selectedCheckboxIcon() {
    // A null content description means screen readers do not announce this icon.
    Icon(painterResource(R.drawable.ic_device_checkbox_selected), null)
}

@Composable
fun downloadIcon() {
    Icon(painterResource(R.drawable.baseline_download_24), null)
}
