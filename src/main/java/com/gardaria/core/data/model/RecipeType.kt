/*
 * Both flags are false only for the advice type and true for every other recipe type.
 */
package com.gardaria.core.data.model

val RecipeType.showStepsCount get() = this != RecipeType.advice
val RecipeType.isStartAllowed get() = this != RecipeType.advice
