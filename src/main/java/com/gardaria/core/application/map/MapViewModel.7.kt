package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.utils.calculateAngleTo
import com.gardaria.core.presentation.map.utils.distanceToX
import com.gardaria.core.presentation.map.utils.distanceToY
import com.gardaria.core.presentation.map.utils.rotateDegrees
import com.gardaria.core.presentation.map.utils.toLocalCoordinates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.abs
import kotlin.math.sign

/**
 * Holds the map's pan and zoom and turns a drag on an area handle into an updated area.
 */
class MapViewModel : ViewModel() {

    /**
     * Pan offset and zoom. Each call reads them once, so every handle and the inverse share one
     * transform.
     */
    val _offset = MutableStateFlow(Offset.Zero)
    val _scale = MutableStateFlow(1f)

    /**
     * Returns the handle's new screen position together with the updated area. Returns null when
     * the move is rejected: no touch, a point out of bounds, an area that would flip or shrink
     * below minSize, or a type that does not use the grabbed handle.
     */
    private fun moveArea(
        screenPoint: Offset,
        mapDrawParams: MapDrawParams,
        touchPoint: Offset,
        originalArea: MapAreaObject
    ): Pair<Offset, MapAreaObject>? {
        // With no touched point there is nothing to move.
        if (touchPoint == Offset.Unspecified) return null
        val scale = _scale.value
        val offset = _offset.value
        // A finger outside the map bounds rejects the whole step instead of clamping it.
        if (mapDrawParams.isTouchOutOfBounds(screenPoint, scale, offset)) return null
        // matrix maps map coordinates to the screen, and invertMatrix maps them back. The limit
        // checks below compare screen positions, so minSize acts in screen units.
        val matrix = mapDrawParams.run { getTransformMatrix(scale, offset) }
        val invertMatrix = mapDrawParams.getInvertMatrix(matrix)
        val mapPoint = invertMatrix.map(screenPoint)
        val minSize = mapDrawParams.areaMinSize

        // Screen positions of the eight handles of the area
        val topLeft: Offset
        val topCenter: Offset
        val topRight: Offset
        val centerRight: Offset
        val bottomRight: Offset
        val bottomCenter: Offset
        val bottomLeft: Offset
        val centerLeft: Offset
        // These three types are stored by topLeft and bottomRight only, so their handles come from
        // the axis-aligned rect of those two mapped corners. The other types carry their own,
        // possibly rotated, handle points.
        if (originalArea is MapAreaObject.Room || originalArea is MapAreaObject.ForbiddenArea || originalArea is MapAreaObject.TargetArea) {
            val rect = Rect(matrix.map(originalArea.topLeft), matrix.map(originalArea.bottomRight))
            topLeft = rect.topLeft
            topCenter = rect.topCenter
            topRight = rect.topRight
            centerRight = rect.centerRight
            bottomRight = rect.bottomRight
            bottomCenter = rect.bottomCenter
            bottomLeft = rect.bottomLeft
            centerLeft = rect.centerLeft
        } else {
            topLeft = matrix.map(originalArea.topLeft)
            topCenter = matrix.map(originalArea.topCenter)
            topRight = matrix.map(originalArea.topRight)
            centerRight = matrix.map(originalArea.centerRight)
            bottomRight = matrix.map(originalArea.bottomRight)
            bottomCenter = matrix.map(originalArea.bottomCenter)
            bottomLeft = matrix.map(originalArea.bottomLeft)
            centerLeft = matrix.map(originalArea.centerLeft)
        }

        // touchPoint is matched to the handles by exact Offset equality, so it must be one of the
        // handle positions computed above for the current scale and offset. Any other value,
        // including a handle shifted by float rounding, falls through to the whole-area drag. If
        // handles coincide, as in a zero-size area, the first listed branch wins.
        return when (touchPoint) {
            topLeft -> {
                // The finger must stay left of and above bottomRight by at least minSize on each
                // axis, so the rect cannot flip or collapse.
                if (
                    bottomRight.x < screenPoint.x
                    || bottomRight.distanceToX(screenPoint) < minSize
                    || bottomRight.y < screenPoint.y
                    || bottomRight.distanceToY(screenPoint) < minSize
                ) return null
                // Only these three types resize from this handle. Any other type yields null,
                // which rejects the whole call.
                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = mapPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = mapPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = mapPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null
                // The returned handle is re-derived from the stored corner after the round trip
                // through both matrices.
                val newTopLeft = matrix.map(new.topLeft)
                newTopLeft to new
            }

            topCenter -> {
                // Only the top edge moves, and it must stay at least minSize above the bottom
                // edge.
                if (screenPoint.y > bottomRight.y || (bottomRight.distanceToY(screenPoint)) < minSize) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = topLeft.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                // Recomputed from the new rect the same way the handles were derived at the start.
                val newTopCenter = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.topCenter
                    }

                    else -> matrix.map(new.topCenter)
                }
                newTopCenter to new
            }

