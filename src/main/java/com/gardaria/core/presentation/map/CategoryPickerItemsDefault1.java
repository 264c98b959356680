package com.gardaria.core.presentation.map;

import kotlin.jvm.internal.s_2;

import td.d_2;

// Default content type for the category list items: none.
public final class CategoryPickerItemsDefault1 extends s_2 implements d_2 {
    /**
     * One shared stateless instance serves every call, so nothing needs creating per item.
     */
    public static final CategoryPickerItemsDefault1 INSTANCE = new CategoryPickerItemsDefault1();

    public CategoryPickerItemsDefault1() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        // Returns null for any argument, including null.
        return null;
    }
}
