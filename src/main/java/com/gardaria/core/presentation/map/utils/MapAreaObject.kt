package com.gardaria.core.presentation.map.utils

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.presentation.map.MapObjectsTheme

sealed class MapAreaObject {
    abstract val index: Int
    abstract val isSelected: Boolean

    abstract val topLeft: Offset
    abstract val bottomRight: Offset
    abstract val bottomLeft: Offset
    abstract val topRight: Offset
    abstract val isValid: Boolean

    fun getBasicPoints() =
        listOf(
            topLeft.getAsBasicMapPoint(),
            topRight.getAsBasicMapPoint(),
            bottomRight.getAsBasicMapPoint(),
            topLeft.getAsBasicMapPoint()
        )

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

        // All-zero corners mean the area is unset, as produced by empty(). Any nonzero coordinate
        // makes it valid, even with zero size.
        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f
            }

        // Hand-written because a data class compares ByteArray by reference; byteProgram is
        // compared by content here. Any new field must be added to both equals and hashCode.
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
            if (byteProgram != null) {
                if (other.byteProgram == null) return false
                if (!byteProgram.contentEquals(other.byteProgram)) return false
            } else if (other.byteProgram != null) return false

            return true
        }

        // Must stay consistent with equals: contentHashCode gives equal hashes for equal byte
        // contents, and null hashes to 0.
        override fun hashCode(): Int {
            var result = index
            result = 31 * result + topLeft.hashCode()
            result = 31 * result + bottomRight.hashCode()
            result = 31 * result + isSelected.hashCode()
            result = 31 * result + (text?.hashCode() ?: 0)
            // color is a var and is part of the hash, so changing it while the Room is a key in a
            // hash-based set or map leaves it in the wrong bucket.
            result = 31 * result + color.hashCode()
            result = 31 * result + (byteProgram?.contentHashCode() ?: 0)
            return result
        }

        companion object {
            fun empty(index: Int): Room = Room(
                index = index,
                topLeft = Offset.Zero,
                bottomRight = Offset.Zero,
                isSelected = false,
                text = null,
                color = MapObjectsTheme.COLOR_1,
                byteProgram = ByteArray(1)
            )
        }
    }

    data class ForbiddenArea(
        override val index: Int,
        override val topLeft: Offset,
        override val topRight: Offset,
        override val bottomRight: Offset,
        override val bottomLeft: Offset,
        val zoneType: ForbiddenZoneType,
        override val isSelected: Boolean,
    ) : MapAreaObject() {
        /**
         * These corners are stored, not derived from two points, so all four are checked.
         */
        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f ||
                        topRight.x != 0f || topRight.y != 0f ||
                        bottomLeft.x != 0f || bottomLeft.y != 0f
            }

        companion object {
            fun empty(index: Int, type: ForbiddenZoneType = ForbiddenZoneType.Normal) =
                ForbiddenArea(
                    index = index,
                    topLeft = Offset.Zero,
                    topRight = Offset.Zero,
                    bottomRight = Offset.Zero,
                    bottomLeft = Offset.Zero,
                    zoneType = type,
                    isSelected = false
                )
        }
    }

    data class TargetArea(
        override val index: Int,
        override val topLeft: Offset,
        override val topRight: Offset,
        override val bottomRight: Offset,
        override val bottomLeft: Offset,
        override val isSelected: Boolean,
    ) : MapAreaObject() {
        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f ||
                        topRight.x != 0f || topRight.y != 0f ||
                        bottomLeft.x != 0f || bottomLeft.y != 0f
            }

        companion object {
            fun empty(index: Int) = TargetArea(
                index = index,
                topLeft = Offset.Zero,
                topRight = Offset.Zero,
                bottomRight = Offset.Zero,
                bottomLeft = Offset.Zero,
                isSelected = false
            )
        }
    }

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
         * x and y are the centre. For x=10, y=20, width=4 and height=6, topLeft is (8, 17) and
         * bottomRight is (12, 23). angle is not applied, so the box is always axis-aligned.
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
         * False only when the centre is at the origin and width and height are both zero.
         */
        override val isValid: Boolean
            get() {
                return topLeft.x != 0f || topLeft.y != 0f ||
                        bottomRight.x != 0f || bottomRight.y != 0f
            }
    }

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
         * A wall whose two endpoints coincide has no length. empty() produces one.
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
        }
    }
}
