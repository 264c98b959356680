/*
 * Exposes the user's devices as LiveData, sorted by their place and then grouped into place and
 * device-list pairs, and holds the settings of the delete and edit location dialogs. Each emission
 * of the device flow is sorted once, and the grouped list is derived from that sorted list, so
 * both views follow the same source.
 */
package com.ixleto.iot.application.profile.management

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.ixleto.iot.presentation.profile.management.DeleteLocationDialogSettings
import com.ixleto.iot.presentation.profile.management.EditLocationDialogSettings
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.UserDeviceItem

class HomeManagementViewModel(deviceManager: DeviceManager) : ViewModel() {

    /**
     * Only the map's values are kept; the string keys are dropped. Each new emission is sorted
     * again.
     */
    val sortedUserDeviceItems =
        deviceManager.getUserDeviceItemsFlow().asLiveData().map { sortGroupedItems(it) }

    /**
     * Because groupBy keeps keys in first-seen order, groups follow the sort. For example, sorted
     * [A(P1), B(P1), C(no place)] gives [(P1, [A, B]), (null, [C])].
     */
    val groupedSortedUserDeviceItems =
        sortedUserDeviceItems.map { groupByPlace(it) }

    var deleteLocationDialogSettings: DeleteLocationDialogSettings? = null

    var editLocationDialogSettings: EditLocationDialogSettings? = null

    private fun groupByPlace(list: List<UserDeviceItem>): List<Pair<DevicePlace?, List<UserDeviceItem>>> {
        val groupedMap = list.groupBy { it.userDevice.devicePlace }
        return groupedMap.toList()
    }

    private fun sortGroupedItems(userDeviceItems: Map<String, UserDeviceItem>): List<UserDeviceItem> {
        // Places compare by their natural order; devices without a place come last.
        val placeComparator = nullsLast<DevicePlace>()
        // The comparator writes an empty room into any existing place whose room is null. This
        // change stays on the shared item objects after sorting. A null place is left null and
        // sorts last.
        return userDeviceItems.values.sortedWith { thisItem, otherItem ->
            // Making sure that rooms are not null
            if (thisItem.userDevice.devicePlace?.room == null) {
                thisItem.userDevice.devicePlace?.room = ""
            }
            val thisDevicePlace = thisItem.userDevice.devicePlace
            if (otherItem.userDevice.devicePlace?.room == null) {
                otherItem.userDevice.devicePlace?.room = ""
            }
            val otherDevicePlace = otherItem.userDevice.devicePlace
            placeComparator.compare(thisDevicePlace, otherDevicePlace)
        }
    }
}
