/*
 * Shares one composable that draws the ic_arrow_navigate_back drawable as an icon, with no
 * modifier and 0L as the color. A UserCommandDispatcher built with 24 is wrapped in a
 * ComposableLambda in the static block and kept in a private field that the getter returns
 * unchanged. invokeSearchRecipesBackIcon skips that wrapper and calls the drawing body with the
 * given composer and flags.
 */
package com.ixleto.iot.presentation.device.recipes.search;

import app.dispatch3.UserCommandDispatcher;

import com.ixleto.iot.R;

import core.Unit;

import resources.PainterResources;

import functions.Function2;

import util.collections.ComposableLambda;

import theme.IconKt;

import runtime.Composer;
import runtime.ComposerImpl;

public final class ComposableSingletons$SearchRecipesScreenKt {
    public static final ComposableSingletons$SearchRecipesScreenKt INSTANCE = new ComposableSingletons$SearchRecipesScreenKt();
    private static Function2 searchRecipesBackIcon;

    static {
        UserCommandDispatcher userCommandDispatcher = new UserCommandDispatcher(24);
        // The number 1716148219 given to the ComposableLambda reappears in the getter's name.
        searchRecipesBackIcon = new ComposableLambda(userCommandDispatcher, false, 1716148219);
    }

    public static Unit invokeSearchRecipesBackIcon(Composer composer, int i) {
        return searchRecipesBackIcon$lambda$0(composer, i);
    }

    public final Function2 getLambda$1716148219$app_gmsStoreRelease() {
        return searchRecipesBackIcon;
    }

    private static final Unit searchRecipesBackIcon$lambda$0(Composer composer, int i) {
        // With i = 3, i & 3 is 3, so hasChanges is true and skipFlag is 1; with i = 2, hasChanges
        // is false and skipFlag is 0.
        boolean hasChanges = (i & 3) != 2;
        int skipFlag = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Draw only when the group must run; otherwise skip it
        if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
            IconKt.Icon(PainterResources.painterResource(R.drawable.ic_arrow_navigate_back, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
