/*
 * Root of the closed set of entries shown in the categories list.
 */
package com.ixleto.iot.presentation.device.recipes.categories

sealed class CategoriesItem
