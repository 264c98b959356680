/*
 * Lists the map's interaction modes as a sealed hierarchy, so a when over MapMode can be
 * exhaustive.
 */
package com.gardaria.core.data.model

sealed class MapMode {
    object Common : MapMode()
    /**
     * Being open lets GoArea and Path both match a single is EditCleaning check.
     */
    open class EditCleaning : MapMode()
    /**
     * NoGoArea, Wall, Room and Rotate all match is EditEntities.
     */
    open class EditEntities : MapMode()
    object MenuOpen : MapMode()
    object GoArea : EditCleaning()
    object Path : EditCleaning()
    object NoGoArea : EditEntities()
    object Wall : EditEntities()
    object Room : EditEntities()
    object Rotate : EditEntities()
}
