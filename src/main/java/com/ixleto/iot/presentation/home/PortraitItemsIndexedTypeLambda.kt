package com.ixleto.iot.presentation.home

import com.gardaria.core.data.model.UserDeviceItem

internal class PortraitItemsIndexedTypeLambda(private val userDeviceItems: List<UserDeviceItem>) : (Int) -> Any? {
    /**
     * The lookup still throws for an out-of-range i before null is returned.
     */
    override fun invoke(i: Int): Any? {
        // items carry no content type; the item is still looked up
        userDeviceItems[i]
        return null
    }
}
