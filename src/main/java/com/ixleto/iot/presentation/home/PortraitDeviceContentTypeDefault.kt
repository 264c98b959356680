package com.ixleto.iot.presentation.home

/**
 * Default content type selector for the portrait device list: every item gets a null content type.
 */
object PortraitDeviceContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in one shared content type, so compositions can be reused
     * across items.
     */
    override fun invoke(item: Any?): Nothing? = null
}
