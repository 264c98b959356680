/*
 * Shows a form for editing a device's MQTT connection settings and sends the result as a
 * CmdOpenMqtt command. The values from the passed config are copied once into remembered state
 * holders, which the switches and text fields then edit. When the check action is tapped, it reads
 * those holders, builds either a full config or the disabled preset, and passes it to sendCommands
 * on an IO coroutine together with the device navigation controller.
 */
package com.ixleto.iot.presentation.device.openmqtt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.gardaria.core.api.commands.CmdOpenMqtt
import com.gardaria.core.data.model.OpenMqttConfig
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.layouts.ListItemPd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * sendCommands receives the device navigation controller, which may be null, so any navigation
 * after sending is up to the caller.
 */
@Composable
fun OpenMqttScreen(config: OpenMqttConfig, sendCommands: suspend (CmdOpenMqtt, NavHostController?) -> Unit) {
    val deviceNavController = LocalDeviceNavController.current
    // remember has no key, so these holders take the config's values only on first composition and
    // ignore a different config passed on later recompositions.
    val enabled = remember { mutableStateOf(config.enabled) }
    val secure = remember { mutableStateOf(config.secure) }
    val host = remember { mutableStateOf(config.host) }
    val port = remember { mutableStateOf(config.port) }
    val username = remember { mutableStateOf(config.username) }
    val password = remember { mutableStateOf(config.password) }
    // The scope belongs to this composition, so a send still running when the screen leaves
    // composition is cancelled.
    val coroutineScope = rememberCoroutineScope()

    // Each tap starts a new send, so tapping twice sends the command twice.
    CommonScreen(title = stringResource(R.string.open_mqtt), actions = {
        IconButton(onClick = {
            val command = if (enabled.value) {
                // The state is read at tap time, so the command carries exactly what the fields
                // show at that moment.
                CmdOpenMqtt(
                    OpenMqttConfig(
                        secure.value, host.value, port.value, username.value, password.value
                    )
                )
            } else {
                // The edited host, port, user and password stay in state but are not sent, so
                // switching back on restores what was typed.
                CmdOpenMqtt(OpenMqttConfig.disabled)
            }
            coroutineScope.launch(Dispatchers.IO) {
                // Runs on Dispatchers.IO, so sendCommands is never called on the main thread from
                // here.
                sendCommands(command, deviceNavController)
            }
        }) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null)
        }
    }, content = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ListItemPd(horizontalArrangement = Arrangement.SpaceBetween) {
                Text400(text = stringResource(R.string.enabled))
                GradientSwitch(checked = enabled.value, onCheckedChange = {
                    enabled.value = it
                })
            }
            // Hiding the fields does not clear their state; only the enabled flag decides what is
            // sent.
            if (enabled.value) {
                ListItemPd {
                    Column {
                        AppTextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = host.value.orEmpty(),
                            setValue = { host.value = it },
                            placeholder = stringResource(R.string.open_mqtt_host_example),
                            label = stringResource(R.string.open_mqtt_host)
                        )
                        // A null port shows as an empty field, and text that toIntOrNull cannot
                        // parse becomes null, such as an empty string or a digit string over Int
                        // range like 99999999999.
                        AppTextField(
                            modifier = Modifier.fillMaxWidth(),
                            value = (port.value ?: "").toString(),
                            setValue = { port.value = it.toIntOrNull() },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            // Only digits are accepted for the port
                            transform = { it.filter { char -> char.isDigit() } },
                            label = stringResource(R.string.open_mqtt_port)
                        )
                    }
                }
                ListItemPd(horizontalArrangement = Arrangement.SpaceBetween) {
                    Text400(text = stringResource(R.string.open_mqtt_ssl))
                    GradientSwitch(checked = secure.value, onCheckedChange = {
                        secure.value = it
                    })
                }
                // Blank username or password text is stored as an empty string, not null, once the
                // field has been edited.
                AppTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = username.value.orEmpty(),
                    setValue = { username.value = it },
                    label = stringResource(R.string.open_mqtt_user)
                )

                AppTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = password.value.orEmpty(),
                    setValue = { password.value = it },
                    label = stringResource(R.string.open_mqtt_pass)
                )
            }
        }
    })
}
