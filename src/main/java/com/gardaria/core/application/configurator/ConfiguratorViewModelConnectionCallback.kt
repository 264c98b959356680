/*
 * Drives the device configurator's state machine from transport events. A `ConfiguratorViewModel`
 * registers this callback on its device connections, and each event (connected, auth required,
 * command received, closed) is handed off as a task on `model.executor`. Each task reads the
 * current `configuratorStatus` and then moves the model forward: it builds and saves the paired
 * user device, sends diagnostics or Wi-Fi commands, starts discovery, or sets an error state. UDP
 * and BLE connections follow different paths. A command sent here, such as
 * `CmdDiagnostics.requestStatus()` or `readWifiStatus()`, comes back later through
 * `onCommandReceived`, where the branch for the current status decides the next step.
 */
package com.gardaria.core.application.configurator

import androidx.annotation.Keep

import com.gardaria.core.api.analytics.SyncleoAnalytics
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.domain.device.entities.hasConnectivityHotspot
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.commands.CmdWifiSsid
import com.gardaria.transport.ble.connection.BleConnection
import com.gardaria.transport.core.commands.CmdDiagnostics
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.commands.CmdWifiList
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionCallback
import com.gardaria.transport.core.connection.DeviceConnectionError
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.connectivity.ConnectivityTracker
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.WifiStatusResult
import com.gardaria.transport.core.models.WifiStatusType
import com.gardaria.transport.udp.connection.UdpConnection
import com.gardaria.transport.udp.cross.CmdCrossConfig
import com.gardaria.transport.udp.cross.CrossDiscoveredDevice

/**
 * Holds no state of its own. Every decision reads and writes fields of `model`, so this callback
 * must only be attached to connections that `model` owns.
 */
