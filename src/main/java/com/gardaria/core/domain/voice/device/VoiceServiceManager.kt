package com.gardaria.core.domain.voice.device

import android.content.Context
import android.content.Intent
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.isVoiceFeaturesEnabled
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.domain.voice.entity.CompanionDevice
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the companion devices (user devices with BLE voice) in AppPreferences and tells VoiceService
 * when they change, so the service connects to them.
 */
class VoiceServiceManager(
    private val context: Context,
    internal val devicesRepository: DevicesRepository,
    internal val deviceManager: DeviceManager,
) {
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var waitJob: Job? = null

    fun init() {
        if (waitJob == null) {
            waitJob = scope.launch { waitDevicesCoroutine() }
        }
    }

    fun resume() {
        handleUserDevicesChanged()
    }

    fun pause() {
        // The voice service keeps its companions connected while the app is in the background.
    }

    fun reset() {
        AppPreferences.setCompanionDevices(context, emptyMap())
        notifyService()
        handleUserDevicesChanged()
    }

    fun handleUserDevicesChanged() {
        val actual = AppPreferences.getCompanionDevices(context)
        val companions = deviceManager.getUserDeviceItemsFlow().value.values
            .filter { !it.userDevice.deleted && !it.userDevice.isDemo && it.device.isVoiceFeaturesEnabled }
            .map {
                CompanionDevice(
                    name = it.userDevice.title ?: it.device.name ?: "",
                    mac = MacAddress.fromMac(it.userDevice.mac),
                    token = DeviceToken(it.userDevice.token),
                    type = it.userDevice.type.toShort(),
                    vendor = it.userDevice.vendor,
                )
            }
            .associateBy { it.mac }
        Log.d(TAG, "handleUserDevicesChanged companions=${companions.size} actual=${actual.size}")
        if (companions == actual) return
        AppPreferences.setCompanionDevices(context, companions)
        notifyService()
    }

    private fun notifyService() {
        // When the service already runs it only rereads the companion devices.
        try {
            val intent = Intent(context, VoiceService::class.java).setAction(VoiceService.ACTION_USER_DEVICES_CHANGED)
            context.startForegroundService(intent)
        } catch (e: Exception) {
            Log.e(TAG, "failed to start voice service", e)
        }
    }

    companion object {
        const val TAG = "VoiceServiceManager"
    }
}
