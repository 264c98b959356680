/*
 * Turns an item key function into an index-only one: index picks the item from userDeviceItems,
 * and key may return null.
 */
package com.ixleto.iot.presentation.home

import com.gardaria.core.data.model.UserDeviceItem

internal class PortraitItemsKeyLambda(
    private val key: (UserDeviceItem) -> Any?,
    private val userDeviceItems: List<UserDeviceItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(userDeviceItems[index])
    }
}