class ConfiguratorViewModelConnectionCallback(
    private val model: ConfiguratorViewModel
) : DeviceConnectionCallback {
    /**
     * A connection means the device accepted pairing and has a token. The status at the time the
     * task runs decides whether the event finishes pairing, resumes Wi-Fi setup or ends
     * reconnection after configuration. In any other status the event is ignored.
     */
    override fun onDeviceConnected(deviceConnection: DeviceConnection) {
        val macAddress = deviceConnection.device.macAddress
        // The MAC address is read before this check so the log line inside the task refers to this
        // connection. Events that arrive while the model is not resumed are dropped and never
        // queued.
        if (!model.isResumed) return
        val token = deviceConnection.deviceToken
        // All handling runs as a task on the model's executor rather than inside the transport
        // callback. The resumed flag is checked again inside the task because the model may pause
        // between queueing and running.
        model.executor.execute {
            if (!model.isResumed) return@execute
            Log.d(ConfiguratorViewModel.TAG, "onDeviceReady: ${macAddress.asHex}")
            // The first group covers every pairing and discovery status. Whichever screen the user
            // is on, a connected device with a token completes the pairing step.
            when (model.configuratorStateActual.configuratorStatus) {
                ConfiguratorStatus.PAIR_CONNECTING,
                ConfiguratorStatus.PAIR_REQUESTING_TOKEN,
                ConfiguratorStatus.PAIR_INSTRUCTION,
                ConfiguratorStatus.DISCOVER_SEARCHING,
                ConfiguratorStatus.DISCOVER_INSTRUCTION -> {
                    // The timeout is cancelled before `createDevice`. If `createDevice` returns
                    // null, the task exits with no new timeout and no state change.
                    model.cancelTimeout()
                    Log.d(ConfiguratorViewModel.TAG, "got token")

                    val discoveredDevice = deviceConnection.device

                    // Builds the user-device item from the token, the selected device type, the
                    // discovered device, any earlier item and the custom attributes. A null result
                    // aborts the rest of the handling silently.
                    val item = model.createDevice(
                        token,
                        model._selectedDevice.value,
                        discoveredDevice,
                        model.selectedUserDeviceItem,
                        model.deviceCustomAttributes.value
                    ) ?: return@execute
                    val userDevice = item.userDevice

                    // The selected item and MAC are stored before the device is saved, so later
                    // events, such as a diagnostics reply, work against this device.
                    model.selectedUserDeviceItem = item

                    model.selectedMac = userDevice.mac

                    Log.d(ConfiguratorViewModel.TAG, "paired userDevice=$userDevice")

                    // The device is saved before any transport-specific step, so it stays saved
                    // even if Wi-Fi setup later fails.
                    model.userDeviceManager.saveDevice(userDevice)

                    // Which connection class this is decides how configuration continues. A UDP
                    // connection may still need Wi-Fi setup, a BLE connection may expose a Wi-Fi
                    // service, and any other type is treated as fully configured.
                    when (deviceConnection) {
                        is UdpConnection -> {
                            // An open UDP connection in Config mode means the device is still in
                            // setup mode. A diagnostics request is sent, and the reply is handled
                            // by the `CmdDiagnostics` pairing branch in `onCommandReceived`, which
                            // picks already-connected or Wi-Fi instruction.
                            if (deviceConnection.connectionState != DeviceConnectionState.CLOSED && deviceConnection.mode == DeviceConnectionMode.Config) {
                                deviceConnection.sendFuture(listOf(CmdDiagnostics.requestStatus())).run()
                                return@execute
                            }
                            // If the phone is on regular Wi-Fi and not on the device hotspot, the
                            // device is reachable as it is, so configuration ends here.
                            if (ConnectivityTracker.connectivityInfo.value.isWifiConnected && !model.isInHotspot()) {
                                model.handleConfigured(ConfiguratorState.configuredAndConnected)
                                return@execute
                            }
                            // Otherwise the phone is off Wi-Fi or still on the hotspot. Hotspot
                            // auto-connect is dropped, and the model enters
                            // configured-and-discovering before discovery starts, so discovery
                            // results are judged against that status.
                            model.unregisterHotspotAutoConnect()
                            model.updateConfiguratorState(ConfiguratorState.configuredAndDiscovering)
                            model.handleConfiguratorDiscovery()
                        }
                        is BleConnection -> {
                            // With a Wi-Fi service, the status is read first. The reply arrives as
                            // a `CmdWifiConfiguration` in the BLE branch of `onCommandReceived`
                            // while the status is still a pairing one.
                            if (deviceConnection.hasWifiService()) {
                                Log.d(ConfiguratorViewModel.TAG, "BLE has wifi - read state")
                                // Ble connection with wifi read first state
                                deviceConnection.readWifiStatus()
                            } else {
                                Log.d(ConfiguratorViewModel.TAG, "BLE no wifi - DONE")
                                model.handleConfigured(ConfiguratorState.configuredAndConnected)
                            }
                        }
                        else -> model.handleConfigured(ConfiguratorState.configuredAndConnected)
                    }
                }
                // Reconnection during Wi-Fi setup. The credentials the user entered must still be
                // held, or setup cannot continue and fails with `WIFI_CONFIG_FAILED`.
                ConfiguratorStatus.WIFI_CONFIGURING -> {
                    if (model.sendAccessPoint == null || model.sendPassword == null) {
                        model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_CONFIG_FAILED))
                        return@execute
                    }

                    // A diagnostics request replaces resending the config directly. For UDP, the
                    // `WIFI_CONFIGURING` diagnostics branch then either resends the credentials or
                    // finishes, depending on the reported connection.
                    deviceConnection.sendFuture(listOf(CmdDiagnostics.requestStatus())).run()
                }
                // Reconnecting after configuration: any successful connection in this status
                // completes the flow.
                ConfiguratorStatus.CONFIGURED_CONNECTING -> {
                    model.cancelTimeout()
                    model.handleConfigured(ConfiguratorState.configuredAndConnected)
                }
                else -> Unit
            }
        }
    }

    @Keep
    override fun onFirmwareReceived(connection: DeviceConnection, firmware: DeviceFirmware) {
        super.onFirmwareReceived(connection, firmware)
    }

    /**
     * Only moves the UI to the pairing instruction, where the user is asked to act on the device.
     * The status check keeps repeated auth events from pushing the same state again.
     */
    override fun onAuthRequired(deviceConnection: DeviceConnection) {
        val macAddress = deviceConnection.device.macAddress
        if (!model.isResumed) return
        model.executor.execute {
            if (!model.isResumed) return@execute
            Log.d(ConfiguratorViewModel.TAG, "onAuthRequired: ${macAddress.asHex}")
            if (model.configuratorStateActual.configuratorStatus != ConfiguratorStatus.PAIR_INSTRUCTION) {
                model.updateConfiguratorState(ConfiguratorState.pairInstruction())
                return@execute
            }
        }
    }

    /**
     * Handles every reply and notification from the device. Cross-discovered devices take a
     * separate path and are finished by a single `CmdCrossConfig`. All other devices are handled
     * by connection class, then command type, then the current configurator status.
     */
    override fun onCommandReceived(deviceConnection: DeviceConnection, command: DeviceCommand) {
        val macAddress = deviceConnection.device.macAddress
        if (!model.isResumed) return
        model.executor.execute {
            if (!model.isResumed) return@execute
            Log.d(
                ConfiguratorViewModel.TAG,
                "onCommandReceived: ${macAddress.asHex} currentState=${model.configuratorState.value?.configuratorStatus?.name} command=$command"
            )

            // For a cross-discovered device, every command other than a `CmdCrossConfig` with
            // result 0 is dropped by the `return` after this block. Nothing below runs for such
            // devices.
            val discoveredDevice = model.discoveredDevice
            if (discoveredDevice is CrossDiscoveredDevice) {
                // Result 0 is the only result this path acts on. A nonzero result leaves the state
                // and timeout untouched.
                if (command is CmdCrossConfig && command.result == 0.toShort()) {
                    // A missing token or one equal to `DeviceToken.empty()` both count as pairing
                    // failure, handed to `handlePairingFailed`.
                    if (command.token == null || command.token == DeviceToken.empty()) {
                        model.handlePairingFailed()
                        return@execute
                    }

                    model.cancelTimeout()

                    // Re-reads `discoveredDevice` and reads the selected device type. If either is
                    // null, the device cannot be built, and the flow fails as a Wi-Fi config
                    // error.
                    val discoveredDevice = model.discoveredDevice
                    val device = model._selectedDevice.value
                    if (discoveredDevice == null || device == null) {
                        model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_CONFIG_FAILED))
                        return@execute
                    }

                    // The token was checked for null above, so the non-null assertion holds here.
                    // A null from `createDevice` aborts after the timeout is already cancelled.
                    val item = model.createDevice(
                        command.token!!,
                        device,
                        discoveredDevice,
                        model.selectedUserDeviceItem,
                        model._deviceCustomAttributes.value
                    ) ?: return@execute
                    val userDevice = item.userDevice

                    model.selectedUserDeviceItem = item

                    model.selectedMac = userDevice.mac

                    Log.d(ConfiguratorViewModel.TAG, "paired cross userDevice=$userDevice")

                    // The device is saved before the command's error byte is checked. A reply with
                    // a token but a nonzero error still stores the device, then reports
                    // `WIFI_CONFIG_FAILED`.
                    model.userDeviceManager.saveDevice(userDevice)

                    // Any nonzero error byte fails configuration. For example, result=0 with
                    // error=3 saves the device but goes to the error state.
                    if (command.error != 0.toByte()) {
                        model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_CONFIG_FAILED))
                        return@execute
                    }

                    // On success the configuration connection is closed first. The device is then
                    // found again by discovery, bounded by a 30 s timeout started before the state
                    // change.
                    model.closeConnection()

                    model.startTimeout(30_000)

                    model.unregisterHotspotAutoConnect()

                    model.updateConfiguratorState(ConfiguratorState.configuredAndDiscovering)
                    model.handleConfiguratorDiscovery()
                }
                // Ends handling for cross-discovered devices whether or not the command matched.
                return@execute
            }

            // The connection class picks the protocol. UDP replies carry diagnostics and Wi-Fi
            // status, while BLE replies carry Wi-Fi status and the configured SSID.
            when (deviceConnection) {
                is UdpConnection -> {
                    val currentState = model.configuratorStateActual

                    when (command) {
                        is CmdWifiList -> {
                            // The access-point list is published in any status, so the Wi-Fi
                            // screen can fill in whenever a list arrives.
                            model._accessPoints.value = command.accessPoints
                        }
                        is CmdDiagnostics -> {
                            val diagnostics = command.info

                            // The same diagnostics reply means different things by status. During
                            // pairing it reports the device's Wi-Fi, and during configuration it
                            // confirms whether the new credentials worked.
                            when (currentState.configuratorStatus) {
                                ConfiguratorStatus.PAIR_REQUESTING_TOKEN,
                                ConfiguratorStatus.PAIR_CONNECTING,
                                ConfiguratorStatus.PAIR_INSTRUCTION,
                                ConfiguratorStatus.DISCOVER_SEARCHING,
                                ConfiguratorStatus.DISCOVER_INSTRUCTION -> {
                                    // A reply without info is ignored, and the pairing timeout
                                    // keeps running.
                                    if (diagnostics == null) return@execute

                                    // Device found - send request to reset wifi config if exists

                                    model.cancelTimeout()

                                    // If the device is already on a network, the user is shown
                                    // that network's SSID and no reset is sent.
                                    if (diagnostics.hasConnection) {
                                        model.updateConfiguratorState(ConfiguratorState.wifiAlreadyConnected(diagnostics.ssid))
                                    } else {
                                        // A stored but unconnected config is cleared before the
                                        // Wi-Fi instruction appears, so the device does not try
                                        // the old credentials. The reset is sent before the state
                                        // update.
                                        if (diagnostics.hasConfig) {
                                            deviceConnection.sendFuture(listOf(CmdWifiConfiguration.reset()))
                                                .run()
                                        }
                                        model.updateConfiguratorState(ConfiguratorState.wifiInstruction(null))
                                    }
                                }
                                // Diagnostics arriving while the user is on the instruction
                                // screen. Any old config is reset first, and if credentials are
                                // already held they are sent right away.
                                ConfiguratorStatus.WIFI_INSTRUCTION -> {
                                    model.cancelTimeout()
                                    // A reset is sent when the reply's request byte is nonzero or
                                    // the device reports a stored config. For example, request=0
                                    // with `hasConfig` false sends no reset.
                                    if (command.request != 0.toByte() || diagnostics?.hasConfig == true) {
                                        Log.d(ConfiguratorViewModel.TAG, "WIFI_INSTRUCTION: send reset wifi before reconfig")
                                        deviceConnection.sendFuture(listOf(CmdWifiConfiguration.reset())).run()
                                    }
                                    // Without both credentials nothing is sent, and the flow waits
                                    // for the user to submit them.
                                    if (model.sendAccessPoint == null || model.sendPassword == null) return@execute
                                    model.sendWifiConfig(model.sendAccessPoint!!, model.sendPassword!!, false)
                                }
                                // The user accepted the existing network, so the model goes
                                // straight to discovery under a 30 s timeout and does not
                                // reconfigure.
                                ConfiguratorStatus.WIFI_ALREADY_CONNECTED -> {
                                    model.cancelTimeout()
                                    model.unregisterHotspotAutoConnect()
                                    model.updateConfiguratorState(ConfiguratorState.configuredAndDiscovering)
                                    model.startTimeout(30_000)
                                    model.handleConfiguratorDiscovery()
                                }
                                // Diagnostics while the credentials are being applied. This branch
                                // decides whether to resend them, finish, or find the device on
                                // the network.
                                ConfiguratorStatus.WIFI_CONFIGURING -> {
                                    // A Control-mode connection means the device already answers
                                    // in normal operation, so configuration is complete.
                                    if (deviceConnection.mode == DeviceConnectionMode.Control) {
                                        model.cancelTimeout()
                                        model.handleConfigured(ConfiguratorState.configuredAndConnected)
                                        return@execute
                                    }

                                    // For request byte 0, the diagnostics decide the step. No
                                    // connection means the credentials did not take: for example,
                                    // `hasConnection` false resends the same SSID and password.
                                    if (command.request == 0.toByte()) {
                                        if (diagnostics == null || !diagnostics.hasConnection) {
                                            Log.d(ConfiguratorViewModel.TAG, "wifi not configured -> resend config")
                                            if (model.sendAccessPoint == null || model.sendPassword == null) return@execute
                                            model.sendWifiConfig(model.sendAccessPoint!!, model.sendPassword!!, false)
                                            return@execute
                                        }
                                        Log.d(ConfiguratorViewModel.TAG, "wifi isWifiConfigured")
                                        // The device is on Wi-Fi. If its hotspot is still up, it
                                        // is asked to close it before the phone looks for the
                                        // device on the network.
                                        if (diagnostics.hotspotUp) {
                                            deviceConnection.sendFuture(listOf(CmdDiagnostics.requestCloseHotspot()))
                                                .run()
                                        }
                                        model.cancelTimeout()
                                        // Off Wi-Fi or still on the hotspot, the phone cannot
                                        // reach the device directly, so discovery runs. Otherwise
                                        // the flow finishes.
                                        if (!ConnectivityTracker.connectivityInfo.value.isWifiConnected || model.isInHotspot()) {
                                            model.unregisterHotspotAutoConnect()
                                            model.updateConfiguratorState(ConfiguratorState.configuredAndDiscovering)
                                            model.handleConfiguratorDiscovery()
                                            return@execute
                                        }
                                        model.handleConfigured(ConfiguratorState.configuredAndConnected)
                                        return@execute
                                    }
                                    // A nonzero request byte skips the diagnostics checks and
                                    // moves on to the same reachability decision as above.
                                    model.cancelTimeout()

                                    // Unlike the request-0 path, this one starts a fresh 30 s
                                    // timeout before discovery.
                                    if (!ConnectivityTracker.connectivityInfo.value.isWifiConnected || model.isInHotspot()) {
                                        // remove hotspot broadcast
                                        model.startTimeout(30_000)
                                        model.unregisterHotspotAutoConnect()
                                        model.updateConfiguratorState(ConfiguratorState.configuredAndDiscovering)
                                        model.handleConfiguratorDiscovery()
                                        return@execute
                                    }

                                    model.handleConfigured(ConfiguratorState.configuredAndConnected)
                                }
                                else -> Unit
                            }
                        }
                        is CmdWifiConfiguration -> {
                            // Wi-Fi status from a UDP device only matters while credentials are
                            // being applied. In every other status it is dropped.
                            if (currentState.configuratorStatus != ConfiguratorStatus.WIFI_CONFIGURING) return@execute

                            // As with diagnostics, a Control-mode connection already means the
                            // device runs normally.
                            if (deviceConnection.mode == DeviceConnectionMode.Control) {
                                model.cancelTimeout()
                                model.handleConfigured(ConfiguratorState.configuredAndConnected)
                                return@execute
                            }

                            val wifiStatus = command.wifiStatus
                            Log.d(ConfiguratorViewModel.TAG, "updated wifi status $wifiStatus")
                            // `NotConfigured` leaves everything as it is and the running timeout
                            // applies. `Ok` means the device joined the network and must now be
                            // discovered there.
                            when (wifiStatus.status) {
                                WifiStatusType.NotConfigured -> Unit
                                WifiStatusType.Ok -> {
                                    model.cancelTimeout()
                                    model.startTimeout(30_000)
                                    model.unregisterHotspotAutoConnect()
                                    model.updateConfiguratorState(ConfiguratorState.configuredAndDiscovering)
                                    model.handleConfiguratorDiscovery()
                                }
                                // Failure results send the user back to the Wi-Fi instruction with
                                // an error that fits the failure. Timeouts are cancelled so the
                                // error screen is not replaced.
                                WifiStatusType.Result -> {
                                    when (wifiStatus.result) {
                                        // Handshake and authentication failures all point to a
                                        // wrong password and map to `WIFI_AUTH_FAILED`.
                                        WifiStatusResult.HandshakeTimeout4Way,
                                        WifiStatusResult.HandshakeTimeout,
                                        WifiStatusResult.AssocNotAuthed,
                                        WifiStatusResult.ErrorAuth,
                                        WifiStatusResult.NotAuthed -> {
                                            model.cancelTimeout()
                                            model.updateConfiguratorState(
                                                ConfiguratorState.wifiInstruction(
                                                    ConfiguratorError.WIFI_AUTH_FAILED
                                                )
                                            )
                                        }
                                        // Beacon timeouts and a missing access point both mean the
                                        // network was not found, which maps to `WIFI_NOT_FOUND`.
                                        WifiStatusResult.BeaconTimeout,
                                        WifiStatusResult.NoApFound -> {
                                            model.cancelTimeout()
                                            model.updateConfiguratorState(
                                                ConfiguratorState.wifiInstruction(
                                                    ConfiguratorError.WIFI_NOT_FOUND
                                                )
                                            )
                                        }
                                        // When the device reports it is already configured, the
                                        // held credentials are sent again with the third flag set
                                        // to true.
                                        WifiStatusResult.AlreadyConfigured -> model.sendWifiConfig(
                                            model.sendAccessPoint!!,
                                            model.sendPassword!!,
                                            true
                                        )
                                        // In-progress and unknown results keep waiting under the
                                        // current timeout.
                                        WifiStatusResult.Connecting,
                                        WifiStatusResult.Unknown -> Unit
                                    }
                                }
                            }
                        }
                        else -> Unit
                    }
                }
                is BleConnection -> {
                    // BLE follows the same status-driven pattern, but a successful Wi-Fi status
                    // finishes the flow directly with no discovery step.
                    val currentState = model.configuratorStateActual

                    when (command) {
                        is CmdWifiList -> {
                            model._accessPoints.value = command.accessPoints
                        }
                        is CmdWifiConfiguration -> {
                            val wifiStatus = command.wifiStatus

                            // During pairing this status is the reply to `readWifiStatus` from
                            // `onDeviceConnected`. During configuration it reports the result of
                            // the sent credentials.
                            when (currentState.configuratorStatus) {
                                ConfiguratorStatus.PAIR_REQUESTING_TOKEN,
                                ConfiguratorStatus.PAIR_CONNECTING,
                                ConfiguratorStatus.PAIR_INSTRUCTION,
                                ConfiguratorStatus.DISCOVER_SEARCHING,
                                ConfiguratorStatus.DISCOVER_INSTRUCTION -> {
                                    // `Ok` shows the already-connected screen with
                                    // `configureSsid`, which a `CmdWifiSsid` may have filled in.
                                    // Any other status resets the device's Wi-Fi and shows the
                                    // instruction with no error.
                                    if (wifiStatus.status == WifiStatusType.Ok) {
                                        model.updateConfiguratorState(ConfiguratorState.wifiAlreadyConnected(model.configureSsid))
                                    } else {
                                        // Reset to initial state
                                        deviceConnection.configureWifi(CmdWifiConfiguration.reset())
                                        model.updateConfiguratorState(ConfiguratorState.wifiInstruction(null))
                                    }
                                }
                                // Mirrors the UDP result mapping, except for the `Ok` and
                                // `AlreadyConfigured` cases.
                                ConfiguratorStatus.WIFI_CONFIGURING -> {
                                    Log.d(ConfiguratorViewModel.TAG, "updated wifi status $wifiStatus")
                                    when (wifiStatus.status) {
                                        WifiStatusType.NotConfigured -> Unit
                                        // Over BLE the device stays reachable on the same
                                        // connection, so success completes configuration at once.
                                        WifiStatusType.Ok -> {
                                            model.cancelTimeout()
                                            model.handleConfigured(
                                                ConfiguratorState.configuredAndConnected
                                            )
                                        }
                                        WifiStatusType.Result -> {
                                            when (wifiStatus.result) {
                                                WifiStatusResult.HandshakeTimeout4Way,
                                                WifiStatusResult.HandshakeTimeout,
                                                WifiStatusResult.AssocNotAuthed,
                                                WifiStatusResult.ErrorAuth,
                                                WifiStatusResult.NotAuthed -> {
                                                    model.cancelTimeout()
                                                    model.updateConfiguratorState(
                                                        ConfiguratorState.wifiInstruction(
                                                            ConfiguratorError.WIFI_AUTH_FAILED
                                                        )
                                                    )
                                                }
                                                WifiStatusResult.BeaconTimeout,
                                                WifiStatusResult.NoApFound -> {
                                                    model.cancelTimeout()
                                                    model.updateConfiguratorState(
                                                        ConfiguratorState.wifiInstruction(
                                                            ConfiguratorError.WIFI_NOT_FOUND
                                                        )
                                                    )
                                                }
                                                // Unlike UDP, which resends the credentials, BLE
                                                // shows the already-connected screen, built without
                                                // an SSID argument.
                                                WifiStatusResult.AlreadyConfigured -> {
                                                    model.cancelTimeout()
                                                    model.updateConfiguratorState(
                                                        ConfiguratorState.wifiAlreadyConnected()
                                                    )
                                                }
                                                WifiStatusResult.Connecting,
                                                WifiStatusResult.Unknown -> Unit
                                            }
                                        }
                                    }
                                }
                                else -> Unit
                            }
                        }
                        is CmdWifiSsid -> {
                            // The SSID is stored in the pairing and discovery statuses and in
                            // already-connected. In later statuses it is ignored.
                            when (currentState.configuratorStatus) {
                                ConfiguratorStatus.PAIR_REQUESTING_TOKEN,
                                ConfiguratorStatus.PAIR_CONNECTING,
                                ConfiguratorStatus.PAIR_INSTRUCTION,
                                ConfiguratorStatus.DISCOVER_SEARCHING,
                                ConfiguratorStatus.DISCOVER_INSTRUCTION,
                                ConfiguratorStatus.WIFI_ALREADY_CONNECTED -> {
                                    // Storing the SSID lets the Wi-Fi status branch above show it
                                    // whether the SSID arrives before or after that status.
                                    model.configureSsid = command.ssid
                                    // If the already-connected screen is showing, it is rebuilt
                                    // with this SSID so the name appears even if the SSID came
                                    // after the status.
                                    if (model.configuratorStateActual.configuratorStatus == ConfiguratorStatus.WIFI_ALREADY_CONNECTED) {
                                        Log.w(ConfiguratorViewModel.TAG, "received device configured ssid ${command.ssid}")
                                        model.updateConfiguratorState(ConfiguratorState.wifiAlreadyConnected(command.ssid))
                                    }
                                }
                                else -> Unit
                            }
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Maps the close reason and the current status to recovery or an error screen. It handles
     * PairingFailed, InvalidToken and Closed first. A second block, keyed only on status, then
     * runs unless an earlier branch returned.
     */
    override fun onConnectionClosed(deviceConnection: DeviceConnection, error: DeviceConnectionError) {
        val macAddress = deviceConnection.device.macAddress
        if (!model.isResumed) return
        model.executor.execute {
            if (!model.isResumed) return@execute
            Log.d(ConfiguratorViewModel.TAG, "onConnectionClosed: ${macAddress.asHex}")

            // Status, phone Wi-Fi state and the selected device are captured once at the start, so
            // both blocks below decide from the same snapshot.
            val currentState = model.configuratorStateActual
            val isWifiConnected = ConnectivityTracker.connectivityInfo.value.isWifiConnected
            val device = model._selectedDevice.value

            // Each error branch chooses by status. BLE-capable devices report lost connection,
            // while others tell lost Wi-Fi from lost connection by whether the phone is on Wi-Fi.
            when (error) {
                DeviceConnectionError.PairingFailed -> {
                    when (currentState.configuratorStatus) {
                        // Pairing failed while the pairing connection was being set up. A BLE
                        // attempt can fall back to the hotspot flow if the device supports it.
                        // Non-BLE connections simply restart through `reset()`.
                        ConfiguratorStatus.PAIR_CONNECTING -> {
                            model.cancelTimeout()
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: pairing failed while creating pair connection${macAddress.asHex}"
                            )
                            Log.e(
                                ConfiguratorViewModel.TAG,
                                "failed to create pairing connection for ${deviceConnection.javaClass.simpleName}"
                            )

                            if (deviceConnection is BleConnection) {
                                // A null selected device counts as not having hotspot
                                // connectivity, so it ends in `PAIRING_LOST_CONNECTION` and skips
                                // the fallback.
                                if (device?.hasConnectivityHotspot != true) {
                                    model.closeConnection()
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                    return@execute
                                }
                                Log.e(ConfiguratorViewModel.TAG, "change BLE flow to HOTSPOT")
                                model.configuratorFlow = ConfiguratorFlow.Hotspot
                            }

                            // Restarts the flow. After a BLE failure, `configuratorFlow` was set
                            // to Hotspot just before this call, and execution continues into the
                            // second block.
                            model.reset()
                        }
                        // A null device counts as not BLE-capable, so it takes the Wi-Fi check.
                        // For example, device null with the phone off Wi-Fi gives
                        // `PAIRING_LOST_WIFI` and closes the connection.
                        ConfiguratorStatus.PAIR_INSTRUCTION -> {
                            model.cancelTimeout()
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: pairing failed while instruction ${macAddress.asHex}"
                            )
                            // A BLE-capable device gets the lost-connection error without the
                            // connection being closed here.
                            if (device?.hasConnectivityBle == true) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                            } else {
                                if (isWifiConnected) {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                } else {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                                }
                                model.closeConnection()
                            }
                        }
                        // Pairing failed while the token was being requested. Handling goes to
                        // `handlePairingFailed`, and the return skips the second block.
                        ConfiguratorStatus.PAIR_REQUESTING_TOKEN -> {
                            model.cancelTimeout()
                            Log.e(ConfiguratorViewModel.TAG, "Pairing failed")

                            model.handlePairingFailed()
                            return@execute
                        }
                        // Loss during Wi-Fi entry or setup. Being on the device hotspot picks
                        // `WIFI_LOST_CONNECTION`; otherwise the phone has left the hotspot, giving
                        // `WIFI_LOST_HOTSPOT`.
                        ConfiguratorStatus.WIFI_INSTRUCTION,
                        ConfiguratorStatus.WIFI_ALREADY_CONNECTED,
                        ConfiguratorStatus.WIFI_CONFIGURING -> {
                            Log.e(ConfiguratorViewModel.TAG, "WIFI_CONFIGURING: error")
                            model.cancelTimeout()
                            if (model.isInHotspot()) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_CONNECTION))
                            } else {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT))
                            }
                            model.closeConnection()
                        }
                        // After configuration this close reason is only logged, and the state is
                        // left as it is.
                        ConfiguratorStatus.CONFIGURED_CONNECTING -> Log.e(
                            ConfiguratorViewModel.TAG,
                            "CONFIGURED_CONNECTING: PairingFailed CONFIGURED_FAILED_TO_CONNECT"
                        )
                        else -> Unit
                    }
                }
                // An invalid token during pairing is treated as a device that was reset. Other
                // statuses handle it like a lost connection.
                DeviceConnectionError.InvalidToken -> {
                    when (currentState.configuratorStatus) {
                        // The device is reported to analytics as reset, and a new pairing
                        // connection is opened for it. The return keeps the second block from
                        // acting on this status too.
                        ConfiguratorStatus.PAIR_CONNECTING -> {
                            model.cancelTimeout()

                            SyncleoAnalytics.trackDiscoveredDevice(
                                deviceConnection.device,
                                SyncleoAnalytics.DeviceEvent.Resetted
                            )

                            // Create new connection to proceed with
                            Log.d(
                                ConfiguratorViewModel.TAG,
                                "ERROR_INVALID_TOKEN: create new pairing connection"
                            )
                            model.createPairingConnection(deviceConnection.device)
                            return@execute
                        }
                        // The same outcome as PairingFailed in this status, chosen from BLE
                        // capability first and then phone Wi-Fi.
                        ConfiguratorStatus.PAIR_INSTRUCTION -> {
                            model.cancelTimeout()
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: invalid token error while pairing instruction ${macAddress.asHex}"
                            )
                            model.cancelTimeout()
                            if (device?.hasConnectivityBle == true) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                            } else {
                                if (isWifiConnected) {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                } else {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                                }
                                model.closeConnection()
                            }
                        }
                        ConfiguratorStatus.PAIR_REQUESTING_TOKEN -> {
                            model.cancelTimeout()
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: invalid token error while pairing sequence ${macAddress.asHex}"
                            )
                            model.cancelTimeout()
                            if (device?.hasConnectivityBle == true) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                            } else {
                                if (isWifiConnected) {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                } else {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                                }
                                model.closeConnection()
                            }
                        }
                        // The same hotspot-based error choice as in the PairingFailed branch.
                        ConfiguratorStatus.WIFI_INSTRUCTION,
                        ConfiguratorStatus.WIFI_ALREADY_CONNECTED,
                        ConfiguratorStatus.WIFI_CONFIGURING -> {
                            Log.e(ConfiguratorViewModel.TAG, "WIFI_CONFIGURING: error")
                            model.cancelTimeout()
                            if (model.isInHotspot()) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_CONNECTION))
                            } else {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT))
                            }
                            model.closeConnection()
                        }
                        ConfiguratorStatus.CONFIGURED_CONNECTING -> Log.e(
                            ConfiguratorViewModel.TAG,
                            "CONFIGURED_CONNECTING: InvalidToken CONFIGURED_FAILED_TO_CONNECT"
                        )
                        else -> Unit
                    }
                }
                // A plain close, with no pairing or token error.
                DeviceConnectionError.Closed -> {
                    when (currentState.configuratorStatus) {
                        // The same BLE-to-hotspot fallback as for PairingFailed. The return here
                        // stops the second block from running for this status.
                        ConfiguratorStatus.PAIR_CONNECTING -> {
                            Log.e(
                                ConfiguratorViewModel.TAG,
                                "failed to create pairing connection for ${deviceConnection.javaClass.simpleName}"
                            )

                            if (deviceConnection is BleConnection) {
                                if (device?.hasConnectivityHotspot != true) {
                                    model.closeConnection()
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                    return@execute
                                }
                                Log.e(ConfiguratorViewModel.TAG, "change BLE flow to HOTSPOT")
                                model.configuratorFlow = ConfiguratorFlow.Hotspot
                            }

                            model.reset()
                            return@execute
                        }
                        // A plain close while waiting for the token or the user's action ends
                        // pairing with an error. The BLE and Wi-Fi choice matches the other error
                        // branches.
                        ConfiguratorStatus.PAIR_REQUESTING_TOKEN,
                        ConfiguratorStatus.PAIR_INSTRUCTION -> {
                            Log.e(ConfiguratorViewModel.TAG, "lost connection white pairing: ${macAddress.asHex}")
                            model.cancelTimeout()
                            if (model._selectedDevice.value?.hasConnectivityBle == true) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                            } else {
                                if (isWifiConnected) {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                } else {
                                    model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                                }
                                model.closeConnection()
                            }
                        }
                        // A close during Wi-Fi setup sets no error. The connection is closed and
                        // discovery looks for the device on the network, so the outcome depends on
                        // whether it is found.
                        ConfiguratorStatus.WIFI_CONFIGURING -> {
                            Log.e(ConfiguratorViewModel.TAG, "lost connection white config wifi: ${macAddress.asHex}")
                            model.closeConnection()
                            model.handleConfiguratorDiscovery()
                        }
                        // During Wi-Fi entry a close is fatal. The error is set before the timeout
                        // is cancelled and the connection closed.
                        ConfiguratorStatus.WIFI_ALREADY_CONNECTED,
                        ConfiguratorStatus.WIFI_INSTRUCTION -> {
                            Log.e(
                                ConfiguratorViewModel.TAG,
                                "lost connection white entering wifi config: ${macAddress.asHex}"
                            )
                            if (model.isInHotspot()) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_CONNECTION))
                            } else {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.WIFI_LOST_HOTSPOT))
                            }
                            model.cancelTimeout()
                            model.closeConnection()
                        }
                        else -> Unit
                    }
                }
            }

            // pairing failed state
            when (currentState.configuratorStatus) {
                // Runs after the error block for any case that did not return. The branch is
                // chosen from the captured status, not from any state set above.
                ConfiguratorStatus.PAIR_CONNECTING -> {
                    model.cancelTimeout()

                    // PairingFailed is only logged here. InvalidToken opens a new pairing
                    // connection, and any other error sets a pairing error.
                    when (error) {
                        DeviceConnectionError.PairingFailed -> {
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: pairing failed while creating pair connection${macAddress.asHex}"
                            )
                        }
                        DeviceConnectionError.InvalidToken -> {
                            SyncleoAnalytics.trackDiscoveredDevice(
                                deviceConnection.device,
                                SyncleoAnalytics.DeviceEvent.Resetted
                            )

                            // Create new connection to proceed with
                            Log.d(
                                ConfiguratorViewModel.TAG,
                                "ERROR_INVALID_TOKEN: create new pairing connection"
                            )
                            model.createPairingConnection(deviceConnection.device)
                        }
                        else -> {
                            Log.d(ConfiguratorViewModel.TAG, "PAIR_CONNECTING: error")
                            // A BLE connection gets `PAIRING_FAILED` and is not closed here. Other
                            // connections get a Wi-Fi-dependent error and are closed.
                            if (deviceConnection is BleConnection) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_FAILED))
                            } else if (isWifiConnected) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                                model.closeConnection()
                            } else {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                                model.closeConnection()
                            }
                        }
                    }
                }
                // In the instruction status, PairingFailed and InvalidToken are only logged. Any
                // other error sets a Wi-Fi-dependent pairing error and closes the connection.
                ConfiguratorStatus.PAIR_INSTRUCTION -> {
                    model.cancelTimeout()

                    when (error) {
                        DeviceConnectionError.PairingFailed -> {
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: pairing failed while instruction ${macAddress.asHex}"
                            )
                        }
                        DeviceConnectionError.InvalidToken -> {
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: invalid token error while pairing instruction ${macAddress.asHex}"
                            )
                        }
                        else -> {
                            Log.e(ConfiguratorViewModel.TAG, "PAIR_INSTRUCTION: error ${macAddress.asHex}")
                            // Phone on Wi-Fi means the device itself was lost
                            // (`PAIRING_LOST_CONNECTION`). Phone off Wi-Fi gives
                            // `PAIRING_LOST_WIFI`.
                            if (isWifiConnected) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                            } else {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                            }
                            model.closeConnection()
                        }
                    }
                }
                // While the token is requested, PairingFailed goes to the pairing-failure handler,
                // InvalidToken is only logged, and other errors follow the same Wi-Fi-dependent
                // choice.
                ConfiguratorStatus.PAIR_REQUESTING_TOKEN -> {
                    model.cancelTimeout()

                    when (error) {
                        DeviceConnectionError.PairingFailed -> {
                            Log.e(ConfiguratorViewModel.TAG, "Pairing failed")
                            // Delegates the pairing-failure outcome to the model.
                            model.handlePairingFailed()
                        }
                        DeviceConnectionError.InvalidToken -> {
                            Log.wtf(
                                ConfiguratorViewModel.TAG,
                                "PAIR_INSTRUCTION: invalid token error while pairing sequence ${macAddress.asHex}"
                            )
                        }
                        else -> {
                            Log.e(ConfiguratorViewModel.TAG, "PAIR_INSTRUCTION: error ${macAddress.asHex}")
                            if (isWifiConnected) {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_CONNECTION))
                            } else {
                                model.updateConfiguratorState(ConfiguratorState.error(ConfiguratorError.PAIRING_LOST_WIFI))
                            }
                            model.closeConnection()
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}
