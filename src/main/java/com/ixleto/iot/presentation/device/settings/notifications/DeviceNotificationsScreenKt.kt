/*
 * Builds the notification settings screen for one user device. It shows a permission prompt card
 * while the system notification permission is missing, then a master enable switch, then one row
 * for each notification key of the device. State comes from the view model: `userDeviceItem` as
 * LiveData, and temperament texts, loading and profile as state flows. The permission flag is the
 * screen's own state and is refreshed on each resume. A row's title, description, icon and whether
 * its sound is editable depend on the voice, the voiceover flag and the per-key sound map. Tapping
 * a row navigates to NotificationSettings, and `viewModel.updateNotification` is passed to
 * `GetOnceResult` under the key "sound".
 */
package com.ixleto.iot.presentation.device.settings.notifications

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.iot.R
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.core.GetOnceResult
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.localize
import com.gardaria.core.data.model.voiceoverNotificationsEnabled
import com.gardaria.core.domain.voice.entity.defaultNotificationKeyMessage
import com.gardaria.core.domain.voice.entity.getNotificationText
import com.gardaria.core.domain.voice.entity.VoiceTemperamentKt.isDefaultVoice
import com.gardaria.core.domain.voice.getNotificationKeys
import com.gardaria.core.domain.voice.getUsableVoiceLang
import com.ixleto.iot.presentation.core.GetOnceResult
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.notification.isNotificationPermissionGranted
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import java.util.Locale

