/*
 * Feeds a nullable item list to LiveViewHolder rows: each item's type becomes its view type,
 * binding hands the item to the holder's onBind, and attach and detach events reach the holder's
 * hooks.
 */
package com.gardaria.core.widgets

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LiveAdapter<T : LiveListItem, V : LiveViewHolder<in T>>(
    layoutManager: RecyclerView.LayoutManager,
) : RecyclerView.Adapter<V>() {

    var items: List<T>? = null

    open var layoutManager: RecyclerView.LayoutManager = layoutManager
        set(value) {
            field = value
            // Keeps spanCount in step with each reassignment, so a GridLayoutManager with 3 spans
            // gives 3 and any other manager gives 1.
            spanCount = if (value is GridLayoutManager) value.spanCount else 1
        }

    var spanCount: Int = if (layoutManager is GridLayoutManager) layoutManager.spanCount else 1

    override fun getItemViewType(position: Int): Int {
        // With no list set, RecyclerView's default view type is returned instead.
        val item = items?.get(position) ?: return super.getItemViewType(position)
        return item.type
    }

    final override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    final override fun onBindViewHolder(holder: V, position: Int) {
        // With no list set, the holder is left unbound.
        val item = items?.get(position) ?: return
        holder.onBind(item)
    }

    final override fun onBindViewHolder(holder: V, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: V) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: V) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }


    companion object {
        private val TAG = this::class.java.enclosingClass?.simpleName ?: "TAG"
    }
}
