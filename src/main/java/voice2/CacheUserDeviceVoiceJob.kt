package voice2

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.voice.getUsableVoiceLang
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CacheUserDeviceVoiceJob(private val viewModel: DeviceVoiceViewModel) {

    suspend operator fun invoke() {
        // UserDeviceItem
        val userDeviceItem = viewModel.userDeviceItem.value ?: return

        // Device
        val device = userDeviceItem.device ?: return

        // UserDevice
        val userDevice = userDeviceItem.userDevice

        val userProfile = viewModel.profileRepository.userProfileState.result.value ?: return
        val usableVoiceLang = getUsableVoiceLang(userProfile)

        val oldVoiceName = userDevice.voiceId
        val selectedVoiceName = viewModel._selectedTemperament.value
        val playVoiceFeature = viewModel._enableVoiceover.value
        var notification = userDeviceItem.userDevice.notification ?: NotificationData.empty()

        // Nếu có chọn voice mới
        if (selectedVoiceName != oldVoiceName) {
            // When the voice changes, every sound keeps its key but loses its type.
            val newSound = notification.sound.toMutableMap()
            // Thì remove provider đang được chọn cho mỗi sound của thiết bị
            notification = notification.copy(
                sound = newSound
                    .mapValues { (_, sound) -> sound.copy(type = null) }
            )
        }

        val newUserDevice = userDevice.copy(
            notification = notification,
            voiceId = selectedVoiceName
        )

        // The loading flag is raised only after all inputs are present.
        viewModel._isLoading.value = true

        when (val result = viewModel.voiceRepository.cacheUserDeviceVoiceData(
            localeName = usableVoiceLang,
            newUserDevice = newUserDevice,
            device = device,
            playVoiceFeature = playVoiceFeature
        )) {
            is Either.Left -> {
                // Error handling runs on Main and may finish after the loading flag below is
                // cleared.
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    viewModel.handleLoadModelResultError()
                }
            }
            is Either.Right -> {
                // voi moi duoc chon se luu vao database
                viewModel.userDeviceManager.saveDevice(result.value)
            }
        }

        // The flag is cleared after both the error and the success path.
        viewModel._isLoading.value = false
    }

}
