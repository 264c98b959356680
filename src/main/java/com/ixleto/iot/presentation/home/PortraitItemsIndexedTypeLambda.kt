package com.ixleto.iot.presentation.home

import com.gardaria.core.data.model.UserDeviceItem

internal class PortraitItemsIndexedTypeLambda(private val userDeviceItems: List<UserDeviceItem>) : (Int) -> Any? {
    /**
     * The lookup still throws for an out-of-range index before null is returned.
     */
    override fun invoke(index: Int): Any? {
        // items carry no content type; the item is still looked up
        userDeviceItems[index]
        return null
    }
}
