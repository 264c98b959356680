/*
 * Turns an (index, item) key function into an index-only one by passing index and
 * userDeviceItems[index] to key.
 */
package com.ixleto.iot.presentation.home

import com.gardaria.core.data.model.UserDeviceItem

internal class PortraitItemsIndexedKeyLambda(
    private val key: (index: Int, item: UserDeviceItem) -> Any,
    private val userDeviceItems: List<UserDeviceItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, userDeviceItems[index])
    }
}
