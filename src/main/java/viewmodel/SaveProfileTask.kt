/*
 * Saves the profile's new display name, then rewrites the stored notification sounds on every
 * device that has a voice id and clears the voice repository.
 */
package viewmodel

import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.Sound
import com.gardaria.core.domain.core.failures.CommonFailure
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.isLeft
import com.gardaria.core.ui.MainViewModel

suspend fun MainViewModel.saveProfile(displayName: String?): Either<*, *> {
    // With no loaded profile the user counts as unauthorized.
    val userProfile = profileRepoResult.result.value ?: return Either.Left(CommonFailure.Unauthorized)

    val newProfile = userProfile.copy(
        displayName = displayName,
    )

    val result = profileRepository.updateUserProfile(newProfile)

    // A failed update is returned as is, leaving devices and voices untouched.
    if (result.isLeft()) return result

    deviceManager.userDeviceItems.let { userDeviceItems ->
        val newDevices = userDeviceItems.mapNotNull { (_, userDeviceItem) ->
            userDeviceItem.userDevice.voiceId?.run {
                // Devices without notification data get an empty one before their sounds are
                // rewritten.
                val notification = userDeviceItem.userDevice.notification ?: NotificationData.empty()
                // Each sound keeps its key and its type, but loses its value and its default name.
                val newFormatAlarmSound = notification
                    .sound.mapValues { type ->
                        Sound(
                            type = type.value.type.run { // Voice sounds fall back to the normal type.
                                NotificationType.normal.takeIf { this == NotificationType.voice } ?: this
                            },
                            value = null,
                            defaultName = null
                        )
                    }
                userDeviceItem.userDevice.copy(notification = notification
                    .copy(sound = newFormatAlarmSound))
            }
        }

        // Skips the save when no device has a voice id.
        if (newDevices.isNotEmpty()) userDeviceManager.saveDevices(newDevices)
    }

    voiceRepository.clear()

    return Either.Right(Unit)
}
