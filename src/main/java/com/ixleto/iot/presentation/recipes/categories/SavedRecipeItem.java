/*
 * Base for items that carry a SavedRecipeType. getType returns 20, and none of FavoritesItem,
 * PostponedItem or ViewedItem overrides it. The constructor passes null to CategoriesItem.
 */
package com.ixleto.iot.presentation.recipes.categories;

import com.gardaria.core.data.model.SavedRecipeType;

public abstract class SavedRecipeItem extends CategoriesItem {
   public static final int $stable = 0;
   private final int type = 20;

   public SavedRecipeItem() {
      super(null);
   }

   public abstract SavedRecipeType getSavedRecipeType();

   @Override
   public int getType() {
      return this.type;
   }
}
