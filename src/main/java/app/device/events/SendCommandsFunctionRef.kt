package app.device.events

import com.gardaria.core.application.device.DeviceViewModel

// Bound reference to DeviceViewModel.sendCommands(commands, callback, flag), handed to screens as a suspend callback
internal fun sendCommandsFunctionRef(deviceModel: DeviceViewModel) = deviceModel::sendCommands
