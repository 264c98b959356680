/*
 * Keys a recipe row by its index as text; the list is not used.
 */
package com.ixleto.iot.presentation.recipes

internal val RecipesKeyFactory = { index: Int, _: List<Any?> -> index.toString() }
