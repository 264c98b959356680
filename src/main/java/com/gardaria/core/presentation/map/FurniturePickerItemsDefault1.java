package com.gardaria.core.presentation.map;

import kotlin.jvm.internal.s_2;

import td.d_2;

// Default content type for the furniture list items: none.
public final class FurniturePickerItemsDefault1 extends s_2 implements d_2 {
    /**
     * One shared stateless instance serves every call, so nothing needs creating per item.
     */
    public static final FurniturePickerItemsDefault1 INSTANCE = new FurniturePickerItemsDefault1();

    public FurniturePickerItemsDefault1() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        // Returns null for any argument, including null.
        return null;
    }
}
