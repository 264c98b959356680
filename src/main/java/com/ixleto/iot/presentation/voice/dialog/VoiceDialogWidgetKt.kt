/*
 * Shows a voice assistant dialog in a modal bottom sheet and turns the view model's state flows
 * into the sheet's content. VoiceDialogWidget picks one screen in this order: a sign-in prompt
 * when not authorized, a microphone-permission prompt when speech recognition exists but access is
 * not granted, the message history, or the main conversation view. The main view stacks the action
 * row, a round companion avatar for the selected device, the latest response and request texts,
 * and either the typed MessageInputField or a single record button. Both lifecycle callbacks and
 * composition disposal call viewModel.onStop, and a Stop state closes the sheet while the screen
 * is started. Image attachment runs from the input field's picker sheet through camera or gallery
 * launchers into viewModel.updateImage.
 */
package com.ixleto.iot.presentation.voice.dialog

import android.Manifest
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.ixleto.iot.R
import com.ixleto.iot.presentation.devices.openAppSettings
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.voice.control.VoiceSseEvent
import com.gardaria.core.domain.voice.control.lastRequest
import com.gardaria.core.domain.voice.control.lastResponse
import com.gardaria.core.domain.voice.control.selectedDeviceMac
import com.gardaria.core.ext.LocalAppDataStore
import com.gardaria.core.ext.currentAppNavController
import com.gardaria.core.notification.AppNotifications
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.FlashingDotsProgressWidget
import com.gardaria.core.presentation.widgets.LifecycleHandler
import com.gardaria.core.utils.DeviceImageUtils
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.core.models.isValid
import kotlinx.coroutines.launch

/**
 * Log tag used by every Log.d call in this file.
 */
private const val TAG = "VoiceDialog"

