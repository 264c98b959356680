/*
 * Builds the voice settings screen in Compose. Boolean preferences are read from the app data
 * store as collected state and written back with editValue in coroutines launched from the
 * screen's scope. Voice language and channel come from the profile held by mainViewModel, and
 * changes go back through its update calls. Some sections appear only under runtime conditions:
 * the language picker needs the debug flag plus a non-empty configured language list, and the
 * voice chat toggle needs the platform to report speech recognition as available.
 */
package com.ixleto.iot.presentation.voice.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.speech.SpeechRecognizer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.appConfig
import com.gardaria.core.data.model.VoiceChannel
import com.gardaria.core.ext.getCurrentAppDataStore
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.AppDropDownWidget
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.CardSwitchItem
import com.gardaria.core.widgets.layouts.CardViewFooter
import com.gardaria.core.widgets.layouts.CardViewHeader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Label row above the list of voice languages. */
@Composable
private fun VoiceSwitchItem() = Text(
    stringResource(R.string.voice_lang),
    modifier = Modifier.padding(16.dp),
)

/**
 * Stateless apart from remembered local state. Persisted values live in the data store or the view
 * model, so re-entering the screen rebuilds everything from those sources.
 */
@Composable
fun AppVoiceSettingsScreen(
    mainViewModel: MainViewModel
) {
    val context = LocalContext.current

    // This scope is tied to the composition, so coroutines launched from it are cancelled when the
    // screen leaves composition.
    val progressiveScope = rememberCoroutineScope()

    val dataStore = getCurrentAppDataStore()

    // Until the data store emits, the switch shows the initial value false, so the first frame can
    // differ from the stored setting.
    val enableDialogVoiceover =
        dataStore.enableDialogVoiceover.valueFlow.collectAsState(initial = false)

    val ringSpeakerEnabled =
        dataStore.enablePlayVoiceViaHeadphones.valueFlow.collectAsState(initial = false)

    val userProfileState = mainViewModel.profileRepoResult.result.collectAsState()

    val enableDebugVoiceFeatures = dataStore.keyDebugEnableVoiceFeatures.valueFlow.collectAsState(
        initial = false
    )

    // Unlike the other switches, this one starts as true. Before the stored value arrives, the
    // switch shows on.
    val enableVoiceRecognitionOnStartDialog =
        dataStore.enableVoiceRecognitionOnStartDialog.valueFlow.collectAsState(
            initial = true
        )

    // Seeded once from the profile at first composition. With no key, later profile updates never
    // reset it. If the profile is null, it starts as "", which is unequal to a null voiceLang, so
    // the Refresh section below is shown.
    val voiceLanguage = remember { mutableStateOf(userProfileState.value?.voiceLang ?: "") }

    // Keyed on the profile value, so it is recomputed whenever the profile changes. It falls back
    // to stable when there is no profile or no channel.
    val selectedChannel = remember(userProfileState.value) {
        userProfileState.value?.voiceChannel ?: VoiceChannel.stable
    }

    val loading = remember { mutableStateOf(false) }

    // Read once. A missing voice config gives an empty list, which hides the whole language
    // section.
    val languageData = remember { appConfig.scopeConfig.voice?.languages ?: emptyList() }

    // Applies the selected voice language in the background
    val scanningFunc = remember {
        {
            // Runs on the IO dispatcher. loading is raised before updateVoiceLang and cleared
            // after it returns, which swaps the Refresh button for a spinner while the call is in
            // progress.
            progressiveScope.launch(Dispatchers.IO) {
                loading.value = true
                mainViewModel.updateVoiceLang(voiceLanguage.value)
                loading.value = false
            }
        }
    }

    CommonScreen(
        title = stringResource(R.string.voice_control)
    ) {
        CardList(modifier = Modifier.padding(8.dp)) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
            ) {
                item {
                    CardSwitchItem(
                        headlineText = stringResource(R.string.voice_enable_voiceover),
                        checked = enableDialogVoiceover.value
                    ) { checked ->
                        progressiveScope.launch {
                            // The switch's checked value comes from the collected flow. The toggle
                            // visibly changes only after the data store emits the edited value.
                            dataStore.enableDialogVoiceover.editValue(checked)
                        }
                    }
                }

                // Both conditions must hold: the debug flag must be stored as true, and at least
                // one language must be configured.
                if (enableDebugVoiceFeatures.value && languageData.isNotEmpty()) {
                    item {
                        CardViewHeader(title = stringResource(R.string.voice_speaker_settings_header))
                    }

                    item {
                        VoiceSwitchItem()
                    }

                    // Each entry is parsed as a BCP 47 tag. For "de-DE", the headline shows the
                    // name in its own locale ("Deutsch (Deutschland)"), and the trailing text
                    // shows it in the device's default locale.
                    items(languageData) { voiceLang ->
                        val locale = Locale.forLanguageTag(voiceLang)
                        // A click changes only the local selection, and nothing is saved until
                        // Refresh. The RadioButton has onClick null, so the whole row handles the
                        // click.
                        ListItem(
                            headlineContent = { Text(text = locale.getDisplayName(locale)) },
                            modifier = Modifier.clickable { voiceLanguage.value = voiceLang },
                            leadingContent = {
                                RadioButton(
                                    selected = voiceLanguage.value == voiceLang,
                                    onClick = null
                                )
                            },
                            trailingContent = { Text(text = locale.displayName) },
                            colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                        )
                    }

                    // Shown only while the local choice differs from the profile. Once the profile
                    // reflects the new language after an update, the footer and button disappear.
                    if (voiceLanguage.value != userProfileState.value?.voiceLang) {
                        item {
                            CardViewFooter()
                        }
                        item {
                            Column(
                                modifier = Modifier
                                    .padding(bottom = 8.dp)
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                if (loading.value) {
                                    CircularProgressIndicator()
                                } else {
                                    // Passes the remembered lambda's invoke as the click handler,
                                    // so every press launches a new update.
                                    Button(onClick = scanningFunc::invoke) {
                                        Text(text = "Refresh")
                                    }
                                }
                            }
                        }
                    }
                }

                item {
                    CardViewFooter()
                }

                item {
                    CardSwitchItem(
                        headlineText = stringResource(R.string.voice_settings_ring_speaker_enable),
                        checked = ringSpeakerEnabled.value
                    ) { checked ->
                        progressiveScope.launch {
                            // The value is written asynchronously. The switch follows whatever the
                            // flow emits afterwards.
                            dataStore.enablePlayVoiceViaHeadphones.editValue(
                                checked
                            )
                        }
                    }
                }

                item {
                    CardViewFooter()
                }

                item {
                    CardViewHeader(title = "Debug Feature")
                }

                item {
                    ListItem(
                        headlineContent = { Text(text = "Bluetooth settings") },
                        modifier = Modifier.clickable {
                            // Starts the system Bluetooth settings activity using the
                            // composition's context.
                            context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                        },
                        leadingContent = { Icon(Icons.Default.Settings, contentDescription = null) },
                        trailingContent = {
                            Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
                        },
                        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                    )
                }

                item {
                    CardViewFooter()
                }

                item {
                    CardViewHeader(title = stringResource(R.string.voice_socket_channel_selection_title))
                }

                item {
                    // Every VoiceChannel entry is offered. The shown selection follows
                    // selectedChannel, so a pick is displayed once the profile reflects it after
                    // updateVoiceChannel.
                    AppDropDownWidget(
                        modifier = Modifier.padding(
                            bottom = 16.dp
                        ),
                        options = VoiceChannel.entries,
                        selected = selectedChannel,
                        optionTextTransform = {
                            it.channelString(context)
                        },
                        onOptionSelected = { selected ->
                            mainViewModel.updateVoiceChannel(selected)
                        }
                    )
                }

                // Evaluated on each recomposition. When recognition is unavailable, the whole
                // voice chat section is left out of the list.
                if (SpeechRecognizer.isRecognitionAvailable(context)) {
                    item {
                        CardViewFooter()
                    }
                    item {
                        CardViewHeader(title = "Voice Chat")
                    }
                    item {
                        CardSwitchItem(
                            headlineText = stringResource(R.string.voice_recognition_on_start_dialog),
                            checked = enableVoiceRecognitionOnStartDialog.value
                        ) { checked ->
                            progressiveScope.launch {
                                // Stores whether speech recognition starts together with the
                                // dialog. The default shown before loading is true, as set above.
                                dataStore.enableVoiceRecognitionOnStartDialog.editValue(checked)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The when is an expression over the enum, so it must stay exhaustive. Adding a VoiceChannel entry
 * requires a new branch and string resource here.
 */
fun VoiceChannel.channelString(context: Context): String =
    when (this) {
        VoiceChannel.beta -> context.getString(R.string.beta_voice_channel)
        VoiceChannel.stable -> context.getString(R.string.stable_voice_channel)
    }
