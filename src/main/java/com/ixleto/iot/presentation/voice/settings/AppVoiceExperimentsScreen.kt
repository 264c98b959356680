/*
 * Builds a settings screen of six switches for voice experiments. Three switches change fields of
 * the user profile held by MainViewModel by passing a copy-based transform to a shared update
 * callback. Two switches write boolean preferences in AppDataStore, and one writes a local flag
 * that it mirrors into VoiceDevNotifications. AppVoiceExperimentsScreen creates all the state once
 * and passes it down through renderScreenContent, renderCardList and the lazy list items. While a
 * profile update runs, a loading flag shows a dimmed overlay with a spinner.
 */
package com.ixleto.iot.presentation.voice.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.voice.VoiceDevNotifications
import com.gardaria.core.ext.LocalAppDataStore
import com.gardaria.core.ext.LocalSnackbarHostState
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.CardSwitchItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AppVoiceExperimentsScreen(mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val snackbarHostState = LocalSnackbarHostState.current
    val store = LocalAppDataStore.current
    val scope = rememberCoroutineScope()
    // The flag is read from VoiceDevNotifications only when this state is first remembered. After
    // that, the local state and VoiceDevNotifications are kept in step only by
    // onNotificationsChanged.
    val notificationsState = remember { mutableStateOf(VoiceDevNotifications.enabled) }
    val profileState = mainViewModel.profileRepoResult.result.collectAsState()
    // With initial = false, the switch shows off until the data store flow emits its first value.
    val debugState = store.enableVoiceDebugMode.valueFlow.collectAsState(initial = false)
    val timingsState = store.enableVoiceTimings.valueFlow.collectAsState(initial = false)
    // This is true only while handleUpdate is running a profile update, and it decides whether the
    // overlay is shown.
    val loadingState = remember { mutableStateOf(false) }
    // Because remember has no keys, the lambda from the first composition is kept. It still sees
    // the latest profile because it captures the State holder and reads it at call time, not a
    // snapshot of the value.
    val onUpdate: ((UserProfile) -> UserProfile) -> Unit = remember {
        { update -> scheduleUpdate(scope, mainViewModel, profileState, loadingState, snackbarHostState, context, update) }
    }

    CommonScreen(
        title = "Experiments",
        content = {
            renderScreenContent(
                profileState,
                debugState,
                scope,
                store,
                timingsState,
                notificationsState,
                onUpdate,
                loadingState,
            )
        },
    )
}

@Composable
private fun renderScreenContent(
    profileState: State<UserProfile?>,
    debugState: State<Boolean>,
    scope: CoroutineScope,
    store: AppDataStore,
    timingsState: State<Boolean>,
    notificationsState: MutableState<Boolean>,
    onUpdate: ((UserProfile) -> UserProfile) -> Unit,
    loadingState: MutableState<Boolean>,
) {
    renderCardList(
        profileState,
        debugState,
        scope,
        store,
        timingsState,
        notificationsState,
        onUpdate,
    )
    // The overlay is emitted only while loading. Its empty pointerInput handler takes the taps, so
    // other switches cannot start a second update.
    if (readFlag(loadingState)) {
        // Dimmed overlay that swallows touches while a profile update is running
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {}
                .background(Color.Black.copy(alpha = 0.4f), RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }
}

@Composable
private fun renderCardList(
    profileState: State<UserProfile?>,
    debugState: State<Boolean>,
    scope: CoroutineScope,
    store: AppDataStore,
    timingsState: State<Boolean>,
    notificationsState: MutableState<Boolean>,
    onUpdate: ((UserProfile) -> UserProfile) -> Unit,
) {
    CardList(
        modifier = Modifier.padding(8.dp),
        content = {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                renderLazyColumnItems(
                    profileState,
                    debugState,
                    scope,
                    store,
                    timingsState,
                    notificationsState,
                    onUpdate,
                )
            }
        },
    )
}

/**
 * Each switch is its own lazy item, and the items always appear in this fixed order.
 */
private fun LazyListScope.renderLazyColumnItems(
    profileState: State<UserProfile?>,
    debugState: State<Boolean>,
    scope: CoroutineScope,
    store: AppDataStore,
    timingsState: State<Boolean>,
    notificationsState: MutableState<Boolean>,
    onUpdate: ((UserProfile) -> UserProfile) -> Unit,
) {
    item { renderNotificationsItem(notificationsState) }
    item { renderVoiceAiItem(profileState, onUpdate) }
    item { renderCustomAiItem(profileState, onUpdate) }
    item { renderCustomIntentsItem(profileState, onUpdate) }
    item { renderDebugModeItem(scope, store, debugState) }
    item { renderTimingsItem(scope, store, timingsState) }
}

@Composable
private fun renderNotificationsItem(
    notificationsState: MutableState<Boolean>,
) {
    // The switch state comes from local Compose state, so it flips at once without waiting on any
    // flow.
    CardSwitchItem(
        headlineText = "voice_rec_notifications",
        checked = readNotifications(notificationsState),
        onCheckedChange = { checked -> onNotificationsChanged(notificationsState, checked) },
    )
}

@Composable
private fun renderVoiceAiItem(
    profileState: State<UserProfile?>,
    onUpdate: ((UserProfile) -> UserProfile) -> Unit,
) {
    // While the profile is null, for example before it loads, the switch shows off.
    val checked = (readProfile(profileState)?.voiceAi ?: false)
    CardSwitchItem(
        headlineText = "voice_ai",
        checked = checked,
        onCheckedChange = { value -> onVoiceAiChanged(onUpdate, value) },
    )
}

