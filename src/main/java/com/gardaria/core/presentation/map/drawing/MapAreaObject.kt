/*
 * Models the shapes drawn on the map (rooms, forbidden and target areas, recognised objects,
 * virtual and split walls, placed and device-recognised furniture) as one sealed hierarchy. Every
 * shape exposes four corners, a selection flag and a validity check. Most kinds have a companion
 * extension that packs a list of them into a little-endian byte array, mostly through the shared
 * cornersToBytes. Placed furniture is converted to MapFurniture instead. The file-wide serializers
 * let the @Serializable kinds hold Offset and UUID fields.
 */
@file:UseSerializers(OffsetSerializer::class, UUIDSerializer::class)

package com.gardaria.core.presentation.map.drawing

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import com.gardaria.core.R
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.domain.device.map.MapFurniture
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import com.gardaria.core.utils.OffsetSerializer
import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.UseSerializers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * Rectangle-like kinds store two opposite corners and derive the other two, while furniture kinds
 * store all four; what counts as valid differs per kind.
 */
sealed class MapAreaObject {
    abstract val index: Int
    abstract val isSelected: Boolean

    abstract val topLeft: Offset
    abstract val bottomRight: Offset
    abstract val bottomLeft: Offset
    abstract val topRight: Offset
    abstract val isValid: Boolean

    /**
     * Lists the corners in the order topLeft, topRight, bottomRight, bottomLeft, so consecutive
     * points share an edge of a rectangle.
     */
    fun getBasicPoints() =
        listOf(
            topLeft.asBasicMapPoint,
            topRight.asBasicMapPoint,
            bottomRight.asBasicMapPoint,
            bottomLeft.asBasicMapPoint
        )

    /**
     * Only topLeft and bottomRight are stored; the other two corners are derived from their
     * coordinates.
     */
    @Serializable
    data class Room(
        override val index: Int,
        override val topLeft: Offset,
        override val bottomRight: Offset,
        override val isSelected: Boolean,
        val text: String?,
        var color: MapObjectsTheme,
        val byteProgram: ByteArray?,
    ) : MapAreaObject() {
        override val bottomLeft: Offset
            get() = Offset(topLeft.x, bottomRight.y)
        override val topRight: Offset
            get() = Offset(bottomRight.x, topLeft.y)

        // False only when all four coordinates are zero, which is the state empty() creates; a
        // room from (0,0) to (0,5) is still valid.
        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f
            }

        // Overridden because the generated data-class equals would compare byteProgram by
        // reference; here two rooms with equal program bytes compare equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Room

            if (index != other.index) return false
            if (topLeft != other.topLeft) return false
            if (bottomRight != other.bottomRight) return false
            if (isSelected != other.isSelected) return false
            if (text != other.text) return false
            if (color != other.color) return false
            // Two null programs match, and a null program never matches a non-null one.
            if (byteProgram != null) {
                if (other.byteProgram == null) return false
                if (!byteProgram.contentEquals(other.byteProgram)) return false
            } else if (other.byteProgram != null) return false

