/*
 * Renders the voice settings of one device as a Compose screen backed by DeviceVoiceViewModel. The
 * screen collects the view model's loading flag, device item, sound, voiceover and voice
 * selection, and passes them down to small private composables. Each user action goes back to the
 * view model through selectTemperament, changeDeviceSound, changeVoiceover or saveChanges, and the
 * screen redraws from the state it observes. The only local state is the dropdown's expanded flag.
 * A signed-out user sees a login prompt instead of the settings list, and there is no save button.
 */
package com.ixleto.iot.presentation.voice.device.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.device.settings.notifications.IndicatorLoading
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.localize
import com.gardaria.core.data.model.voiceoverNotificationsEnabled
import com.gardaria.core.domain.voice.entity.VoiceTemperament
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.buttons.SolidOutlinedButton
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.core.widgets.layouts.OutlinedTileCard

/**
 * StateFlows are read with collectAsState and the device item LiveData with observeAsState, so
 * each new value recomposes the screen. The remembered expanded flag survives recomposition and is
 * the one instance shared by the card, the dropdown box and every menu entry.
 */
@Composable
fun DeviceVoiceScreen(
    mainActivity: MainActivity,
    viewModel: DeviceVoiceViewModel
) {
    val authManager = mainActivity.authManager
    val navController = LocalAppNavController.current
    val isLoading by viewModel.isLoading.collectAsState()
    val userDeviceItemState = viewModel.userDeviceItem.observeAsState()
    val expanded = remember { mutableStateOf(false) }
    val isDeviceSoundEnabled by viewModel.isDeviceSoundEnabled.collectAsState()
    val enableVoiceover by viewModel.enableVoiceover.collectAsState()
    val temperamentList by viewModel.temperamentList.collectAsState()

    // Evaluates to false while the device item, its device or its feature set is still null,
    // because of the == true comparison.
    val hasVolume = userDeviceItemState.value?.device?.features?.contains(DeviceFeature.volume) == true
    val selectedTemperament by viewModel.selectedTemperament.collectAsState()
    // Resolves to null when the list is not loaded yet, nothing is selected, or the selected id is
    // missing from the list. In each of these cases the title falls back to the default voice
    // text.
    val temperament = temperamentList?.find { it.voiceId == selectedTemperament }

    // The edited voiceover flag or voice differs from what is stored for the device
    val userDevice = userDeviceItemState.value?.userDevice
    // A missing userDevice also counts as a change. So before the device item arrives, the save
    // button shows whenever nothing is loading. For example, stored flag false with
    // enableVoiceover true gives true. Stored and edited values that are both equal give false.
    val hasChanges = userDevice == null ||
        userDevice.voiceoverNotificationsEnabled != enableVoiceover ||
        userDevice.voiceId != selectedTemperament

    // Runs again whenever the stored voiceover flag of the device changes
    LaunchedEffect(userDeviceItemState.value?.userDevice?.voiceoverNotificationsEnabled) {
        // Also runs on first composition. A change to the stored voice id alone does not retrigger
        // it, because only the voiceover flag is the key.
        viewModel.resetChanges()
    }

    CommonScreen(
        title = stringResource(R.string.voice_control),
        content = {
            val authorized = authManager.isAuthorized()
            if (!authorized) {
                Column(
                    Modifier
                        .padding(8.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.access_login),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    TransparentOutlinedButton(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .height(48.dp)
                            .width(320.dp),
                        text = stringResource(R.string.login)
                    ) {
                        navController.navigate(AppDestinations.Auth)
                    }
                }
                // Leaves only the content lambda. The settings list and the loading indicator are
                // therefore never emitted for a signed-out user.
                return@CommonScreen
            }

            LazyColumn(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)) {
                item {
                    // The voice card is always the first row, even while the temperament list is
                    // still null.
                    temperamentCard(
                        temperament = temperament,
                        expanded = expanded,
                        model = viewModel,
                        temperamentList = temperamentList,
                    )
                }

                // The sound row needs both the volume feature and a known sound state. While
                // isDeviceSoundEnabled is null the row is left out rather than shown as off.
                if (hasVolume && isDeviceSoundEnabled != null) {
                    item {
                        deviceSoundItem(model = viewModel, isDeviceSoundEnabled = isDeviceSoundEnabled)
                    }
                }

                item {
                    voiceoverItem(
                        model = viewModel,
                        enableVoiceover = enableVoiceover,
                        userDevice = userDeviceItemState.value?.userDevice
                    )
                }
            }

            if (isLoading) {
                // Emitted after the list inside the same content, so it is drawn on top of the
                // rows while a load is running.
                IndicatorLoading()
            }
        },
        bottomContent = {
            if (authManager.isAuthorized()) {
                // The hasChanges and isLoading values are computed in the outer composable and
                // passed in, so the button reacts to the same state the list shows.
                saveButton(
                    hasChanges = hasChanges,
                    model = viewModel,
                    isLoading = isLoading,
                )
            }
        }
    )
}

@Composable
private fun saveButton(
    hasChanges: Boolean,
    model: DeviceVoiceViewModel,
    isLoading: Boolean
) {
    // Hiding the button while isLoading is true stops a second saveChanges from starting during a
    // running load. With no changes there is nothing to save, so it stays hidden too.
    if (!isLoading && hasChanges) {
        SolidOutlinedButton(
            modifier = Modifier.padding(16.dp),
            content = { Text(text = stringResource(id = R.string.save_changes)) }
        ) {
            model.saveChanges()
        }
    }
}

