/*
 * Wraps an upstream flow so that each emission, an array of draw params, map furniture and catalog
 * devices, becomes a list of drawable furniture elements. Each map furniture is matched to its
 * catalog device by model UUID. Its regular and top images are cached and decoded, and the
 * furniture is copied with the device's data before being wrapped in an element. Every upstream
 * value runs the image caching calls again for each matched piece.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.presentation.map.drawing.FurnitureElement
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.utils.ImageUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each upstream (draw params, map furniture, catalog devices) array into the list of
 * furniture elements to draw.
 */
class FurnitureElementsFlow(private val source: Flow<Any?>, private val model: MapViewModel) :
    Flow<Any?> {
    /**
     * Collecting this flow collects the source, and downstream receives exactly one list for each
     * upstream value, in the same order.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Slots: draw params, map furniture, catalog devices. Wrong element types fail
                // later, where they are used.
                val values = value as Array<*>
                // A missing or non-params first slot gives null instead of throwing. Slots 1 and 2
                // are read by index and cast, so a shorter array or non-list values throw.
                val params = values.getOrNull(0) as? MapDrawParams
                @Suppress("UNCHECKED_CAST")
                val furnitures = values[1] as List<MapAreaObject.Furniture>
                @Suppress("UNCHECKED_CAST")
                val devices = values[2] as List<Furniture>
                // With no draw params an empty list is emitted, not null, so downstream always
                // receives a list from this flow.
                if (params == null) {
                    collector.emit(emptyList<FurnitureElement>())
                    return
                }

                // Furniture with no catalog device sharing its model UUID is dropped. When several
                // devices match, the first in catalog order wins.
                collector.emit(
                    furnitures.mapNotNull { furniture ->
                        val device =
                            devices.firstOrNull { it.model?.uuid == furniture.uuid }
                                ?: return@mapNotNull null

                        val imageUrl = device.image?.getImageUrl()
                        // The two cache names differ only by suffix, so the regular and top images
                        // of one model sit side by side in the same folder. Both calls pass the
                        // same device lastModified.
                        val imageUri = ImageUtils.cacheNetworkImage(
                            model.application,
                            "${device.model?.uuid}_image",
                            imageUrl,
                            "furnitures_images",
                            device.lastModified
                        )

                        val topImageUrl = device.topImage?.getImageUrl()
                        val topImageUri = ImageUtils.cacheNetworkImage(
                            model.application,
                            "${device.model?.uuid}_top_image",
                            topImageUrl,
                            "furnitures_images",
                            device.lastModified
                        )

                        // The top-view image is preferred, the regular image is the fallback
                        val bitmap = ImageUtils.getBitmapFromUri(topImageUri)
                            ?: ImageUtils.getBitmapFromUri(imageUri)

                        // The copy keeps the map furniture's other fields and takes only flatness,
                        // bitmap, GLB model URL and modification time from the device. The bitmap
                        // can be null if neither image decodes.
                        val enrichedFurniture = furniture.copy(
                            flat = device.flat,
                            image = bitmap,
                            modelUrl = device.model?.glb,
                            lastModified = device.lastModified
                        )
                        FurnitureElement(
                            model.application,
                            enrichedFurniture,
                            params
                        )
                    }
                )
            }
        })
    }

}
