/*
 * Lets the user choose how a device notification sounds and, when allowed, enter custom text, then
 * returns the choice to the calling screen. The incoming type seeds a radio selection and the
 * incoming text seeds an editable field. Both live in remembered state that the check action reads
 * when tapped. It packs them into a Sound with the given key, stores it under "sound" in the
 * previous back stack entry's saved state, and pops back.
 */
package com.ixleto.iot.presentation.device.settings.notifications

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.Sound
import com.gardaria.core.ext.LocalDeviceNavController

@Composable
fun NotificationSettingsScreen(
    key: String,
    notificationType: NotificationType,
    defaultText: String,
    text: String?,
    showVoice: Boolean
) {
    val context = LocalContext.current
    // Only these three types get radio rows. Voice has no row, and title() gives it an empty
    // label.
    val notificationTypeList = listOf(
        NotificationType.normal,
        NotificationType.mute,
        NotificationType.off
    )
    // Voice is not offered as a choice in the list; it is shown as "normal"
    val notificationTypeState = remember {
        mutableStateOf(
            if (notificationType != NotificationType.voice) notificationType else NotificationType.normal
        )
    }
    // A null text starts the field empty, so saving without edits stores an empty string rather
    // than null.
    val textState = remember { mutableStateOf(text ?: "") }
    // Without a device nav controller the screen renders nothing, because saving needs the
    // controller to hand the result back.
    val deviceNavController = LocalDeviceNavController.current ?: return
    // Hands the chosen sound back to the previous screen and closes this one
    val saveSound: () -> Boolean = remember {
        {
            // Voice survives only if the screen opened with voice and the user left normal
            // selected. For example, voice opened and kept as normal saves voice, voice switched
            // to mute saves mute, and normal left as normal saves normal.
            val soundType = if (notificationType != NotificationType.voice ||
                notificationTypeState.value != NotificationType.normal) {
                notificationTypeState.value
            } else {
                NotificationType.voice
            }
            // The lambda is remembered once but reads the state holders at call time, so it always
            // sees the latest selection and text.
            val sound = Sound(soundType, textState.value, key)
            // If there is no previous entry, the result is dropped but the pop below still runs.
            deviceNavController.previousBackStackEntry?.savedStateHandle?.set("sound", sound)
            // The Boolean from popBackStack becomes the lambda's return value.
            deviceNavController.popBackStack()
        }
    }
    CommonScreen(
        title = stringResource(R.string.notifications),
        actions = {
            IconButton(onClick = { saveSound() }) {
                Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.save))
            }
        }
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                ListItem(
                    headlineContent = { Text(defaultText) },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                )
            }
            item {
                HorizontalDivider()
            }
            // The whole row is clickable. The radio button's onClick is null, so taps are handled
            // only by the row.
            items(notificationTypeList) { item ->
                ListItem(
                    headlineContent = { Text(item.title(context)) },
                    modifier = Modifier.clickable { notificationTypeState.value = item },
                    leadingContent = {
                        RadioButton(
                            selected = item == notificationTypeState.value,
                            onClick = null
                        )
                    },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                )
            }
            // The text field appears only when showVoice is set. The text is saved either way, and
            // if the field is hidden the saved text is the initial one.
            if (showVoice) {
                item {
                    OutlinedTextField(
                        value = textState.value,
                        onValueChange = { textState.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        label = { Text(context.getString(R.string.user_text)) },
                        placeholder = { Text(defaultText) }
                    )
                }
            }
        }
    }
}

/**
 * Maps each type to its localized label. Voice returns an empty string because it never gets a row
 * on this screen.
 */
fun NotificationType.title(context: Context): String = when (this) {
    NotificationType.normal -> context.getString(R.string.sound_notification)
    NotificationType.mute -> context.getString(R.string.silent_notification)
    NotificationType.off -> context.getString(R.string.off_notification)
    NotificationType.voice -> ""
}
