package com.ixleto.iot.presentation.home

/**
 * Default content type selector for the landscape square tile list: every item gets a null content type.
 */
object LandscapeSquareContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in one shared content type, so compositions can be reused
     * across items.
     */
    override fun invoke(item: Any?): Nothing? = null
}
