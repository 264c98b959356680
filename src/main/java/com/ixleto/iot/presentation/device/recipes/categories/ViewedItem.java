package com.ixleto.iot.presentation.device.recipes.categories;

import com.gardaria.core.data.model.SavedRecipeType;

public final class ViewedItem extends SavedRecipeItem {
    public static final int $stable = 0;
    /**
     * Fixed at VIEWED for every instance. The getter returns nothing else.
     */
    private final SavedRecipeType savedRecipeType = SavedRecipeType.VIEWED;

    public ViewedItem() {
        super(null);
    }

    @Override // com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem
    public SavedRecipeType getSavedRecipeType() {
        return this.savedRecipeType;
    }
}
