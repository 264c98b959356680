/*
 * Shares one composable that draws the ic_search drawable as an icon, with no modifier and 0L as
 * the color. The static block wraps a UserCommandDispatcher built with 22 in a ComposableLambda
 * once per class load, and the getter always returns that same object.
 * invokeSavedRecipesSearchIcon instead runs the private drawing body directly with the caller's
 * composer and flags.
 */
package com.ixleto.iot.presentation.device.recipes.saved;

import app.dispatch3.UserCommandDispatcher;

import com.ixleto.iot.R;

import core.Unit;

import resources.PainterResources;

import functions.Function2;

import util.collections.ComposableLambda;

import theme.IconKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$SavedRecipesScreenKt {
    public static final ComposableSingletons$SavedRecipesScreenKt INSTANCE = new ComposableSingletons$SavedRecipesScreenKt();
    private static Function2 savedRecipesSearchIcon;

    static {
        UserCommandDispatcher userCommandDispatcher = new UserCommandDispatcher(22);
        // The ComposableLambda receives 1759684914, the same number that the getter's name
        // carries.
        savedRecipesSearchIcon = new ComposableLambda(userCommandDispatcher, false, 1759684914);
    }

    public static Unit invokeSavedRecipesSearchIcon(Composer composer, int i) {
        return savedRecipesSearchIcon$lambda$0(composer, i);
    }

    public final Function2 getLambda$1759684914$app_gmsStoreRelease() {
        return savedRecipesSearchIcon;
    }

    private static final Unit savedRecipesSearchIcon$lambda$0(Composer composer, int i) {
        // Only the two low bits of i decide hasChanges: for i = 2, i & 3 is 2, so hasChanges is
        // false and skipFlag is 0; any other low-bit pair makes hasChanges true.
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_search, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
