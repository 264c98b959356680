/*
 * Lets the user type or pick a Wi-Fi network and password for the device, then starts the
 * connection through ConfiguratorViewModel. The flow is captured once. The access-point scan
 * refreshes on entry unless the flow is Evo, and again on each resume for Hotspot and Ble. Tapping
 * a scanned row fills the SSID field. The password field's Done action and the Connect button both
 * call attemptConnect with the current fields, and a Left result shows a toast. The error in the
 * passed state picks a message and marks the password field.
 */
package com.ixleto.iot.presentation.configurator

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.eventFlow
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.configurator.ConfiguratorError
import com.gardaria.core.application.configurator.ConfiguratorFlow
import com.gardaria.core.application.configurator.ConfiguratorState
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.leftOrNull
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.widgets.layouts.LazyColumn
import kotlinx.coroutines.launch

@Composable
fun networkNameLabel() {
    Text(stringResource(R.string.network_name))
}

@Composable
fun wifiInstructionContent() {
    Icon(Icons.Filled.Info, contentDescription = null)
}

@Composable
private fun passwordLabel() {
    Text(stringResource(R.string.password))
}

@Composable
fun WifiInstructionScreen(
    device: Device?,
    deviceAttrs: Map<String, String>,
    configuratorViewModel: ConfiguratorViewModel,
    state: ConfiguratorState?
) {
    // remember without a key captures the flow at first composition, so later flow changes do not
    // reach this screen while it stays composed. A null flow counts as Hotspot.
    val flow = remember { configuratorViewModel.configuratorFlow ?: ConfiguratorFlow.Hotspot }

    // For Evo, the SSID field is disabled and the initial scan is skipped.
    val isNotEvo = flow != ConfiguratorFlow.Evo

    // Collected as State, so each new scan list recomposes the access-point card.
    val accessPoints = configuratorViewModel.accessPoints.collectAsState()

    val context = LocalContext.current

    // true while the password is masked
    val passwordHidden = remember { mutableStateOf(true) }
    // Remembered without keys: the fields survive recomposition and reset when the screen leaves
    // composition.
    val wifiField = remember { mutableStateOf("") }
    val passwordField = remember { mutableStateOf("") }

    val passwordTransform = when {
        passwordHidden.value -> PasswordVisualTransformation()
        else -> VisualTransformation.None
    }

    val visibilityIcon = when {
        passwordHidden.value -> R.drawable.ic_baseline_visibility_24
        else -> R.drawable.ic_baseline_visibility_off_24
    }

    // Taken from the state the caller passes in, so the message follows the state the parent
    // observed.
    val connectionError = state?.error

    // Only these four errors produce a message. Any other error, or a null state, leaves
    // errorMessage null and the password field out of its error look.
    val errorMessage = when (connectionError) {
        ConfiguratorError.WIFI_AUTH_FAILED -> stringResource(R.string.config_auth_error)
        ConfiguratorError.WIFI_NOT_FOUND -> stringResource(R.string.config_wifi_not_found)
        ConfiguratorError.WIFI_CONFIG_FAILED -> stringResource(R.string.config_wifi_failed)
        ConfiguratorError.WIFI_TIMEOUT -> stringResource(R.string.config_timeout)
        else -> null
    }

    val deviceTitle = DeviceUtils.getDeviceName(device, deviceAttrs)

    // Also fixed at first composition. It gates both the resume refresh and the spinner shown
    // while the list is empty.
    val isHandlingLifecycle = remember { flow == ConfiguratorFlow.Hotspot || flow == ConfiguratorFlow.Ble }
    val appLifecycle = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Runs once on entry. The refresh runs in the remembered scope, which is cancelled when the
    // screen leaves composition.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            if (isNotEvo) {
                configuratorViewModel.actionRefreshAccessPoints()
            }
        }
    }

    // Collects lifecycle events for as long as the screen stays composed. Only ON_RESUME is acted
    // on, so returning to the app rescans for Hotspot and Ble.
    LaunchedEffect(Unit) {
        appLifecycle.lifecycle.eventFlow
            .collect {
                when (it) {
                    Lifecycle.Event.ON_RESUME -> {
                        if (isHandlingLifecycle) {
                            configuratorViewModel.actionRefreshAccessPoints()
                        }
                    }
                    else -> {}
                }
            }
    }

    // Clears focus, which hides the keyboard, before each connect attempt.
    val focusManager = LocalFocusManager.current
    // Lets the SSID field's Done action move focus to the password field.
    val focusRequester = remember { FocusRequester() }

    CommonScreen(
        title = deviceTitle,
        actions = {
            IconButton(onClick = {
                if (flow == ConfiguratorFlow.Nfc) {
                    Toast.makeText(context, R.string.send_nfc_config, Toast.LENGTH_SHORT).show()
                } else {
                    configuratorViewModel.actionRefreshAccessPoints()
                }
            }) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
        }) {
        Column(
            modifier = Modifier.padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
                border = BorderStroke(1.5.dp, Color.LightGray)
            ) {
                Column(
                    modifier = Modifier.padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    OutlinedTextField(
                        value = wifiField.value,
                        onValueChange = { wifiField.value = it },
                        enabled = isNotEvo,
                        label = { Text("SSID") },
                        keyboardActions = KeyboardActions(onDone = { focusRequester.requestFocus() }),
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            errorContainerColor = Color.Transparent
                        )
                    )
                    // Its Done action clears focus and calls attemptConnect with both fields, but
                    // only when the SSID is non-empty. A Left result shows the toast; an empty
                    // SSID does nothing.
                    OutlinedTextField(
                        value = passwordField.value,
                        onValueChange = { passwordField.value = it },
                        modifier = Modifier.focusRequester(focusRequester),
                        label = { Text("Password") },
                        trailingIcon = {
                            Icon(
                                painter = painterResource(visibilityIcon),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    passwordHidden.value = !passwordHidden.value
                                }
                            )
                        },
                        isError = errorMessage != null,
                        visualTransformation = passwordTransform,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        keyboardActions = KeyboardActions(onDone = {
                            focusManager.clearFocus()
                            if (wifiField.value.isNotEmpty() &&
                                configuratorViewModel.attemptConnect(wifiField.value, passwordField.value)
                                    .leftOrNull() != null
                            ) {
                                Toast.makeText(context, R.string.configurator_error_long_ssid, Toast.LENGTH_LONG).show()
                            }
                        }),
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            errorContainerColor = Color.Transparent
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    errorMessage?.let {
                        Text(text = it, color = MaterialTheme.colorScheme.error)
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    ConfiguratorButton(
                        Modifier
                            .padding(
                                horizontal = 24.dp
                            ),
                        stringResource(R.string.connect)
                    ) {
                        // Same steps as the password field's Done action; keep the two in step
                        // when changing either.
                        focusManager.clearFocus()
                        if (wifiField.value.isNotEmpty() &&
                            configuratorViewModel.attemptConnect(wifiField.value, passwordField.value)
                                .leftOrNull() != null
                        ) {
                            Toast.makeText(context, R.string.configurator_error_long_ssid, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
                border = BorderStroke(1.5.dp, Color.LightGray)
            ) {
                when {
                    // With an empty list, Hotspot and Ble show a spinner while a scan is expected,
                    // and Evo and Nfc show blank space.
                    accessPoints.value.isEmpty() -> {
                        if (isHandlingLifecycle) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator()
                            }
                        } else Spacer(
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    }
                    else ->
                        Column(
                            modifier = Modifier.padding(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize()
                            ) {
                                items(items = accessPoints.value
                                ) { item ->

                                    val rssiId = item.rssi

                                    // signal strength buckets in dBm
                                    val networkIconId = when {
                                        // until excludes its upper end. Example: -85 dBm falls in
                                        // -90 until -80 and gets one bar; -80 itself gets two
                                        // bars; -55 or stronger gets four; anything below -90 gets
                                        // none.
                                        rssiId < -90 -> {
                                            R.drawable.ic_signal_wifi_0_bar
                                        }
                                        rssiId in -90 until -80 -> {
                                            R.drawable.ic_signal_wifi_1_bar
                                        }
                                        rssiId in -80 until -68 -> {
                                            R.drawable.ic_signal_wifi_2_bar
                                        }
                                        rssiId in -68 until -55 -> {
                                            R.drawable.ic_signal_wifi_3_bar
                                        }
                                        else -> {
                                            R.drawable.ic_signal_wifi_4_bar
                                        }
                                    }

                                    // The BSSID elements become two-digit lowercase hex joined by
                                    // colons. toUByte makes -1 print as ff instead of -1, and
                                    // padStart turns a single digit such as a into 0a.
                                    AccessPointItem(
                                        {
                                            // Tapping a row only fills the SSID field; the
                                            // password and the connect step stay with the user.
                                            wifiField.value = item.ssid
                                        },
                                        networkIconId,
                                        item.ssid,
                                        item.bssid
                                            .joinToString(
                                                separator = ":",
                                                prefix = "",
                                                postfix = "",
                                                limit = -1,
                                                truncated = "",
                                                transform = {
                                                    it.toUByte()
                                                        .toString(16).padStart(2, '0')
                                                }
                                            ),
                                        item.channel.toString()
                                    )
                                }
                            }
                        }
                }
            }
        }
    }
}
