package com.ixleto.iot.application.debug.devicelogs

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import com.gardaria.core.api.commands.CmdInternalLogs
import com.gardaria.core.api.commands.LogLevel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.utils.debug.DeviceLog

/**
 * Device log settings of the debug screen: which logs the device sends (internal logs, channels,
 * types, level) and copying entries to the clipboard.
 */
class DebugDeviceLogsViewModel(
    @SuppressLint("StaticFieldLeak") private val context: Context
) : ViewModel() {

    var isInternalLogsEnabled = false
    var isConnectionLogsEnabled = false
    // Bit masks: channels UDP 1, MQTT 2; types rx 1, tx 2, str 4.
    var channels: Byte = 0
    var types: Byte = 0
    var level: LogLevel = LogLevel.None

    /** Sends the current log configuration to the device. */
    suspend fun sendCommands(deviceViewModel: DeviceViewModel) {
        deviceViewModel.sendCommands(
            listOf(CmdInternalLogs.configure(isInternalLogsEnabled, channels, level, types))
        )
    }

    fun onLogClick(log: DeviceLog) = handleCopyLog(log)

    fun handleCopyLog(log: DeviceLog) = copyTextResult(log.text)

    fun copyTextResult(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("log", text))
    }
}