            topRight -> {
                // Furniture skips these limits because for it this handle rotates rather than
                // resizes.
                if (
                    (originalArea !is MapAreaObject.Furniture) &&
                    (
                            bottomLeft.x > screenPoint.x
                                    || bottomLeft.distanceToX(screenPoint) < minSize
                                    || bottomLeft.y < screenPoint.y
                                    || bottomLeft.distanceToY(screenPoint) < minSize
                            )
                ) return null
                // t becomes the new topLeft, keeping the left edge's x and taking the finger's y.
                // b becomes the new bottomRight, taking the finger's x and keeping the bottom
                // edge's y.
                val t = invertMatrix.map(
                    Offset(
                        x = topLeft.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y,
                    )
                )

                val b = invertMatrix.map(
                    Offset(
                        x = screenPoint.x,
                        y = bottomRight.y // to keep rectangle horizontal line not changed
                    )
                )

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = t, bottomRight = b)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = t, bottomRight = b)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = t, bottomRight = b)
                    }

                    is MapAreaObject.Furniture -> {
                        val c: Offset = matrix.map(originalArea.center)
                        val ang0 = topRight.calculateAngleTo(c)
                        // For Furniture this handle rotates about the mapped centre c instead of
                        // resizing.
                        val newTr: Offset = (bottomRight.rotateDegrees(c, screenPoint.calculateAngleTo(c) - ang0) + screenPoint) * 2f
                        val centerRightAngle: Float = centerRight.calculateAngleTo(c)
                        val ang: Float = newTr.calculateAngleTo(c)
                        // All four corners turn by the same additionalAngle about c, which keeps
                        // the furniture's size. The stored angle is ang itself, not an increment.
                        val additionalAngle: Float = ang - centerRightAngle
                        originalArea.copy(
                            topLeft = invertMatrix.map(topLeft.rotateDegrees(c, additionalAngle)),
                            topRight = invertMatrix.map(topRight.rotateDegrees(c, additionalAngle)),
                            bottomRight = invertMatrix.map(bottomRight.rotateDegrees(c, additionalAngle)),
                            bottomLeft = invertMatrix.map(bottomLeft.rotateDegrees(c, additionalAngle)),
                            angle = ang
                        )
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newTopRight = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.topRight
                    }

                    else -> matrix.map(new.topRight)
                }
                newTopRight to new
            }

            centerRight -> {
                // Only the right edge moves, and it must stay at least minSize right of the left
                // edge.
                if (
                    topLeft.x > screenPoint.x ||
                    topLeft.distanceToX(screenPoint) < minSize
                ) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = screenPoint.x,
                        y = bottomRight.y, // to keep rectangle horizontal line not changed
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newCenterRight = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.centerRight
                    }

                    else -> matrix.map(new.centerRight)
                }
                newCenterRight to new
            }

            bottomRight -> {
                // Furniture is checked in its own local frame below. The other types must stay 2 *
                // minSize from topLeft on each axis, twice the margin used by the other handles.
                if (
                    (originalArea !is MapAreaObject.Furniture) &&
                    (
                            topLeft.x > screenPoint.x
                                    || topLeft.distanceToX(screenPoint) < minSize * 2
                                    || topLeft.y > screenPoint.y
                                    || topLeft.distanceToY(screenPoint) < minSize * 2
                            )
                ) return null
                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(bottomRight = mapPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(bottomRight = mapPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(bottomRight = mapPoint)
                    }

                    is MapAreaObject.Furniture -> {
                        val c = matrix.map(originalArea.center)

                        // Convert touch points to the local coordinate system of the furniture
                        val localBr = bottomRight.toLocalCoordinates(c, originalArea.angle)
                        val screenPointLocal = screenPoint.toLocalCoordinates(c, originalArea.angle)

                        // sign(0f) is 0, so a finger lying exactly on a local axis counts as
                        // mirrored unless the old corner lies on that axis too.
                        val isXInverted = sign(screenPointLocal.x) != sign(localBr.x)
                        val isYnverted = sign(screenPointLocal.y) != sign(localBr.y)
                        val mirrored = isXInverted || isYnverted
                        // Both local coordinates are measured from the centre. With minSize 20, a
                        // local finger at (25, 15) is rejected.
                        val tooSmall = !(abs(screenPointLocal.x) >= minSize && abs(screenPointLocal.y) >= minSize)
                        if (mirrored || tooSmall) return null

                        // Pivot for rotating the corners into the unrotated frame
                        val symmetricalPointBr = c + (screenPoint - bottomRight) * 2.0f

                        // Rotate top left and the touch point into the unrotated frame
                        val rotatedTl = topLeft.rotateDegrees(symmetricalPointBr, -originalArea.angle)
                        val localTl = screenPoint.rotateDegrees(symmetricalPointBr, -originalArea.angle)
                        // Both rotations use the same pivot, so the pivot choice only shifts the
                        // intermediate frame and that shift cancels on the way back. topLeft stays
                        // fixed, topRight takes the finger's x with topLeft's y in the unrotated
                        // frame, and bottomLeft takes the reverse.
                        val localTr = Offset(localTl.x, rotatedTl.y)
                        val localBl = Offset(rotatedTl.x, localTl.y)
                        val newTr = localTr.rotateDegrees(symmetricalPointBr, originalArea.angle)
                        val newBl = localBl.rotateDegrees(symmetricalPointBr, originalArea.angle)

                        // Convert the new points back to map coordinates
                        originalArea.copy(
                            topRight = invertMatrix.map(newTr),
                            bottomRight = mapPoint,
                            bottomLeft = invertMatrix.map(newBl)
                        )
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                // For Furniture the stored bottomRight is mapPoint, so this maps back to about the
                // finger position.
                val newBottomRight = matrix.map(new.bottomRight)
                newBottomRight to new
            }

            bottomCenter -> {
                // Only the bottom edge moves, and it must stay at least minSize below the top
                // edge.
                if (topRight.y > screenPoint.y || topRight.distanceToY(screenPoint) < minSize) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = bottomRight.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newBottomCenter = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.bottomCenter
                    }

                    else -> matrix.map(new.bottomCenter)
                }
                newBottomCenter to new
            }

            bottomLeft -> {
                // Furniture skips these limits because for it this handle only translates.
                if (
                    (originalArea !is MapAreaObject.Furniture) &&
                    (
                            topRight.x < screenPoint.x
                                    || topRight.distanceToX(screenPoint) < minSize
                                    || topRight.y > screenPoint.y
                                    || topRight.distanceToY(screenPoint) < minSize
                            )
                ) return null
                // t becomes the new bottomRight, keeping the right edge's x. b becomes the new
                // topLeft, keeping the top edge's y.
                val t: Offset = invertMatrix.map(
                    Offset(
                        x = bottomRight.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y
                    )
                )

                val b: Offset = invertMatrix.map(
                    Offset(
                        x = screenPoint.x,
                        y = topLeft.y // to keep rectangle horizontal line not changed
                    )
                )

                val new: MapAreaObject? = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = b, bottomRight = t)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = b, bottomRight = t)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = b, bottomRight = t)
                    }

                    is MapAreaObject.Furniture -> Offset(
                        x = screenPoint.x - touchPoint.x,
                        y = screenPoint.y - touchPoint.y
                    ).let {

                        // This branch runs only when touchPoint equals bottomLeft, so the delta
                        // lands bottomLeft on the finger. For example, bottomLeft (50, 200) with
                        // the finger at (60, 190) shifts every corner by (10, -10). A failed
                        // reverse transform of any corner rejects the move.
                        val tl: Offset = topLeft + it
                        val tr: Offset = topRight + it
                        val br: Offset = bottomRight + it
                        val bl: Offset = bottomLeft + it
                        // map the moved corners back to map coordinates
                        originalArea.copy(
                            topLeft = reverseTransformPoint(tl) ?: return null,
                            topRight = reverseTransformPoint(tr) ?: return null,
                            bottomRight = reverseTransformPoint(br) ?: return null,
                            bottomLeft = reverseTransformPoint(bl) ?: return null
                        )
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newBottomLeft = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.bottomLeft
                    }

                    else -> matrix.map(new.bottomLeft)
                }
                newBottomLeft to new
            }

            centerLeft -> {
                // Only the left edge moves, and it must stay at least minSize left of the right
                // edge.
                if (
                    topRight.x < screenPoint.x ||
                    topRight.distanceToX(screenPoint) < minSize
                ) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = screenPoint.x,
                        y = topLeft.y, // to keep rectangle horizontal line not changed
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newCenterLeft = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.centerLeft
                    }

                    else -> matrix.map(new.centerLeft)
                }
                newCenterLeft to new
            }

            else -> {
                // Whole-area drag. For example, touchPoint (100, 100) with the finger at (110, 95)
                // gives a delta of (10, -5) for every corner.
                val dX: Float = screenPoint.x - touchPoint.x
                val dY: Float = screenPoint.y - touchPoint.y
                val delta = Offset(dX, dY)
                val nextTopLeft = topLeft + delta
                // Every corner is checked before any mapping. One corner out of bounds rejects the
                // drag, so the area keeps its shape instead of being clipped.
                if (mapDrawParams.isTouchOutOfBounds(nextTopLeft, scale, offset)) return null
                val nextTopRight = topRight + delta
                if (mapDrawParams.isTouchOutOfBounds(nextTopRight, scale, offset)) return null
                val nextBottomRight = bottomRight + delta
                if (mapDrawParams.isTouchOutOfBounds(nextBottomRight, scale, offset)) return null
                val nextBottomLeft = bottomLeft + delta
                if (mapDrawParams.isTouchOutOfBounds(nextBottomLeft, scale, offset)) return null
                // map the moved corners back to map coordinates
                val nt = reverseTransformPoint(nextTopLeft) ?: return null
                val nr = reverseTransformPoint(nextTopRight) ?: return null
                val nb = reverseTransformPoint(nextBottomRight) ?: return null
                val nl = reverseTransformPoint(nextBottomLeft) ?: return null
                // Room, TargetArea and ForbiddenArea store two corners. Furniture stores all four,
                // which keeps its rotation.
                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = nt, bottomRight = nb)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = nt, bottomRight = nb)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = nt, bottomRight = nb)
                    }

                    is MapAreaObject.Furniture -> {
                        originalArea.copy(topLeft = nt,
                            topRight = nr,
                            bottomRight = nb,
                            bottomLeft = nl)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null
                // The finger position is returned instead of a handle, so if it is passed back as
                // touchPoint the next delta is measured from here.
                screenPoint to new
            }
        }
    }

}
