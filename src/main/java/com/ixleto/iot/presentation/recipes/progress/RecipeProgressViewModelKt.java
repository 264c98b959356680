/*
 * An empty final class with no fields or methods.
 */
package com.ixleto.iot.presentation.recipes.progress;

public final class RecipeProgressViewModelKt {
}
