/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ixleto.iot.application.device.recipes.category;

public final class CategoryRecipesViewModelKt {
}
