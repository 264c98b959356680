/*
 * Holds the editing state for a device's voice settings screen as StateFlows: the voice
 * temperaments on offer, the picked voice id, the voiceover switch and a loading flag. Voices
 * start loading as soon as the view model is built, in the user's usable voice language.
 * selectTemperament and changeVoiceover only change local state. saveChanges then builds an
 * updated user device, passes it to the voice repository and stores the result through the device
 * manager, while resetChanges restores both choices from the saved user device. Device sound is
 * read from the "Volume" entry of the device state and changed directly by sending a volume
 * command.
 */
package com.ixleto.iot.application.voice.device

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.R
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.voiceoverNotificationsEnabled
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.domain.voice.VoiceRepository
import com.gardaria.core.domain.voice.entity.VoiceTemperament
import com.gardaria.core.domain.voice.getUsableVoiceLang
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * All inputs come through the constructor; the two LiveData sources are only read here, and
 * sendCommands is the one path by which commands reach the device.
 */
class DeviceVoiceViewModel(
    val appContext: Application,
    val voiceRepository: VoiceRepository,
    val userDeviceManager: UserDeviceManager,
    val profileRepository: ProfileRepository,
    val deviceStateLive: LiveData<DeviceState>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
) : ViewModel() {

    /**
     * Stays null until the first load finishes, and is set back to null when a load fails.
     */
    private val _temperamentList = MutableStateFlow<List<VoiceTemperament>?>(null)
    val temperamentList: StateFlow<List<VoiceTemperament>?> = _temperamentList

    /**
     * Holds a voice id that saveChanges compares with the saved voiceId; it is null until
     * selectTemperament or resetChanges sets it.
     */
    private val _selectedTemperament = MutableStateFlow<String?>(null)
    val selectedTemperament: StateFlow<String?> = _selectedTemperament

    private val _isLoading = MutableStateFlow(false)
    /**
     * True only while saveChanges waits for the repository call.
     */
    val isLoading = _isLoading

    /**
     * Starts false, not the saved value, until resetChanges copies in the device's setting.
     */
    private val _enableVoiceover = MutableStateFlow(false)
    val enableVoiceover: StateFlow<Boolean> = _enableVoiceover

    // null while the device state carries no numeric "Volume" value
    val isDeviceSoundEnabled: StateFlow<Boolean?> = deviceStateLive.asFlow().map {
        (it?.get("Volume") as? Double)?.let { volume -> volume == 1.0 }
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Starts the voice list loading on creation, so the screen need not request it.
     */
    init {
        refreshVoiceParams()
    }

    /** Turns the device's own sound on or off. */
    fun changeDeviceSound(enabled: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        // Sends a single CmdVolume with no callback; isDeviceSoundEnabled changes only when the
        // device state later reports the new Volume value.
        sendCommands(listOf(CmdVolume(enabled)), null, true)
    }

    fun changeVoiceover(enabled: Boolean) {
        // Sends nothing; the value is used only when saveChanges passes it to
        // cacheUserDeviceVoiceData.
        _enableVoiceover.value = enabled
    }

    /** Drops unsaved choices: back to the device's saved voice and voiceover setting. */
    fun resetChanges() {
        // Leaves both choices untouched while the device item has not loaded yet.
        val userDevice = userDeviceItem.value?.userDevice ?: return
        _selectedTemperament.value = userDevice.voiceId
        _enableVoiceover.value = userDevice.voiceoverNotificationsEnabled
    }

    /** Loads the voices offered in the user's voice language; a failure leaves none. */
    fun refreshVoiceParams() = viewModelScope.launch(Dispatchers.IO) {
        // saveChanges derives the language the same way, so loading and saving use the same voice
        // language.
        val lang = getUsableVoiceLang(profileRepository.getUserProfileState().result.value)
        _temperamentList.value = voiceRepository.loadVoiceTemperaments(lang).rightOrNull()
    }

    fun saveChanges() = viewModelScope.launch(Dispatchers.IO) {
        // Reads the LiveData value at call time; if it is null, nothing is saved and isLoading
        // never turns on.
        val userDeviceItem = userDeviceItem.value ?: return@launch
        val device = userDeviceItem.device
        val userDevice = userDeviceItem.userDevice
        val usableVoiceLang = getUsableVoiceLang(profileRepository.getUserProfileState().result.value)

        val selectedVoiceName = _selectedTemperament.value
        // A device without notification data starts from an empty one, so the sound remapping
        // below always has a map to work on.
        var notification = userDevice.notification ?: NotificationData.empty()
        // When the voice changes, every sound keeps its key, but sounds spoken in the old voice
        // fall back to the normal sound.
        if (selectedVoiceName != userDevice.voiceId) {
            notification = notification.copy(
                sound = notification.sound.mapValues { (_, sound) ->
                    if (sound.type == NotificationType.voice) sound.copy(type = NotificationType.normal) else sound
                }
            )
        }
        // Every other user device field is kept; voiceId becomes whatever is selected, null
        // included.
        val newUserDevice = userDevice.copy(notification = notification, voiceId = selectedVoiceName)

        // Set before the repository call and cleared after either outcome, so the UI sees loading
        // for the whole save.
        _isLoading.value = true
        when (val result = voiceRepository.cacheUserDeviceVoiceData(
            usableVoiceLang, newUserDevice, device, _enableVoiceover.value
        )) {
            is Either.Left -> viewModelScope.launch(Dispatchers.Main) {
                // A Toast has to be shown on the main thread, hence its own coroutine; isLoading
                // is cleared without waiting for it.
                Toast.makeText(appContext, R.string.error_loading, Toast.LENGTH_LONG).show()
            }
            // The new voice is saved to the database.
            is Either.Right -> userDeviceManager.saveDevice(result.value)
        }
        _isLoading.value = false
    }

    fun selectTemperament(temperament: String?) {
        _selectedTemperament.value = temperament
    }

    /**
     * Factory type for building this view model through GenericDevVMFactory.
     */
    interface Factory : GenericDevVMFactory<DeviceVoiceViewModel>
}
