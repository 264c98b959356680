/*
 * Turns a block over list items into a function of an index, returning whatever the block returns
 * for that item.
 */
package com.gardaria.core.presentation.map;

import java.util.List;

import kotlin.jvm.internal.s_2;

import td.d_2;

// Applies the block to the item at the given index.
public final class FurniturePickerItemsDefault3 extends s_2 implements d_2 {
    public final d_2 $block;
    public final List $items;

    public FurniturePickerItemsDefault3(d_2 function1, List list) {
        super(1);
        this.$block = function1;
        this.$items = list;
    }

    public final Object invoke(int index) {
        return this.$block.invoke(this.$items.get(index));
    }

    @Override
    public Object invoke(Object obj) {
        // intValue truncates, so 2.7 selects index 2; non-Number arguments throw
        // ClassCastException.
        return invoke(((Number) obj).intValue());
    }
}
