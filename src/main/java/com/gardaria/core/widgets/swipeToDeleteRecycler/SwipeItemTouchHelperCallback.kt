/*
 * Gives RecyclerView rows a swipe-to-delete gesture: rows swipe only toward the start edge and
 * never drag, and a finished swipe hands the view holder to the adapter's onSwipeItem. During a
 * swipe, onChildDraw paints a red strip with a delete icon in the uncovered space and moves the
 * row itself. The optional isSwipeDeletable check is read only there.
 */
package com.gardaria.core.widgets.swipeToDeleteRecycler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.gardaria.core.R
import com.gardaria.core.utils.ImageUtils

class SwipeItemTouchHelperCallback(
    val adapter: SwipeToDelete,
    val isSwipeDeletable: ((RecyclerView.ViewHolder) -> (Boolean))? = null
): ItemTouchHelper.Callback() {

    var swipeEnabled = true

    override fun isLongPressDragEnabled(): Boolean = false
    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int = makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.START)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onSwipeItem(viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (isSwipeDeletable != null) {
                if (!isSwipeDeletable.invoke(viewHolder)) {
                    return
                }
            }
            val context: Context? = viewHolder.itemView.context
            if (context == null) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                return
            }
            // The bitmap is fetched on every draw frame; if it cannot be made, default drawing is
            // used instead.
            val icon: Bitmap = ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_delete_sweep)
                ?: run {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    return
                }

            //draw red background
            val paint = Paint()
            paint.setARGB(255, 255, 0, 0)
            val itemView = viewHolder.itemView
            // dX is negative for a START swipe, so the rectangle runs from right+dX to right:
            // right 1080 and dX -300 fill x from 780 to 1080.
            c.drawRect(
                itemView.right + dX, itemView.top.toFloat(),
                itemView.right.toFloat(), itemView.bottom.toFloat(),
                paint
            )

            //draw delete icon
            val iconLeft = itemView.right - ImageUtils.dpToPx(16f) - icon.width;
            // Centers the icon vertically: top 100, bottom 300 and a 48 px icon give 100 + (200 -
            // 48) / 2 = 176.
            val iconTop = itemView.top.toFloat() + (itemView.bottom.toFloat() - itemView.top - icon.height) / 2;
            c.drawBitmap(icon, iconLeft.toFloat(), iconTop, paint)
            // super.onChildDraw is skipped in this branch, so the row must be shifted here to
            // follow the finger.
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
