package com.ixleto.iot.application.device.expendables

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.modules.ExpendableResetCommand
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.vm.GenericDevVMFactory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ExpendablesViewModel @AssistedInject constructor(
    @Assisted("deviceStateFlow") val deviceStateLive: LiveData<DeviceState?>,
    @Assisted("devUserDeviceItem") val userDeviceItem: LiveData<DevUserDevice?>,
    @Assisted("sendCommandFlow") val sendCommands: CommandsWoInt
) : ViewModel() {

    // Expendables parsed from the latest device state and user device
    val expendables: StateFlow<List<ExpendableInfo>> = combine(
        deviceStateLive.asFlow(),
        userDeviceItem.asFlow()
    ) { devStateLive, userDevice ->
        if (devStateLive == null || userDevice == null) return@combine emptyList()

        // A parse result of null, or one without data, falls back to an empty list, so collectors
        // never see null. Repeated equal lists are then dropped by distinctUntilChanged.
        ExpendablesDataParser().parsed(devStateLive.data, userDevice.device)?.data
            ?: return@combine emptyList()
    }.distinctUntilChanged().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )

    /**
     * Runs on the IO dispatcher inside viewModelScope, so it is cancelled when the view model is
     * cleared; the returned Job lets callers await or cancel it.
     */
    fun handleReset(expendable: ExpendableInfo): Job = viewModelScope.launch(Dispatchers.IO) {
        ExpendableResetCommand(expendable, this@ExpendablesViewModel)
    }

    @AssistedFactory
    interface Factory : GenericDevVMFactory<ExpendablesViewModel>
}