/**
 * Needs a state-level permission check on every recomposition, so micPermissionState is read live
 * rather than cached. Recognition can start in two places: the recognitionOnStart effect when
 * permission is already granted, and the permission launcher callback when it is granted later.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun VoiceDialogWidget(
    bottomSheetState: SheetState,
    onDismissRequest: () -> Unit,
    viewModel: VoiceDialogViewModel,
    authManager: AuthManager,
    macAddress: MacAddress,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val navController = currentAppNavController
    val scope = rememberCoroutineScope()
    val state by viewModel.sendMessageState.collectAsState()
    val recognitionOnStart by viewModel.isRecognitionOnStartEnabled.collectAsState()
    val voiceFeaturesEnabled by viewModel.isVoiceFeaturesEnabled.collectAsState()
    // Remembered without keys, so the lambda keeps the scope, sheet state and onDismissRequest
    // from the first composition. It starts the hide animation in a coroutine and calls
    // onDismissRequest right away, without waiting for the animation to end.
    val hideSheet: () -> Unit = remember {
        {
            scope.launch { bottomSheetState.hide() }
            onDismissRequest()
        }
    }
    // Checked on each recomposition and gates both auto-start and the permission screen; on a
    // device with no recognizer the permission prompt is never shown and the sheet goes straight
    // to the main content.
    val isSpeechRecognizerAvailable = SpeechRecognizer.isRecognitionAvailable(context)

    // Restarts whenever the state value changes; the STARTED check stops a Stop that arrives while
    // the app is in the background from closing the sheet then.
    LaunchedEffect(state) {
        if (state == VoiceDialogViewModel.UIState.Stop &&
            lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            hideSheet()
        }
    }

    // Keyed on Unit, so onDispose runs once, when the widget leaves composition, adding a third
    // onStop path beside the lifecycle stop and a denied permission.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onStop()
        }
    }

    val showHistory by viewModel.showHistory.collectAsState()
    val messages by viewModel.messages.collectAsState()
    // Accompanist permission state for RECORD_AUDIO; its status drives both the permission screen
    // and the auto-start check below.
    val micPermissionState = micPermission()
    // Remembered flag telling a first request apart from later taps; it resets if the widget
    // leaves composition, so the next open asks again before sending the user to settings.
    var micPermissionRequested by remember { mutableStateOf(false) }
    // Runs when the system permission dialog returns. A grant starts recognition only for a fresh
    // dialog: no messages, history hidden, Idle state, recognition on start enabled and the screen
    // at least STARTED. Any other grant leaves the user to start recording by hand.
    val requestPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        Log.d(TAG, "RequestPermission result $isGranted")
        if (isGranted) {
            Log.d(TAG, "RequestPermission start view model")
            if (messages.isEmpty() &&
                lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                !showHistory &&
                state is VoiceDialogViewModel.UIState.Idle &&
                recognitionOnStart
            ) {
                viewModel.startRec()
            }
        } else {
            Log.d(TAG, "RequestPermission stop view model")
            // A denial calls viewModel.onStop; the sheet then keeps showing ContentNoPermissions
            // because the status is still not granted.
            viewModel.onStop()
        }
    }

    // viewModel.init gets the MAC before onStart is called, and the global opened flag is set
    // before that start and cleared before the matching stop.
    LifecycleHandler(
        lifecycleOwner,
        onStart = {
            viewModel.init(macAddress)
            AppNotifications.setVoiceDialogOpened(true)
            viewModel.onStart()
        },
        onStop = {
            Log.d(TAG, "LifecycleHandler stop VM")
            AppNotifications.setVoiceDialogOpened(false)
            viewModel.onStop()
        },
    )

    // The effect is composed only when a recognizer exists and is keyed only on
    // recognitionOnStart, so permission, history and state are read once per key change; a
    // permission granted later goes through the launcher callback instead.
    if (isSpeechRecognizerAvailable) {
        LaunchedEffect(recognitionOnStart) {
            if (recognitionOnStart &&
                micPermissionState.status.isGranted &&
                !showHistory &&
                state is VoiceDialogViewModel.UIState.Idle
            ) {
                viewModel.startRec()
            }
        }
    }

    // Each branch below returns from the sheet lambda early, so exactly one content block is drawn
    // per recomposition.
    ModalBottomSheet(
        onDismissRequest = hideSheet,
        sheetState = bottomSheetState,
    ) {
        // Without authorization the sheet closes through onDismissRequest before navigating to the
        // auth screen; hideSheet is not used here, so no hide animation is started.
        if (!authManager.isAuthorized()) {
            ContentNoAuth {
                onDismissRequest()
                navController.navigate(AppDestinations.Auth)
            }
            return@ModalBottomSheet
        }
        if (isSpeechRecognizerAvailable) {
            if (!micPermissionState.status.isGranted) {
                ContentNoPermissions {
                    // Example: first tap, micPermissionRequested is false, so the system dialog
                    // opens. After a second denial shouldShowRationale is false and the flag is
                    // true, so the tap opens app settings, where the permission can still be
                    // granted.
                    if (!micPermissionState.status.shouldShowRationale && micPermissionRequested) {
                        openAppSettings(context)
                    } else {
                        micPermissionRequested = true
                        requestPermission.launch(micPermissionState.permission)
                    }
                }
                return@ModalBottomSheet
            }
        }
        // History replaces the whole main view; its back callback only flips showHistory, so the
        // view model state stays as it was.
        if (showHistory) {
            VoiceDialogHistory(messages, { viewModel.changeShowHistory(false) })
            return@ModalBottomSheet
        }

        // hideSheet is passed as the dismiss callback, so the settings button also starts the
        // sheet's hide animation before navigating.
        Actions(messages, viewModel, hideSheet)
        // Prefer the device from the dialog, fall back to the one the dialog was opened for
        val selectedDeviceMac = messages.selectedDeviceMac
            ?: macAddress.takeIf { it.isValid() }?.asHex
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            // The MAC may be null when neither the messages nor a valid dialog argument supply
            // one; CompanionWidget then shows its default icon.
            CompanionWidget(viewModel, state, selectedDeviceMac)
            val lastResponse = messages.lastResponse
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 100.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Stop draws nothing here because the LaunchedEffect above closes the sheet on
                // that state.
                when (state) {
                    is VoiceDialogViewModel.UIState.Pause,
                    is VoiceDialogViewModel.UIState.Idle,
                    is VoiceDialogViewModel.UIState.Listening -> {
                        // A response made only of whitespace counts as missing, so no empty card
                        // is drawn.
                        val responseText = lastResponse?.text?.trim()?.takeIf { it.isNotEmpty() }
                        if (responseText != null) {
                            TextResponseCard(text = responseText)
                        }
                    }

                    is VoiceDialogViewModel.UIState.Error -> {
                        ErrorResponseCard(text = stringResource(R.string.error_occurred))
                    }

                    is VoiceDialogViewModel.UIState.Processing -> {
                        // state is read through a by delegate, so Kotlin cannot smart-cast it; the
                        // safe cast is non-null in this branch because the when already matched
                        // Processing. Streamed text replaces the loading card as soon as it is
                        // non-empty.
                        val responseText = (state as? VoiceDialogViewModel.UIState.Processing)?.responseText
                        if (!responseText.isNullOrEmpty()) {
                            TextResponseCard(text = responseText)
                        } else {
                            LoadingResponseCard()
                        }
                    }

                    VoiceDialogViewModel.UIState.Stop -> {}
                }

                val lastRequest = messages.lastRequest
                // Binding state to a local val lets the branches below use Listening and
                // Processing fields through smart casts.
                when (val currentState = state) {
                    is VoiceDialogViewModel.UIState.Listening -> {
                        val recognizedText = currentState.recognizedText.trim()
                        val requestText = lastRequest?.text?.trim()
                        // Live recognized text wins over the previous request; example:
                        // recognizedText "  " trims to empty, so the last request text is shown,
                        // and if that is also empty nothing is drawn.
                        if (recognizedText.isNotEmpty()) {
                            Text(
                                text = recognizedText,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 24.dp)
                                    .fillMaxWidth(),
                                fontStyle = FontStyle.Italic,
                                textAlign = TextAlign.Center,
                            )
                        } else if (!requestText.isNullOrEmpty()) {
                            Text(
                                text = requestText,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 24.dp)
                                    .fillMaxWidth(),
                                fontStyle = FontStyle.Italic,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }

                    is VoiceDialogViewModel.UIState.Processing -> {
                        Text(
                            text = currentState.recognizedText.trim(),
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 24.dp)
                                .fillMaxWidth(),
                            fontStyle = FontStyle.Italic,
                            textAlign = TextAlign.Center,
                        )
                    }

                    is VoiceDialogViewModel.UIState.Pause,
                    is VoiceDialogViewModel.UIState.Idle,
                    is VoiceDialogViewModel.UIState.Error -> {
                        // With no request yet this draws an empty Text that still takes its 24 dp
                        // vertical padding.
                        Text(
                            text = lastRequest?.text?.trim() ?: "",
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 24.dp)
                                .fillMaxWidth(),
                            fontStyle = FontStyle.Italic,
                            textAlign = TextAlign.Center,
                        )
                    }

                    VoiceDialogViewModel.UIState.Stop -> {}
                }
            }

            // The voice-features setting switches between the full text field, which has its own
            // microphone button, and a single large control whose look and action follow the
            // state.
            if (voiceFeaturesEnabled) {
                MessageInputField(
                    modifier = Modifier.fillMaxWidth(),
                    viewModel = viewModel,
                    state = state,
                )
            } else {
                // Each state maps to one control: record button for Pause, Idle and Error,
                // flashing dots that stop recording for Listening, and a spinner that stops
                // playback for Processing.
                when (state) {
                    is VoiceDialogViewModel.UIState.Pause,
                    is VoiceDialogViewModel.UIState.Idle,
                    is VoiceDialogViewModel.UIState.Error -> {
                        Text(
                            text = stringResource(R.string.voice_control_tap_rec),
                            modifier = Modifier.fillMaxWidth(),
                            fontWeight = FontWeight.Thin,
                            textAlign = TextAlign.Center,
                        )
                        FloatingActionButton(
                            onClick = { viewModel.startRec() },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .height(64.dp)
                                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_bottom_nav_microphone_filled),
                                contentDescription = null,
                            )
                        }
                    }

                    is VoiceDialogViewModel.UIState.Listening -> {
                        // Tapping the dots calls stopRec with true, while focusing or opening the
                        // picker in MessageInputField calls it with false.
                        FlashingDotsProgressWidget(
                            Modifier
                                .clickable { viewModel.stopRec(true) }
                                .align(Alignment.CenterHorizontally)
                                .height(64.dp)
                                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                        )
                    }

                    is VoiceDialogViewModel.UIState.Processing -> {
                        // The spinner is also the cancel target: a tap calls stopPlaying during
                        // processing.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .clickable { viewModel.stopPlaying() }
                                .align(Alignment.CenterHorizontally)
                                .height(64.dp)
                                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }

                    VoiceDialogViewModel.UIState.Stop -> {}
                }
            }
        }
    }
}

/**
 * Top row of the main view: history and sound toggles on the left, a weighted spacer, then
 * settings on the right.
 */
