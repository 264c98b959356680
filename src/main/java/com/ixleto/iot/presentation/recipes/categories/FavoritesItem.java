/*
 * A saved-recipe list item whose getSavedRecipeType always reports FAVOURITE. Its getType stays
 * 20, inherited from SavedRecipeItem.
 */
package com.ixleto.iot.presentation.recipes.categories;

import com.gardaria.core.data.model.SavedRecipeType;

public final class FavoritesItem extends SavedRecipeItem {
   public static final int $stable = 0;
   private final SavedRecipeType savedRecipeType = SavedRecipeType.FAVOURITE;

   @Override
   public SavedRecipeType getSavedRecipeType() {
      return this.savedRecipeType;
   }
}
