/*
 * Exposes the signed-in account as observable state and runs sign-out, account deletion and entry
 * without an account. authState starts from the account returned at construction and then follows
 * the watch flow while it has collectors. logout and deleteAcc run their auth use case and then
 * sign the device manager out, in that order, on the IO dispatcher. skipAuth and enterDemo first
 * wait until the device catalogue has entries, then set isAnonSkipped to true.
 */
package com.gardaria.core.application.auth

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.appConfig
import com.gardaria.core.domain.core.network.NetworkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AuthViewModel(
    private val signOut: com.gardaria.core.application.auth.usecases.SignOutUseCase,
    private val deleteAccount: com.gardaria.core.application.auth.usecases.DeleteAccUseCase,
    internal val userDeviceManager: UserDeviceManager,
    getSignedInAccountUseCase: com.gardaria.core.application.auth.usecases.GetSignedInAccountUseCase,
    watchAccountChangesUseCase: com.gardaria.core.application.auth.usecases.WatchAccountChangesUseCase,
) : ViewModel() {

    /**
     * The initial value is fetched once, when the view model is built; WhileSubscribed stops
     * collecting the watch flow when no one observes authState.
     */
    val authState =
        watchAccountChangesUseCase()
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                getSignedInAccountUseCase(),
            )

    /**
     * The shown code only moves this flag from false to true, through anonAuth.
     */
    internal val _isAnonSkipped = mutableStateOf(false)
    val isAnonSkipped: State<Boolean> = _isAnonSkipped

    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            signOut()
            userDeviceManager.signOut()
        }
    }

    fun deleteAcc() {
        viewModelScope.launch(Dispatchers.IO) {
            deleteAccount()
            userDeviceManager.signOut()
        }
    }

    fun anonAuth() {
        viewModelScope.launch {
            _isAnonSkipped.value = true
        }
    }

    /**
     * Continues without an account once the device catalogue is loaded.
     */
    suspend fun skipAuth() {
        awaitDevicesCatalogue(false, null)
        anonAuth()
    }

    /**
     * Enters the demo without an account. When launched from the demo, the wait for the device
     * catalogue also ends as soon as the demo slides are not loaded.
     */
    suspend fun enterDemo(waitForNetwork: Boolean, networkState: NetworkState? = null) {
        awaitDevicesCatalogue(waitForNetwork, networkState)
        anonAuth()
    }

    private suspend fun awaitDevicesCatalogue(waitForNetwork: Boolean, networkState: NetworkState?) {
        // networkState is a fixed parameter, so with waitForNetwork true and any state other than
        // LOADED the loop ends at once. Otherwise it polls every 250 ms until devicesMap has
        // entries, with no time limit.
        while (appConfig.devicesMap.isEmpty() && (!waitForNetwork || networkState == NetworkState.LOADED)) {
            delay(250L)
        }
    }
}
