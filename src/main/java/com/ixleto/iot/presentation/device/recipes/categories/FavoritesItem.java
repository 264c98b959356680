package com.ixleto.iot.presentation.device.recipes.categories;

import com.gardaria.core.data.model.SavedRecipeType;

/**
 * Saved-recipe entry whose type is always FAVOURITE.
 */
public final class FavoritesItem extends SavedRecipeItem {
    public static final int $stable = 0;
    private final SavedRecipeType savedRecipeType = SavedRecipeType.FAVOURITE;

    public FavoritesItem() {
        // All three saved-recipe items pass null here and differ only in their fixed type.
        super(null);
    }

    @Override // com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem
    public SavedRecipeType getSavedRecipeType() {
        return this.savedRecipeType;
    }
}
