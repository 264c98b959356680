/*
 * Keeps two shared composable launchers, each a ComposableLambda built once in the static block.
 * One wraps the ICON value of InfoWidgetLambda and the other wraps the TEXT value. Each getter
 * returns its own field unchanged, and there are no invoke methods here.
 */
package com.ixleto.iot.presentation.home.widgets;

import util.collections.ComposableLambda;

import home.topinfo.InfoWidgetLambda;

import functions.ComposeLauncher;

public final class ComposableSingletons$TopInfoHomeKt {
    public static final ComposableSingletons$TopInfoHomeKt INSTANCE = new ComposableSingletons$TopInfoHomeKt();
    private static ComposeLauncher infoIconWidgetLambda;
    private static ComposeLauncher infoTextWidgetLambda;

    static {
        // ICON goes to the launcher built with -1190287953 and TEXT to the one built with
        // -2030761341. The getter names write the minus signs as underscores.
        InfoWidgetLambda inner = InfoWidgetLambda.ICON;
        infoIconWidgetLambda = new ComposableLambda(inner, false, -1190287953);
        InfoWidgetLambda info = InfoWidgetLambda.TEXT;
        infoTextWidgetLambda = new ComposableLambda(info, false, -2030761341);
    }

    public final ComposeLauncher getLambda$_1190287953$app_gmsStoreRelease() {
        return infoIconWidgetLambda;
    }

    public final ComposeLauncher getLambda$_2030761341$app_gmsStoreRelease() {
        return infoTextWidgetLambda;
    }
}
