/*
 * Keeps a working copy of the user's profile in a flow, seeded from the repository's current
 * profile, and lets edit screens replace it through updateProfile. saveProfileChanges sends the
 * copy off the main thread and reports progress and outcome through event, which stays at Success
 * or Error until something sets it again.
 */
package com.ixleto.iot.application.profile.edit

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.R
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.profile.ProfileRepository
import com.ixleto.iot.presentation.profile.edit.EditDialogSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Edits a working copy of the user's profile; [saveProfileChanges] sends it.
 */
class EditProfileViewModel(
    private val profileRepository: ProfileRepository,
    private val apiService: ApiService
) : ViewModel() {

    sealed class Event {
        object NoEvent : Event()
        object Loading : Event()
        object Success : Event()
        object Error : Event()
    }

    val _event = MutableStateFlow<Event>(Event.NoEvent)
    val event: StateFlow<Event> = _event.asStateFlow()

    /**
     * This may start as null when the repository has no profile yet, and saving then does nothing.
     */
    private val _updatedProfile = MutableStateFlow(profileRepository.getUserProfileState().result.value)
    val updatedProfile: StateFlow<UserProfile?> = _updatedProfile.asStateFlow()

    // Settings of the edit dialog that is open, null when none is.
    var dialogSettings: EditDialogSettings? = null

    fun updateProfile(profile: UserProfile?) {
        _updatedProfile.value = profile
    }

    fun saveProfileChanges(context: Context) {
        // With no profile, nothing is sent and event stays unchanged.
        val profile = _updatedProfile.value ?: return
        // A thrown failure shows the toast and resets the event, so the loader closes.
        val onFailure = CoroutineExceptionHandler { _, _ ->
            viewModelScope.launch(Dispatchers.Main) {
                // This runs on Main because a toast has to be shown from the main thread.
                Toast.makeText(context, R.string.failed_to_update_profile, Toast.LENGTH_SHORT).show()
                _event.value = Event.NoEvent
            }
        }
        viewModelScope.launch(Dispatchers.IO + onFailure) {
            _event.value = Event.Loading
            // A Left result becomes Error and a Right result becomes Success; neither is turned
            // back into NoEvent here.
            _event.value = when (profileRepository.updateUserProfile(profile)) {
                is Either.Left -> Event.Error
                is Either.Right -> Event.Success
            }
        }
    }
}
