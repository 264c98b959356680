/*
 * Manages a device's voice notification settings and the texts of its voice. A change to the
 * notification switch or to a sound is applied to a copy of the user device. That copy goes to the
 * voice repository, together with the current device and the profile's usable voice language, for
 * caching. On success the device the repository returns is saved; on failure a toast is shown.
 * isLoading is true while the caching runs. Each public method launches on the IO dispatcher and
 * reads userDeviceItem's current value.
 */
package com.ixleto.iot.application.device.settings.notifications

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.R
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.Sound
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.voiceoverNotificationsEnabled
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.domain.voice.VoiceRepository
import com.gardaria.core.domain.voice.getUsableVoiceLang
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeviceNotificationsViewModel(
    private val appContext: Application,
    private val voiceRepository: VoiceRepository,
    private val userDeviceManager: UserDeviceManager,
    private val profileRepository: ProfileRepository,
    val deviceStateLive: LiveData<DeviceState?>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
): ViewModel() {

    interface Factory: GenericDevVMFactory<DeviceNotificationsViewModel>

    private val _isLoading = MutableStateFlow(false)

    val isLoading: MutableStateFlow<Boolean> = _isLoading

    /**
     * With SharingStarted.WhileSubscribed, profile.value stays null until a collector is active
     * and the repository has emitted, so getUsableVoiceLang may receive null.
     */
    val profile = profileRepository.getUserProfileState()
        .result
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Returns before touching isLoading when the LiveData item or its device is missing. The
     * notification flag comes from the passed device, which may be an edited copy. itemDevice
     * always comes from the current LiveData item.
     */
    private suspend fun refreshDeviceMessages(device: UserDevice) {
        val deviceItems = userDeviceItem.value ?: return
        val itemDevice = deviceItems.device ?: return
        val notificationsEnabled = device.voiceoverNotificationsEnabled

        val usableVoiceLang = getUsableVoiceLang(profile.value)

        _isLoading.value = true

        when (val result = voiceRepository.cacheUserDeviceVoiceData(
            usableVoiceLang,
            device,
            itemDevice,
            notificationsEnabled
        )) {
            is Either.Left -> {
                // Toasts must be shown on the main thread, while this method runs on the IO
                // dispatcher.
                viewModelScope.launch(Dispatchers.Main) {
                    Toast.makeText(appContext, R.string.error_loading_notification_texts, Toast.LENGTH_LONG).show()
                }
            }
            is Either.Right -> {
                // What gets saved is the device returned by the repository, not the copy that was
                // passed in.
                userDeviceManager.saveDevice(result.value)
            }
        }

        // Reached after either branch, so both success and failure end the loading state.
        _isLoading.value = false
    }

    // Notification texts of the device's voice, keyed by notification.
    private val _temperamentTexts = MutableStateFlow<Map<String, String>>(mapOf())

    val temperamentTexts: StateFlow<Map<String, String>> = _temperamentTexts

    /** Loads the texts of the device's voice in the user's voice language; none without a voice. */
    fun loadTemperamentTexts() = viewModelScope.launch(Dispatchers.IO) {
        val voiceId = userDeviceItem.value?.userDevice?.voiceId
        _temperamentTexts.value = if (voiceId == null) {
            mapOf()
        } else {
            // A result without a right value gives an empty map, the same as having no voice.
            voiceRepository.loadTemperamentTexts(getUsableVoiceLang(profile.value), voiceId).rightOrNull() ?: mapOf()
        }
    }

    fun refreshVoiceParams() = viewModelScope.launch(Dispatchers.IO) {
        val device = userDeviceItem.value?.userDevice ?: return@launch
        refreshDeviceMessages(device)
    }

    /**
     * The device's notification settings live on the user device: the change is cached with the
     * voice data and saved, like refreshVoiceParams does.
     */
    fun switchEnableNotifications(enable: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        val device = userDeviceItem.value?.userDevice ?: return@launch
        // A device without notification data starts from NotificationData.empty() before the
        // change is applied.
        val notification = device.notification ?: NotificationData.empty()
        refreshDeviceMessages(device.copy(notification = notification.copy(enable = enable)))
    }

    /** Replaces the sound of one notification, keyed by its soundId. */
    fun updateNotification(sound: Sound) = viewModelScope.launch(Dispatchers.IO) {
        val device = userDeviceItem.value?.userDevice ?: return@launch
        val key = sound.soundId ?: return@launch
        val notification = device.notification ?: NotificationData.empty()
        // Adding a pair replaces any sound with the same key. For example, sounds {a→s1} with a
        // new sound keyed a become {a→s2}, and one keyed b gives {a→s1, b→s2}. A sound with no
        // soundId changes nothing.
        refreshDeviceMessages(device.copy(notification = notification.copy(sound = notification.sound + (key to sound))))
    }
}
