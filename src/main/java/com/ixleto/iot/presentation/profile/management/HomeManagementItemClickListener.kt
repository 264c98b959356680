/*
 * Turns clicks from the home management list into dialog requests and applies each dialog's result
 * to device places. Every handler that opens a dialog raises a shared MutableState flag and stores
 * a settings object on the view model. That object's callback later lowers the flag and compares
 * the old and new places. When the place changed, it saves copies of the affected devices through
 * UserDeviceManager in a coroutine on Dispatchers.IO. An edit from a single item moves one device,
 * while location edits and deletes act on every device from DeviceManager whose place matches.
 */
package com.ixleto.iot.presentation.profile.management

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.management.HomeManagementViewModel
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.UserDeviceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class HomeManagementItemClickListener(
    private val model: HomeManagementViewModel,
    private val context: Context,
    private val editLocationDialogShown: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val userDeviceManager: UserDeviceManager,
    private val deviceManager: DeviceManager,
    private val deleteLocationDialogShown: MutableState<Boolean>
) : HomeManagementAdapter.ItemClickListener {
    /**
     * Saves one device with the place chosen in the dialog; devicePlace is the place at click time
     * and devicePlace1 is the new one.
     */
    private fun onItemClickLambda(
        devicePlace: DevicePlace?,
        userDeviceItem: UserDeviceItem,
        scope: CoroutineScope,
        editLocationDialogShown: MutableState<Boolean>,
        userDeviceManager: UserDeviceManager,
        devicePlace1: DevicePlace?
    ) {
        // The dialog closes whether or not anything is saved.
        editLocationDialogShown.value = false
        // Picking the same place again, judged by DevicePlace equality, writes nothing.
        if (devicePlace1 == devicePlace) return
        val userDevice = userDeviceItem.userDevice
        scope.launch(Dispatchers.IO) {
            userDeviceManager.updateUserDevice(userDevice.copy(devicePlace = devicePlace1))
        }
    }

    // Clears the place of every device that belongs to the deleted location
    private fun onLocationDeleteLambda(
        deviceManager: DeviceManager,
        scope: CoroutineScope,
        deleteLocationDialogShown: MutableState<Boolean>,
        location: String,
        room: String?,
        userDeviceManager: UserDeviceManager
    ) {
        deleteLocationDialogShown.value = false
        // Matching rebuilds the place from the captured location and room, so a device in the same
        // location but a different room is left as it is.
        val devices = deviceManager.userDevices.filter { it.devicePlace == DevicePlace(location, room) }
        // No coroutine is started when nothing matches.
        if (devices.isEmpty()) return
        val updatedDevices = devices.map { it.copy(devicePlace = null) }
        scope.launch(Dispatchers.IO) {
            userDeviceManager.updateUserDevices(updatedDevices)
        }
    }

    // Moves every device of the old place to the new one
    private fun onLocationEditLambda(
        devicePlace: DevicePlace?,
        deviceManager: DeviceManager,
        scope: CoroutineScope,
        editLocationDialogShown: MutableState<Boolean>,
        userDeviceManager: UserDeviceManager,
        devicePlace1: DevicePlace?
    ) {
        editLocationDialogShown.value = false
        if (devicePlace1 == devicePlace) return
        // When the old place is null, devices that have no place also match and get moved.
        val devices = deviceManager.userDevices.filter { it.devicePlace == devicePlace }
        if (devices.isEmpty()) return

        val updatedDevices = devices.map { it.copy(devicePlace = devicePlace1) }
        scope.launch(Dispatchers.IO) {
            userDeviceManager.updateUserDevices(updatedDevices)
        }
    }

    override fun onItemClick(userDeviceItem: UserDeviceItem) {
        // Items the adapter flags as dummy open no dialog.
        if (HomeManagementAdapter.isDummy(userDeviceItem)) return
        val devicePlace = userDeviceItem.userDevice.devicePlace
        editLocationDialogShown.value = true
        // Uses the string that names the device only when the device has a title.
        val editPlace = (if (userDeviceItem.userDevice.title == null) context.getString(R.string.edit_place) else context.getString(
            R.string.edit_place_for_device, userDeviceItem.userDevice.title
        ))
        model.editLocationDialogSettings = EditLocationDialogSettings(
            editPlace, devicePlace
        ) { newPlace ->
            onItemClickLambda(
                devicePlace, userDeviceItem, scope, editLocationDialogShown,
                userDeviceManager, newPlace
            )
        }
    }

    override fun onLocationDelete(userDeviceItem: UserDeviceItem) {
        // A device without a place has no location to delete, so no dialog opens.
        val place = userDeviceItem.userDevice.devicePlace ?: return
        val capturedPlace = place.location
        val capturedRoom = place.room
        // The room is appended when present; for example, location Home with room Kitchen gives
        // Home - Kitchen.
        val editPlace = (if (capturedRoom.isNullOrEmpty()) context.getString(
            R.string.delete_location_title,
            capturedPlace
        ) else context.getString(
            R.string.delete_location_title,
            "$capturedPlace - $capturedRoom"
        ))
        deleteLocationDialogShown.value = true

        val deleteLocationMessage = context.getString(R.string.delete_location_message)
        val cancel = context.getString(R.string.cancel)
        val ok = context.getString(R.string.ok)

        // Location and room are captured here, so the later delete matches the place as it was
        // when the dialog opened.
        model.deleteLocationDialogSettings = DeleteLocationDialogSettings(
            editPlace, deleteLocationMessage,
            cancel, ok
        ) {
            onLocationDeleteLambda(
                deviceManager, scope, deleteLocationDialogShown,
                capturedPlace, capturedRoom, userDeviceManager
            )
        }
    }

    /**
     * Unlike onItemClick, this does not skip dummy items, and its callback moves every device that
     * shares the item's place.
     */
    override fun onLocationEdit(userDeviceItem: UserDeviceItem) {
        editLocationDialogShown.value = true
        val devicePlace = userDeviceItem.userDevice.devicePlace
        model.editLocationDialogSettings = EditLocationDialogSettings(
            context.getString(
                R.string.edit_place
            ), devicePlace
        ) { newPlace ->
            onLocationEditLambda(
                devicePlace, deviceManager, scope, editLocationDialogShown,
                userDeviceManager, newPlace
            )
        }
    }

    /**
     * Long clicks are consumed without any action.
     */
    override fun onLongClick(userDeviceItem: UserDeviceItem, v: View): Boolean {
        return true
    }
}
