/*
 * Keys a saved-recipes row by its index as text and ignores the list.
 */
package com.ixleto.iot.presentation.recipes

internal val SavedRecipesKeyFactory = { index: Int, _: List<*> -> index.toString() }
