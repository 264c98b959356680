/*
 * Holds a click-callback contract for user device items and a placeholder check keyed on the
 * device vendor string.
 */
package com.ixleto.iot.presentation.profile.management.adapters

import android.view.View
import com.gardaria.core.data.model.UserDeviceItem

object HomeManagementAdapter {
    interface ItemClickListener {

        fun onItemClick(item: UserDeviceItem)
        fun onLongClick(item: UserDeviceItem, v: View): Boolean
        fun onLocationEdit(item: UserDeviceItem)
        fun onLocationDelete(item: UserDeviceItem)
    }

    private const val EMPTY_VIEWHOLDER = "Empty"
    /**
     * Exact, case-sensitive match: only a vendor of exactly "Empty" counts as a placeholder.
     */
    fun isDummy(userDeviceItem: UserDeviceItem): Boolean {
        return userDeviceItem.userDevice.vendor == EMPTY_VIEWHOLDER
    }
}