@Composable
private fun renderCustomAiItem(
    profileState: State<UserProfile?>,
    onUpdate: ((UserProfile) -> UserProfile) -> Unit,
) {
    val checked = (readProfile(profileState)?.customAi ?: false)
    CardSwitchItem(
        headlineText = "custom_ai",
        checked = checked,
        onCheckedChange = { value -> onCustomAiChanged(onUpdate, value) },
    )
}

@Composable
private fun renderCustomIntentsItem(
    profileState: State<UserProfile?>,
    onUpdate: ((UserProfile) -> UserProfile) -> Unit,
) {
    val checked = (readProfile(profileState)?.customIntents ?: false)
    CardSwitchItem(
        headlineText = "custom_intents",
        checked = checked,
        onCheckedChange = { value -> onCustomIntentsChanged(onUpdate, value) },
    )
}

@Composable
private fun renderDebugModeItem(
    scope: CoroutineScope,
    store: AppDataStore,
    debugState: State<Boolean>,
) {
    // The checked value comes from the data store flow, so after a tap the switch changes only
    // when the stored value is emitted back.
    CardSwitchItem(
        headlineText = "debug_mode",
        checked = readFlag(debugState),
        onCheckedChange = { value -> setDebugMode(scope, store, value) },
    )
}

@Composable
private fun renderTimingsItem(
    scope: CoroutineScope,
    store: AppDataStore,
    timingsState: State<Boolean>,
) {
    CardSwitchItem(
        headlineText = "timings",
        checked = readFlag(timingsState),
        onCheckedChange = { value -> setTimings(scope, store, value) },
    )
}

private fun readNotifications(notificationsState: MutableState<Boolean>): Boolean = notificationsState.value

private fun writeNotifications(notificationsState: MutableState<Boolean>, enabled: Boolean) {
    notificationsState.value = enabled
}

/**
 * This is the only public helper. Other code may call it to read a profile State holder.
 */
fun readProfile(profileState: State<UserProfile?>): UserProfile? = profileState.value

private fun readFlag(state: State<Boolean>): Boolean = state.value

/**
 * The local state is written first so the switch redraws, and then VoiceDevNotifications gets the
 * same value.
 */
private fun onNotificationsChanged(notificationsState: MutableState<Boolean>, enabled: Boolean) {
    writeNotifications(notificationsState, enabled)
    VoiceDevNotifications.updateEnabled(enabled)
}

/**
 * This passes a transform rather than a finished profile. The transform is applied to whatever
 * profile is current when the update coroutine runs.
 */
private fun onVoiceAiChanged(onUpdate: ((UserProfile) -> UserProfile) -> Unit, value: Boolean) {
    onUpdate { model -> withVoiceAi(value, model) }
}

private fun onCustomAiChanged(onUpdate: ((UserProfile) -> UserProfile) -> Unit, value: Boolean) {
    onUpdate { model -> withCustomAi(value, model) }
}

private fun onCustomIntentsChanged(onUpdate: ((UserProfile) -> UserProfile) -> Unit, value: Boolean) {
    onUpdate { model -> withCustomIntents(value, model) }
}

/**
 * The copy changes only voiceAi. For example, {voiceAi=false, customAi=true} with value true
 * becomes {voiceAi=true, customAi=true}.
 */
private fun withVoiceAi(value: Boolean, model: UserProfile): UserProfile {
    return model.copy(voiceAi = value)
}

private fun withCustomAi(value: Boolean, model: UserProfile): UserProfile {
    return model.copy(customAi = value)
}

private fun withCustomIntents(value: Boolean, model: UserProfile): UserProfile {
    return model.copy(customIntents = value)
}

/**
 * This only forwards its arguments unchanged to handleUpdate.
 */
private fun scheduleUpdate(
    scope: CoroutineScope,
    model: MainViewModel,
    profileState: State<UserProfile?>,
    loadingState: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    update: (UserProfile) -> UserProfile,
) {
    handleUpdate(scope, model, profileState, loadingState, snackbarHostState, context, update)
}

private fun handleUpdate(
    scope: CoroutineScope,
    model: MainViewModel,
    profileState: State<UserProfile?>,
    loadingState: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    update: (UserProfile) -> UserProfile,
) {
    // The scope comes from rememberCoroutineScope, so coroutines launched here are cancelled when
    // the screen leaves composition.
    scope.launch {
        // If no profile is loaded, the toggle does nothing and the loading flag is never set, so
        // no overlay appears.
        val profile = readProfile(profileState) ?: return@launch
        // The flag is set before the update call so the overlay covers the screen until the call
        // returns.
        loadingState.value = true
        model.updateProfile(update(profile))
        loadingState.value = false
    }
}

/**
 * The write runs in a coroutine because editValue is called from a launched block, not on the
 * click path. The switch then follows the stored value through debugState.
 */
private fun setDebugMode(scope: CoroutineScope, store: AppDataStore, value: Boolean) {
    scope.launch {
        store.enableVoiceDebugMode.editValue(value)
    }
}

/**
 * This works like setDebugMode but writes the timings preference, which timingsState then reads
 * back.
 */
private fun setTimings(scope: CoroutineScope, store: AppDataStore, value: Boolean) {
    scope.launch {
        store.enableVoiceTimings.editValue(value)
    }
}