@Composable
private fun temperamentCard(
    temperament: VoiceTemperament?,
    expanded: MutableState<Boolean>,
    model: DeviceVoiceViewModel,
    temperamentList: List<VoiceTemperament>?,
) {
    OutlinedTileCard(modifier = Modifier.padding(top = 10.dp)) {
        ListItem(
            headlineContent = { Text(text = stringResource(R.string.voice_character)) },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
        )
        temperamentDropdownBox(
            temperament = temperament,
            expanded = expanded,
            model = model,
            temperamentList = temperamentList
        )
    }
}

/**
 * The switch reads a null state as unchecked. Each toggle forwards the new Boolean straight to
 * changeDeviceSound, and the checked mark only moves once the view model emits the new value.
 */
@Composable
private fun deviceSoundItem(
    model: DeviceVoiceViewModel,
    isDeviceSoundEnabled: Boolean?
) {
    OutlinedTileCard(modifier = Modifier.padding(top = 10.dp)) {
        ListItem(
            headlineContent = { Text(text = stringResource(R.string.device_sound)) },
            trailingContent = {
                GradientSwitch(
                    checked = isDeviceSoundEnabled == true,
                    onCheckedChange = model::changeDeviceSound
                )
            },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
        )
    }
}

@Composable
private fun voiceoverItem(
    model: DeviceVoiceViewModel,
    enableVoiceover: Boolean,
    userDevice: UserDevice?
) {
    // The switch shows the edited flag, not the stored one, so it can differ from the device until
    // a save.
    OutlinedTileCard(modifier = Modifier.padding(top = 10.dp)) {
        ListItem(
            headlineContent = { Text(text = stringResource(R.string.voiceover)) },
            trailingContent = {
                GradientSwitch(
                    checked = enableVoiceover,
                    onCheckedChange = model::changeVoiceover
                )
            },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
        )

        // Voiceover is switched on here but not yet enabled for the device
        if ((userDevice == null || !userDevice.voiceoverNotificationsEnabled) && enableVoiceover) {
            voiceoverDescriptionItem()
        }
    }
}

@Composable
private fun voiceoverDescriptionItem() {
    ListItem(
        headlineContent = { Text(text = stringResource(R.string.voiceover_description)) },
        leadingContent = { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun temperamentDropdownBox(
    temperament: VoiceTemperament?,
    expanded: MutableState<Boolean>,
    model: DeviceVoiceViewModel,
    temperamentList: List<VoiceTemperament>?
) {
    // Tapping the anchor flips the shared flag, so the same tap both opens and closes the menu.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = !expanded.value },
        modifier = Modifier.fillMaxWidth()
    ) {
        // menuAnchor ties this row to the menu's position. Its headline shows the currently
        // selected voice, or the default text.
        ListItem(
            headlineContent = { temperamentTitle(temperament) },
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            trailingContent = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
        )
        temperamentDropdownMenu(
            expanded = expanded,
            model = model,
            temperamentList = temperamentList
        )
    }
}

@Composable
private fun temperamentTitle(temperament: VoiceTemperament?) {
    // Falls back to the default voice text when there is no temperament, its title is null, or
    // localize yields null.
    Text(
        text = temperament?.title?.localize() ?: stringResource(R.string.voice_character_default)
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.temperamentDropdownMenu(
    expanded: MutableState<Boolean>,
    model: DeviceVoiceViewModel,
    temperamentList: List<VoiceTemperament>?
) {
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = Modifier.fillMaxWidth()
    ) {
        // The default entry always comes first and stands for "no voice chosen", which is sent to
        // the view model as null.
        DropdownMenuItem(
            text = { Text(text = stringResource(R.string.voice_character_default)) },
            onClick = { clearTemperamentSelection(model = model, expanded = expanded) },
            modifier = Modifier.fillMaxWidth()
        )
        // While the list is null, only the default entry is offered.
        temperamentList?.forEach { temperament ->
            temperamentOption(
                expanded = expanded,
                model = model,
                temperament = temperament
            )
        }
    }
}

/**
 * Selecting null makes the screen's lookup find no temperament, so the title shows the default
 * text. hasChanges is then true if the device has a stored voiceId. The menu is closed in the same
 * click.
 */
private fun clearTemperamentSelection(
    model: DeviceVoiceViewModel,
    expanded: MutableState<Boolean>
) {
    model.selectTemperament(null)
    expanded.value = false
}

@Composable
private fun temperamentOption(
    temperament: VoiceTemperament,
    expanded: MutableState<Boolean>,
    model: DeviceVoiceViewModel
) {
    // An entry whose title does not localize still appears and stays clickable, but with empty
    // text.
    DropdownMenuItem(
        text = {
            Text(text = temperament.title.localize() ?: "")
        },
        onClick = {
            selectTemperamentAndClose(model = model, temperament = temperament, expanded = expanded)
        },
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Only the voiceId is handed on. The screen later matches selectedTemperament against voiceId to
 * pick the shown entry, and against userDevice.voiceId to decide whether there are unsaved
 * changes.
 */
private fun selectTemperamentAndClose(
    model: DeviceVoiceViewModel,
    temperament: VoiceTemperament,
    expanded: MutableState<Boolean>
) {
    model.selectTemperament(temperament.voiceId)
    expanded.value = false
}