@Composable
private fun Actions(
    messages: List<VoiceSseEvent>,
    viewModel: VoiceDialogViewModel,
    onDismissRequest: () -> Unit,
) {
    val navController = currentAppNavController
    val soundEnabled by viewModel.isSoundEnabled.collectAsState()
    Row(modifier = Modifier.fillMaxWidth()) {
        // Disabled while the message list is empty, so the history view is never opened with
        // nothing in it.
        IconButton(
            onClick = { viewModel.changeShowHistory(true) },
            enabled = messages.isNotEmpty(),
        ) {
            Icon(Icons.Filled.List, contentDescription = null)
        }
        // The filled bell means sound is on and a tap turns it off; the outlined bell means off
        // and a tap turns it on.
        if (soundEnabled) {
            IconButton(onClick = { viewModel.changeSound(false) }) {
                Icon(Icons.Filled.Notifications, contentDescription = null)
            }
        } else {
            IconButton(onClick = { viewModel.changeSound(true) }) {
                Icon(Icons.Outlined.Notifications, contentDescription = null)
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        // Dismisses before navigating so the sheet does not remain over the settings screen.
        IconButton(
            onClick = {
                onDismissRequest()
                navController.navigate(AppDestinations.AppVoiceSettings)
            },
        ) {
            Icon(Icons.Filled.Settings, contentDescription = null)
        }
    }
}

/**
 * Draws the round avatar for the selected device with an optional processing ring, plus debug
 * timings in the top right when the timings setting is on.
 */
@Composable
private fun CompanionWidget(
    viewModel: VoiceDialogViewModel,
    state: VoiceDialogViewModel.UIState,
    selectedDeviceMac: String?,
) {
    // Starts from false, so timings stay hidden until the data store flow emits its first value.
    val enableVoiceTimings by LocalAppDataStore.current.enableVoiceTimings.valueFlow
        .collectAsState(initial = false)
    val userDevices by viewModel.userDevices.collectAsState()
    // The map lookup uses the MAC string as its key; a missing MAC or a device not in the map both
    // give null and lead to the default robot icon.
    val userDevice = if (selectedDeviceMac != null) userDevices[selectedDeviceMac] else null
    val voiceRequestTimestamp by viewModel.voiceRequestTimestamp.collectAsState()
    val textResponseTimestamp by viewModel.textResponseTimestamp.collectAsState()
    val soundResponseTimestamp by viewModel.soundResponseTimestamp.collectAsState()
    val finishResponseTimestamp by viewModel.finishResponseTimestamp.collectAsState()

    Box(modifier = Modifier.fillMaxWidth()) {
        // The 135 dp ring is drawn under the 125 dp card, so 5 dp of the spinner shows on each
        // side while processing.
        if (state is VoiceDialogViewModel.UIState.Processing) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(135.dp),
                color = MaterialTheme.colorScheme.secondary,
            )
        }
        Card(
            modifier = Modifier
                .align(Alignment.Center)
                .size(125.dp),
            shape = CircleShape,
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            border = BorderStroke(2.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f)),
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Null when there is no matched device, or when DeviceImageUtils gives no image
                // for its device and attributes.
                val imageUrl = userDevice?.let {
                    DeviceImageUtils.getDeviceImage(it.device, it.userDevice.deviceAttributes)?.getImageUrl(0.4)
                }
                // Fallback is a 48 dp robot vector tinted with onSurface; a real image instead
                // fills and is cropped to the circular card.
                if (imageUrl == null) {
                    Image(
                        painter = painterResource(R.drawable.outline_smart_toy_24),
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp)
                            .align(Alignment.Center),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                    )
                } else {
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(imageUrl)
                                .allowHardware(true)
                                .build()
                        ),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
        // Laid over the avatar at the top; the fixed 150 dp middle box leaves the centre free, and
        // the two weighted boxes share the rest equally, so the timings sit in the right column
        // only.
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 5.dp)
            )
            Box(modifier = Modifier.width(150.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 5.dp),
                contentAlignment = Alignment.TopEnd,
            ) {
                // Both conditions are needed: a recorded request timestamp and the timings
                // setting; the three values shown come from separate view model flows.
                if (voiceRequestTimestamp != null && enableVoiceTimings) {
                    BasicText(
                        text = "Time: ${finishResponseTimestamp}ms\nText: ${textResponseTimestamp}ms\nSound: ${soundResponseTimestamp}ms",
                        style = TextStyle(color = MaterialTheme.colorScheme.onBackground),
                        autoSize = TextAutoSize.StepBased(
                            minFontSize = 10.sp,
                            maxFontSize = 14.sp,
                            stepSize = 0.25.sp,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Text entry row with image attach, microphone and send controls; image selection is held in the
 * view model, while the typed text lives in local remembered state and is cleared after sending.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageInputField(
    modifier: Modifier = Modifier,
    viewModel: VoiceDialogViewModel,
    state: VoiceDialogViewModel.UIState,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    var text by remember { mutableStateOf("") }
    var showImagePicker by remember { mutableStateOf(false) }
    var cameraImageUri by remember { mutableStateOf<Uri?>(null) }
    val selectedImageUri by viewModel.selectedImageUri.collectAsState()
    val recognitionOnStart by viewModel.isRecognitionOnStartEnabled.collectAsState()
    val isSpeechRecognizerAvailable = SpeechRecognizer.isRecognitionAvailable(context)
    // Everything is disabled while processing, including the attach button, so no text or image
    // can be added until the response ends.
    val enabled = state !is VoiceDialogViewModel.UIState.Processing
    val hint = stringResource(R.string.chat_type_hint)

    // cameraImageUri is set before this launcher starts, so the result callback reads the URI it
    // handed to the camera; a failed or cancelled capture leaves the selected image unchanged.
    val takePictureLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            cameraImageUri?.let { viewModel.updateImage(it) }
        }
    }
    // The camera runs only after the permission result, so the capture target is created only once
    // access is granted.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Creates a MediaStore image row with a timestamped title and JPEG type; its content
            // URI is where TakePicture writes the photo.
            val values = ContentValues()
            values.put("title", "voice_image_" + System.currentTimeMillis())
            values.put("mime_type", "image/jpeg")
            cameraImageUri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values,
            )
            // If insert returns null the camera is not launched and nothing else happens.
            cameraImageUri?.let { takePictureLauncher.launch(it) }
        } else {
            // A denial shows a short toast from a coroutine on the composition's scope.
            scope.launch {
                Toast.makeText(context, "Camera permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }
    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { imageUri ->
        if (imageUri != null) {
            viewModel.updateImage(imageUri)
        }
    }

    // When auto recognition will not run, because no recognizer exists or it is disabled, focus
    // moves to the text field and the keyboard opens so the user can type at once.
    LaunchedEffect(recognitionOnStart, recognitionOnStart) {
        if (!isSpeechRecognizerAvailable || !recognitionOnStart) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // Shared sheet state for the picker: the attach button shows it, and the dismiss path hides it
    // before dropping the sheet from composition.
    val sheetState = rememberModalBottomSheetState()
    // showImagePicker decides whether the sheet is composed at all; the visibility checks in
    // invokeOnCompletion tie this flag to the sheet animation results.
    if (showImagePicker) {
        ImagePickerBottomSheet(
            sheetState = sheetState,
            onDismiss = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        showImagePicker = false
                    }
                }
            },
            onCameraClick = { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) },
            onGalleryClick = { galleryLauncher.launch("image/*") },
        )
    }

    Column(modifier = modifier) {
        // Draws nothing when no image is selected; clearing sets the view model image back to
        // null, which also re-enables the attach button.
        ImagePreview(
            imageUri = selectedImageUri,
            onClear = { viewModel.updateImage(null) },
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Focusing the field stops recognition with false, so typing and listening
                        // do not run together.
                        if (it.isFocused) {
                            viewModel.stopRec(false)
                        }
                    },
                enabled = enabled,
                placeholder = { Text(hint) },
                leadingIcon = {
                    IconButton(
                        onClick = {
                            viewModel.stopRec(false)
                            scope.launch { sheetState.show() }.invokeOnCompletion {
                                // Sets the flag only if the show call left the sheet visible;
                                // recording is stopped first so the picker opens without a live
                                // recognizer.
                                if (sheetState.isVisible) {
                                    showImagePicker = true
                                }
                            }
                        },
                        enabled = enabled && selectedImageUri == null,
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = null)
                    }
                },
                trailingIcon = {
                    if (text.isEmpty() && SpeechRecognizer.isRecognitionAvailable(context)) {
                        // The microphone appears only while the field is empty and a recognizer
                        // exists; any typed text swaps it for the send button.
                        val isRecording = state is VoiceDialogViewModel.UIState.Listening
                        val isProcessing = state is VoiceDialogViewModel.UIState.Processing
                        MicrophoneButton(
                            isRecording = isRecording,
                            isProcessing = isProcessing,
                            onClick = {
                                when (state) {
                                    is VoiceDialogViewModel.UIState.Idle,
                                    is VoiceDialogViewModel.UIState.Pause,
                                    is VoiceDialogViewModel.UIState.Error -> viewModel.startRec()

                                    is VoiceDialogViewModel.UIState.Listening -> viewModel.stopRec(true)
                                    is VoiceDialogViewModel.UIState.Processing -> viewModel.stopPlaying()
                                    else -> {}
                                }
                            },
                        )
                    } else {
                        // Sends the text and current image with true as the last argument, then
                        // clears the image, focus, keyboard and local text, so the next message
                        // starts empty.
                        IconButton(
                            onClick = {
                                viewModel.handleSendMessage(text, selectedImageUri, true)
                                viewModel.updateImage(null)
                                focusRequester.freeFocus()
                                keyboardController?.hide()
                                text = ""
                            },
                        ) {
                            Icon(Icons.Filled.Send, contentDescription = null)
                        }
                    }
                },
                maxLines = 3,
            )
        }
    }
}

