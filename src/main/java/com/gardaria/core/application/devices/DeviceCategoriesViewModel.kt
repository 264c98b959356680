package com.gardaria.core.application.devices

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.Device
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.core.debug.AppFeaturesConfig
import com.gardaria.core.ext.filterByRegion
import com.gardaria.core.ext.getAltTypes
import com.gardaria.core.presentation.strings.getDeviceTypeNamePlural
import com.gardaria.core.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import com.gardaria.core.domain.device.entities.DeviceClass

/**
 * Business logic for showing device types in specific category:
 * releasedDevices - visible devices, one per type, sorted by plural type name
 * categoryDevices - first device of each plural type name
 * selectedCategory - current category
 * devicesInCategory - devices of the selected category
 */
public class DeviceCategoriesViewModel(
    deviceManager: DeviceManager,
    private val application: Application,
    appFeaturesConfig: AppFeaturesConfig,
) : ViewModel() {

    private val devices: LiveData<Map<DeviceType, Device>> = deviceManager.getDevices().asLiveData()

    /**
     * devicesInCategory keeps only devices whose plural name equals this value, and it emits an
     * empty list until a value arrives.
     */
    public val selectedCategory = MutableStateFlow<DeviceClass?>(null)

    private val forceShowAllDevices = appFeaturesConfig.isAllDevicesAvailable()

    public val releasedDevices: LiveData<ArrayList<Device>> = devices.map { allDevices ->
        val released = arrayListOf<Device>()
        val devicesTypes = hashSetOf<DeviceType>()

        for ((type, device) in allDevices.filterByRegion()) {
            // Unless all devices are forced visible, hidden devices and those without demo
            // availability never reach the list.
            if (!forceShowAllDevices && (DeviceUtils.isHidden(device) || !DeviceUtils.isDemoAvailable(device))) continue
            // Only the first device seen for a type is kept, so which one wins follows the
            // iteration order of the filtered map.
            if (devicesTypes.contains(type)) continue
            released.add(device)
            devicesTypes.add(type)
            // Alt types are claimed too, so a later entry keyed by an alt type of an accepted
            // device is skipped as a duplicate.
            devicesTypes.addAll(device.getAltTypes())
        }

        // sortBy is stable and groups equal plural names next to each other, which categoryDevices
        // relies on.
        if (released.size > 1) {
            // Sort by plural device type name
            released.sortBy { it.classType.getDeviceTypeNamePlural(application) }
        }
        released
    }

    /**
     * Remove duplicated devices by their types.
     * Since `allDevices` is already arranged by types, simply remove next item with the same type
     */
    public val categoryDevices: LiveData<ArrayList<Device>> = releasedDevices.map { allDevices ->
        var previousDeviceType: String? = null
        val devicesExcludingDuplicates: ArrayList<Device> = arrayListOf()
        for (device in allDevices) {
            val deviceType = device.getDeviceTypeNamePlural(application)
            // Comparing only with the previous name works because the sort grouped equal names;
            // unsorted lists of zero or one item have nothing to merge.
            if (deviceType != previousDeviceType) {
                devicesExcludingDuplicates += device
                previousDeviceType = deviceType
            }
        }
        devicesExcludingDuplicates
    }

    /**
     * Filtered devices according to selected category
     */
    public val devicesInCategory: StateFlow<List<Device>> =
        selectedCategory
            .combine(releasedDevices.asFlow()) { category, released ->
                released.filter { it.classType == category }
            }
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .conflate()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
}