@Composable
fun DeviceNotificationsScreen(
  mainActivity: MainActivity,
  viewModel: DeviceNotificationsViewModel,
) {

  val context = LocalContext.current

  // The permission is read once, on first composition. `remember` keeps the value across
  // recompositions, and only the resume effect below changes it.
  var notificationsPermissionGranted by remember {
    mutableStateOf(context.isNotificationPermissionGranted())
  }

  val lifecycleOwner = LocalLifecycleOwner.current
  // With no device nav controller in the composition, the screen returns early and renders
  // nothing.
  val navController = LocalDeviceNavController.current ?: return

  // Re-check the permission whenever the screen comes back to the foreground
  LaunchedEffect(Unit) {
    // `repeatOnLifecycle` runs the block each time the owner reaches RESUMED and cancels it when
    // the owner drops below that state, so a permission granted in system settings appears on
    // return.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      notificationsPermissionGranted = context.isNotificationPermissionGranted()
    }
  }

  val userDeviceItem by viewModel.userDeviceItem.observeAsState()
  val voiceId = userDeviceItem?.userDevice?.voiceId

  // This is keyed on the voice id, so temperament texts reload when the voice changes. It also
  // runs once on first composition, even while the id is still null.
  LaunchedEffect(voiceId) {
    viewModel.loadTemperamentTexts()
  }

  val temperamentTexts by viewModel.temperamentTexts.collectAsState()

  val notificationSounds = userDeviceItem?.userDevice?.notification?.sound?.toMutableMap()
  // While the item or its notification block is still null, the stored enable flag counts as true.
  val enableSwitchChecked = userDeviceItem?.userDevice?.notification?.enable ?: true
  val selectedVoiceId = userDeviceItem?.userDevice?.voiceId

  // Rows are tappable and fully opaque only when the stored flag is on and the system permission
  // is granted.
  val notificationSettingsPermitted = enableSwitchChecked && notificationsPermissionGranted

  val isLoading by viewModel.isLoading.collectAsState()
  val profile by viewModel.profile.collectAsState()

  navController.GetOnceResult("sound", viewModel::updateNotification)

  CommonScreen(
      title = stringResource(R.string.notifications),
  ) {

    LazyColumn(
        contentPadding = PaddingValues(horizontal = 15.dp, vertical = 5.dp)
    ) {

      // The card is added only while the permission is missing. Tapping it delegates the request
      // to the activity's `notificationRequestManager`.
      if (!notificationsPermissionGranted) {
        item {
          OutlinedTileCard(
              modifier = Modifier.padding(top = 10.dp),
              onClick = { mainActivity.notificationRequestManager.checkAndRequestNotificationPermission() },
          ) {
            ListItem(
                headlineContent = { Text(text = stringResource(R.string.notification_permission)) },
                supportingContent = { Text(text = stringResource(R.string.notification_permission_msg)) },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
          }
        }
      }

      item {
        OutlinedTileCard(
            modifier = Modifier.padding(top = 10.dp),
        ) {
          // When the permission is missing, the row is dimmed to 40% but `onCheckedChange` stays
          // wired.
          ListItem(
              headlineContent = { Text(text = stringResource(R.string.enable_notifications)) },
              modifier = Modifier.alpha(if (notificationsPermissionGranted) 1f else 0.4f),
              trailingContent = {
                GradientSwitch(
                    checked = enableSwitchChecked && notificationSettingsPermitted,
                    onCheckedChange = viewModel::switchEnableNotifications,
                )
              },
              colors = ListItemDefaults.colors(containerColor = Color.Transparent),
          )
        }
      }

      item {
        OutlinedTileCard(
            modifier = Modifier.padding(top = 10.dp),
        ) {
          HorizontalDivider(Modifier)

          val deviceVoiceId = userDeviceItem?.userDevice?.voiceId
          val voiceoverNotificationsEnabled =
            userDeviceItem?.userDevice?.voiceoverNotificationsEnabled ?: false
          // The sound is only configurable for the default voice without voiceover
          val withSound = !voiceoverNotificationsEnabled && isDefaultVoice(deviceVoiceId)

          val notificationKeys = userDeviceItem?.device?.getNotificationKeys()
          notificationKeys?.forEachIndexed { index, key ->
            val sound = notificationSounds?.get(key)
            // This uses the same condition as `withSound`. For the default voice without
            // voiceover, `localize` receives null. Otherwise the locale comes from the profile's
            // usable voice language.
            val deviceMessageLocale =
              if (!voiceoverNotificationsEnabled && isDefaultVoice(selectedVoiceId)) null
              else Locale.forLanguageTag(getUsableVoiceLang(profile))
            val message = userDeviceItem?.device?.messages?.get(key)?.localize(deviceMessageLocale)
                ?: context.defaultNotificationKeyMessage(key, deviceMessageLocale)
            // The temperament text is used only in the non-default-voice branch below.
            val notificationText = userDeviceItem?.device?.let {
              temperamentTexts.getNotificationText(key, it)
            }

            // Worked cases: a non-default voice gives the temperament text or the message, with no
            // description. Voiceover on gives the message alone. Default voice with voiceover off
            // gives the message with the sound's text as the description.
            val (title, description) = when {
              !isDefaultVoice(deviceVoiceId) -> (notificationText ?: message) to null
              voiceoverNotificationsEnabled -> message to null
              else -> message to sound?.text
            }

            // Dividers go only between rows, so the first row has none above it.
            if (index != 0) {
              HorizontalDivider()
            }

            ListItem(
                headlineContent = { Text(text = title) },
                modifier = Modifier
                    .alpha(if (notificationSettingsPermitted) 1f else 0.4f)
                    .then(
                        if (notificationSettingsPermitted) {
                          // A key missing from the sound map is sent with type `normal`.
                          // `withSound` tells the destination whether the sound can be changed.
                          Modifier.clickable {
                            navController.navigate(
                                DeviceDestinations.NotificationSettings(
                                    key,
                                    sound?.type ?: NotificationType.normal,
                                    title,
                                    description,
                                    withSound,
                                )
                            )
                          }
                        } else {
                          // When settings are not permitted, a plain Modifier is used, so the
                          // dimmed row ignores taps.
                          Modifier
                        }
                    ),
                supportingContent = {
                  if (!description.isNullOrEmpty() && description != title) {
                    // The description is shown only when it is non-empty and differs from the
                    // title, so the same text never appears twice.
                    Text(text = description)
                  }
                },
                leadingContent = {
                  val icon = when (notificationSounds?.get(key)?.type) {
                    // The icon follows the stored sound type. A key with no entry, or any type
                    // other than mute or off, gets the volume-up icon.
                    NotificationType.mute -> R.drawable.ic_norify_volume_mute
                    NotificationType.off -> R.drawable.ic_notify_volume_off
                    else -> R.drawable.ic_notify_volume_up
                  }
                  Icon(painter = painterResource(icon), contentDescription = null)
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
          }
        }
      }
    }

    if (isLoading) {
      // The overlay is placed after the list inside the screen content, so it covers the list for
      // as long as `isLoading` is true.
      IndicatorLoading()
    }
  }
}

@Composable
fun IndicatorLoading() {
  // A remembered interaction source combined with `indication = null` makes the swallowed taps
  // show no ripple.
  val interactionSource = remember { MutableInteractionSource() }
  Box(
      modifier = Modifier
          .background(color = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f), shape = RectangleShape)
          .fillMaxSize()
          // Swallows touches so the content below can't be used while loading
          .clickable(interactionSource = interactionSource, indication = null) {},
      contentAlignment = Alignment.Center,
  ) {
    CircularProgressIndicator()
  }
}