            return true
        }

        // Mirrors equals field by field and hashes byteProgram by content, so rooms that are equal
        // also hash alike.
        override fun hashCode(): Int {
            var result = index
            result = 31 * result + topLeft.hashCode()
            result = 31 * result + bottomRight.hashCode()
            result = 31 * result + isSelected.hashCode()
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + color.hashCode()
            result = 31 * result + (byteProgram?.contentHashCode() ?: 0)
            return result
        }

        companion object {
            /**
             * Both corners sit at Offset.Zero, so the placeholder reports isValid false; its
             * program is a one-byte zero array rather than null.
             */
            fun empty(index: Int): Room = Room(
                index = index,
                topLeft = Offset.Zero,
                bottomRight = Offset.Zero,
                isSelected = false,
                text = null,
                color = MapObjectsTheme.COLOR_1,
                byteProgram = ByteArray(1)
            )

            // Nine bytes per room: its index, then the two opposite corners as little-endian shorts.
            fun List<Room>.toMapProcessing(): ByteArray {
                // 9 bytes per room (1 index byte plus 8 corner bytes), so three rooms give 27
                // bytes. toByte keeps only the low 8 bits of the index, so index 300 is written as
                // 44.
                val buffer = ByteBuffer.allocate(size * 9).order(ByteOrder.LITTLE_ENDIAN)
                forEach {
                    buffer.put(it.index.toByte())
                    // A single pair makes cornersToBytes return exactly 8 bytes, filling the rest
                    // of this room's slot.
                    buffer.put(cornersToBytes(listOf(it.topLeft to it.bottomRight)))
                }
                return buffer.array()
            }
        }
    }

    @Serializable
    data class ForbiddenArea(
        override val index: Int,
        override val topLeft: Offset,
        override val bottomRight: Offset,
        val zoneType: ForbiddenZoneType,
        override val isSelected: Boolean,
    ) : MapAreaObject() {
        override val bottomLeft: Offset
            get() = Offset(topLeft.x, bottomRight.y)
        override val topRight: Offset
            get() = Offset(bottomRight.x, topLeft.y)

        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f
            }

        companion object {
            /**
             * Areas created without a type are Normal zones; like the other placeholders, the zero
             * corners make them invalid.
             */
            fun empty(index: Int, type: ForbiddenZoneType = ForbiddenZoneType.Normal) =
                ForbiddenArea(
                    index = index,
                    topLeft = Offset.Zero,
                    bottomRight = Offset.Zero,
                    zoneType = type,
                    isSelected = false
                )

            // Four little-endian shorts per zone: the two opposite corners.
            fun List<ForbiddenArea>.toMapProcessing(): ByteArray = cornersToBytes(map { it.topLeft to it.bottomRight })
        }
    }

    data class TargetArea(
        override val index: Int,
        override val topLeft: Offset,
        override val bottomRight: Offset,
        override val isSelected: Boolean,
    ) : MapAreaObject() {
        override val bottomLeft: Offset
            get() = Offset(topLeft.x, bottomRight.y)
        override val topRight: Offset
            get() = Offset(bottomRight.x, topLeft.y)

        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f
            }

        companion object {
            fun empty(index: Int) = TargetArea(
                index = index,
                topLeft = Offset.Zero,
                bottomRight = Offset.Zero,
                isSelected = false
            )

            /**
             * 8 bytes per area: topLeft x and y, then bottomRight x and y.
             */
            fun List<TargetArea>.toMapProcessing(): ByteArray = cornersToBytes(map { it.topLeft to it.bottomRight })
        }
    }

    /**
     * Stored as a centre point plus size; the box derived from them is axis-aligned and ignores
     * angle.
     */
    data class RecognizedObject(
        override val index: Int,
        override val isSelected: Boolean = false,
        val x: Short,
        val y: Short,
        val width: Float,
        val height: Float,
        val angle: Int,
        val type: Int,
    ) : MapAreaObject() {
        /**
         * Half the size is taken either side of the centre, e.g. x=10 and width=4 give left 8 and
         * right 12.
         */
        override val topLeft: Offset
            get() = Offset(x - width / 2, y - height / 2)
        override val bottomRight: Offset
            get() = Offset(x + width / 2, y + height / 2)
        override val bottomLeft: Offset
            get() = Offset(topLeft.x, bottomRight.y)
        override val topRight: Offset
            get() = Offset(bottomRight.x, topLeft.y)

        /**
         * Only a box with centre (0,0) and zero width and height fails this check.
         */
        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f
            }

        companion object {
            // Two little-endian shorts per object: its centre.
            fun List<RecognizedObject>.toMapProcessing(): ByteArray {
                // 4 bytes per object. The centre shorts are written as stored, while width,
                // height, angle and type are not included.
                val buffer = ByteBuffer.allocate(size * 4).order(ByteOrder.LITTLE_ENDIAN)
                forEach { buffer.putShort(it.x).putShort(it.y) }
                return buffer.array()
            }
        }
    }

    /**
     * A line segment: topLeft and bottomRight are simply its two ends, not the corners of a box.
     */
    @Serializable
    data class VirtualWall(
        override val index: Int,
        val fromPoint: Offset,
        val toPoint: Offset,
        override val isSelected: Boolean = false,
    ) : MapAreaObject() {
        override val topLeft: Offset
            get() = fromPoint
        override val bottomRight: Offset
            get() = toPoint
        override val bottomLeft: Offset
            get() = Offset(toPoint.x, fromPoint.y)
        override val topRight: Offset
            get() = Offset(toPoint.x, fromPoint.y)

        /**
         * The placeholder from empty() has both ends at Offset.Zero and so is invalid until one
         * end moves.
         */
        override val isValid: Boolean
            get() {
                return fromPoint != toPoint
            }

        companion object {
            fun empty(index: Int) = VirtualWall(
                index = index,
                fromPoint = Offset.Zero,
                toPoint = Offset.Zero
            )

            /**
             * 8 bytes per wall: fromPoint then toPoint, each rounded to the nearest whole number.
             */
            fun List<VirtualWall>.toMapProcessing(): ByteArray = cornersToBytes(map { it.fromPoint to it.toPoint })
        }
    }

    /**
     * The line along which a room is split; like a virtual wall it is valid once its ends differ.
     */
    data class SplitWall(
        override val index: Int,
        val fromPoint: Offset,
        val toPoint: Offset,
        override val isSelected: Boolean = false,
    ) : MapAreaObject() {
        /**
         * As with VirtualWall, the ends double as topLeft and bottomRight. This kind has no
         * companion packing or placeholder.
         */
        override val topLeft: Offset
            get() = fromPoint
        override val bottomRight: Offset
            get() = toPoint
        override val bottomLeft: Offset
            get() = Offset(fromPoint.x, toPoint.y)
        override val topRight: Offset
            get() = Offset(toPoint.x, fromPoint.y)
        override val isValid: Boolean
            get() = fromPoint != toPoint
    }

    /**
     * Furniture keeps all four corners, so it can be rotated; width and height are the lengths of
     * its top and left edges.
     */
    @Serializable
    data class Furniture(
        override val index: Int,
        val uuid: UUID,
        override val topLeft: Offset,
        override val topRight: Offset,
        override val bottomRight: Offset,
        override val bottomLeft: Offset,
        override val isSelected: Boolean,
        val angle: Int = 0,
        val modelUrl: String? = null,
        val flat: Boolean = false,
        val lastModified: Long = 0L,
        @Transient val image: Bitmap? = null,
    ) : MapAreaObject() {
        /**
         * Measured along the top edge with hypot, so rotation does not change it: topLeft (0,0)
         * and topRight (3,4) give width 5.
         */
        val width: Float
            get() = hypot(topRight.x - topLeft.x, topRight.y - topLeft.y)
        val height: Float
            get() = hypot(bottomLeft.x - topLeft.x, bottomLeft.y - topLeft.y)
        /**
         * The midpoint of the topLeft–bottomRight diagonal, which is the centre of any
         * parallelogram the four corners form.
         */
        val center: Offset
            get() = (topLeft + bottomRight) / 2f

        /**
         * Only the two diagonal corners are compared, so the other two corners play no part in
         * validity.
         */
        override val isValid: Boolean
            get() = topLeft != bottomRight

        companion object {
            // The device takes the centre, size and angle of each piece.
            fun toMapFurnitureList(furnitures: List<Furniture>): List<MapFurniture> = furnitures.map {
                // roundToInt rounds halves upward (12.5 becomes 13, -12.5 becomes -12). toShort
                // then keeps only the low 16 bits, so values outside the Short range wrap around.
                MapFurniture(
                    it.uuid,
                    it.center.x.roundToInt().toShort(),
                    it.center.y.roundToInt().toShort(),
                    it.width.roundToInt().toShort(),
                    it.height.roundToInt().toShort(),
                    it.angle.toShort()
                )
            }

            /**
             * The extension and the plain function would compile to the same JVM signature taking
             * a List, so the extension needs its own JVM name.
             */
            @JvmName("toMapFurnitureListExt")
            fun List<Furniture>.toMapFurnitureList(): List<MapFurniture> = toMapFurnitureList(this)
        }
    }

    /**
     * Furniture the device recognised by itself; type keys the map config's MCU furniture entry.
     */
    data class McuFurniture(
        override val index: Int,
        override val topLeft: Offset,
        override val topRight: Offset,
        override val bottomRight: Offset,
        override val bottomLeft: Offset,
        val type: String,
        override val isSelected: Boolean = false,
    ) : MapAreaObject() {
        override val isValid: Boolean
            get() = topLeft != bottomRight

        /**
         * True when any valid placed furniture has its centre inside this item's bounds.
         */
        fun isIntersectsWithFurniture(furnitures: List<Furniture>): Boolean {
            // Using the min and max of all four corners gives an axis-aligned bounding box, so a
            // rotated item is tested against the box that encloses it.
            val xs = listOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x)
            val ys = listOf(topLeft.y, topRight.y, bottomRight.y, bottomLeft.y)
            return furnitures.any {
                // Ranges are closed, so a centre lying exactly on the box edge counts. Invalid
                // furniture is skipped, and an empty list gives false.
                it.isValid && it.center.x in xs.min()..xs.max() && it.center.y in ys.min()..ys.max()
            }
        }
    }
}

// Four little-endian shorts per pair: first x, first y, second x, second y.
private fun cornersToBytes(pairs: List<Pair<Offset, Offset>>): ByteArray {
    // 8 bytes per pair, and an empty list gives an empty array. Offset(10.6, -3.2) is written as
    // 11 and -3, i.e. bytes 0B 00 FD FF.
    val buffer = ByteBuffer.allocate(pairs.size * 8).order(ByteOrder.LITTLE_ENDIAN)
    pairs.forEach { (a, b) ->
        buffer.putShort(a.x.roundToInt().toShort()).putShort(a.y.roundToInt().toShort())
        buffer.putShort(b.x.roundToInt().toShort()).putShort(b.y.roundToInt().toShort())
    }
    // The buffer is sized exactly and filled completely, so the backing array holds the whole
    // result with no spare bytes.
    return buffer.array()
}

// A room without a name of its own shows the generic room title.
fun MapAreaObject.Room.roomName(context: Context): String = text ?: context.getString(R.string.room)
