/*
 * Base row holder on a view binding, whose root is the item view; LiveAdapter calls onAttach,
 * onBind and onDetach, which do nothing by default.
 */
package com.gardaria.core.widgets

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBinding

abstract class LiveViewHolder<T : LiveListItem>(private val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val context: Context = binding.root.context

    open fun onAttach() {
        /// default no-op func
    }

    open fun onBind(item: T) {
        /// default no-op func
    }

    open fun onDetach() {
        /// default no-op func
    }
}
