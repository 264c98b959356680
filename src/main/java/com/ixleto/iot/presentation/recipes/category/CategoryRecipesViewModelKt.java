/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixleto.iot.presentation.recipes.category;

public final class CategoryRecipesViewModelKt {
}
