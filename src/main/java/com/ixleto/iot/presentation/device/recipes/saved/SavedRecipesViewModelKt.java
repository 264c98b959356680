package com.ixleto.iot.presentation.device.recipes.saved;

/**
 * Declares no members, so there is nothing here to call.
 */
public final class SavedRecipesViewModelKt {
}
