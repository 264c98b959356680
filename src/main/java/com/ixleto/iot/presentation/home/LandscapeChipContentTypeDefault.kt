package com.ixleto.iot.presentation.home

/**
 * Default content type selector for the landscape filter chip list: every item gets a null content type.
 */
object LandscapeChipContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Returning null puts every chip in one shared content type, so compositions can be reused.
     */
    override fun invoke(item: Any?): Nothing? = null
}
