package com.ixleto.iot.application.voice.device

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.profile.ProfileRepository
import com.gardaria.core.domain.voice.VoiceRepository
import com.gardaria.core.vm.GenericDevVMFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds voice settings for one device; the chosen temperament and voiceover flag stay local until
 * saveChanges sends them with the device MAC.
 */
class DeviceVoiceViewModel(
    val appContext: Application,
    val voiceRepository: VoiceRepository,
    val userDeviceManager: UserDeviceManager,
    val profileRepository: ProfileRepository,
    val deviceStateLive: LiveData<DeviceState>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: (List<String>, String, Map<String, Any>, Boolean) -> Unit
) : ViewModel() {

    private val _temperamentList = MutableStateFlow<List<String>?>(null)
    val temperamentList: StateFlow<List<String>?> = _temperamentList

    private val _selectedTemperament = MutableStateFlow<String?>(null)
    val selectedTemperament: StateFlow<String?> = _selectedTemperament

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading

    private val _enableVoiceover = MutableStateFlow(false)
    val enableVoiceover: StateFlow<Boolean> = _enableVoiceover

    // null while the device state carries no numeric "Volume" value
    val isDeviceSoundEnabled: StateFlow<Boolean?> = deviceStateLive.asFlow().map {
        (it?.get("Volume") as? Double)?.let { volume -> volume == 1.0 }
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun changeDeviceSound(enabled: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        // No command is sent unless both the device item and its MAC are present; enabled sends
        // Turn_On, disabled sends Turn_Off.
        userDeviceItem.value?.let { item ->
            if (enabled) {
                item.mac?.let { mac ->
                    sendCommands(listOf("Turn_On"), mac, emptyMap(), false)
                }
            } else {
                item.mac?.let { mac ->
                    sendCommands(listOf("Turn_Off"), mac, emptyMap(), false)
                }
            }
        }
    }

    /**
     * Only updates local state; the value reaches the repository on the next saveChanges.
     */
    fun changeVoiceover(enabled: Boolean) {
        _enableVoiceover.value = enabled
    }

    fun refreshVoiceParams() = viewModelScope.launch(Dispatchers.IO) {
        val deviceId = userDeviceItem.value?.mac
        val response = if (deviceId != null) {
            voiceRepository.fetchVoiceParamsByDeviceId(deviceId).getOrNull()
        } else {
            null
        }
        // Only a successful fetch answering code 100 fills the list with each voice's character
        // description; any other code, a failed fetch or a missing MAC resets it to null.
        if (response?.code == 100) {
            val characters = response.data.skuTtsVoiceList.map { it.characterVoiceDesc }
            _temperamentList.value = characters
        } else {
            _temperamentList.value = null
        }
        Unit
    }

    fun saveChanges() = viewModelScope.launch(Dispatchers.IO) {
        // Without a MAC the save is skipped and the loading flag is never raised.
        val mac = userDeviceItem.value?.mac ?: return@launch
        _isLoading.value = true
        voiceRepository.saveVoiceParams(mac, _selectedTemperament.value, _enableVoiceover.value)
        _isLoading.value = false
    }

    fun selectTemperament(temperament: String?) {
        _selectedTemperament.value = temperament
    }

    interface Factory : GenericDevVMFactory<DeviceVoiceViewModel>
}