/**
 * Two-item picker sheet; each item runs its action and then the caller's onDismiss, which hides
 * the sheet and clears the flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ImagePickerBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Used only when the user swipes or taps outside; remembered without keys, so it keeps the
    // first onDismiss and scope.
    val dismissSheet: () -> Unit = remember {
        {
            scope.launch { sheetState.hide() }
            onDismiss()
        }
    }
    ModalBottomSheet(
        onDismissRequest = dismissSheet,
        sheetState = sheetState,
        contentWindowInsets = { WindowInsets.navigationBars },
    ) {
        // Camera item: the permission request starts before onDismiss, so the system dialog and
        // the hiding sheet overlap.
        ListItem(
            headlineContent = { Text("Camera") },
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // onDismiss from MessageInputField hides the shared sheet state, so this item
                    // does not need dismissSheet.
                    onCameraClick()
                    onDismiss()
                },
            leadingContent = { Icon(Icons.Filled.Add, contentDescription = null) },
            colors = ListItemDefaults.colors(containerColor = Color.Unspecified),
        )
        ListItem(
            headlineContent = { Text("Gallery") },
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onGalleryClick()
                    onDismiss()
                },
            leadingContent = { Icon(Icons.Filled.AccountBox, contentDescription = null) },
            colors = ListItemDefaults.colors(containerColor = Color.Unspecified),
        )
    }
}

/**
 * Microphone icon with a pulsing halo during recording and a close icon while processing; all
 * click logic comes from onClick.
 */
