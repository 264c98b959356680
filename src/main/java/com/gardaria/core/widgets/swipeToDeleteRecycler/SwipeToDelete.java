/*
 * Callback contract that receives the RecyclerView.ViewHolder of a swiped item.
 */
package com.gardaria.core.widgets.swipeToDeleteRecycler;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeToDelete {
    public void onSwipeItem(RecyclerView.ViewHolder item);
}