@Composable
private fun MicrophoneButton(
    isRecording: Boolean,
    isProcessing: Boolean,
    onClick: () -> Unit,
) {
    Box(contentAlignment = Alignment.Center) {
        // The halo is drawn first inside the Box, so it sits under the icon button and matches its
        // size.
        if (isRecording) {
            VoiceRecordingIndicator(modifier = Modifier.matchParentSize())
        }
        IconButton(onClick = onClick) {
            // Animates the tint between primary while recording and onSurface otherwise, so
            // switching state fades rather than snaps.
            val tint by animateColorAsState(
                if (isRecording) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            )
            // During processing the close icon replaces the microphone, matching the click handler
            // that stops playback in that state.
            if (isProcessing) {
                Icon(Icons.Filled.Close, contentDescription = null)
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_bottom_nav_microphone_filled),
                    contentDescription = null,
                    tint = tint,
                )
            }
        }
    }
}

/**
 * Infinite pulse used under the recording microphone; both values share one transition and one 300
 * ms reversing timing, so they grow and fade together.
 */
@Composable
private fun VoiceRecordingIndicator(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "voiceIndicator")
    // Alpha swings between 0.2 and 0.6 and back; one full cycle takes 600 ms.
    val pulseAlpha by transition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(300), RepeatMode.Reverse),
        label = "alpha",
    )
    // Scale swings between 0.8 and 1.2 with the same 600 ms cycle as the alpha.
    val pulseScale by transition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(tween(300), RepeatMode.Reverse),
        label = "size",
    )
    val color = MaterialTheme.colorScheme.primary
    Box(
        modifier = modifier
            .size(40.dp)
            .scale(pulseScale),
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The radius already includes pulseScale, and the Box's scale modifier scales the
            // drawing again; example: at 1.2 the radius is 40 dp × 1.2 / 2 = 24 dp, shown at about
            // 28.8 dp, and at 0.8 it is 16 dp, shown at 12.8 dp.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(color.copy(alpha = pulseAlpha), color.copy(alpha = 0f))
                ),
                radius = 40.dp.toPx() * pulseScale / 2f,
            )
        }
    }
}

/**
 * Thumbnail of the selected image with a clear button; it takes no space when imageUri is null.
 */
@Composable
private fun ImagePreview(
    imageUri: Uri?,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The box is 150 dp tall with a 1:1 aspect ratio, so the preview is a 150 dp square.
    if (imageUri != null) {
        Box(
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .height(150.dp)
                .aspectRatio(1f),
        ) {
            // Inside scaling keeps the whole image visible within the square, never cropping it or
            // enlarging it beyond its own size, and the crossfade softens loading.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUri)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Inside,
            )
            // The 16 dp clear button sits in the top-right corner on a translucent circle so it
            // stays visible over the image.
            IconButton(
                onClick = onClear,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.7f), CircleShape),
            ) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}

/**
 * Composable helper returning the remembered RECORD_AUDIO permission state; it must be called
 * during composition, as VoiceDialogWidget does.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun micPermission(): PermissionState = rememberPermissionState(Manifest.permission.RECORD_AUDIO)
