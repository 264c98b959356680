/*
 * Adapts one three-argument function object to ten different scoped content functions, picking one
 * by the integer fixed at construction. invoke casts its second argument to a Composer and its
 * third to an Integer. It then casts the first argument to the scope type the chosen target
 * expects (c0_2, LazyItemScope or U_2) and returns that target's result. The instance holds no
 * state besides kind, so one instance can be invoked any number of times with the same outcome per
 * scope.
 */
package app.callbacks;

import com.ixleto.iot.presentation.appwidget.config.ComposableSingletons$AWLoadingKt;
import com.ixleto.iot.presentation.appwidget.config.ComposableSingletons$AWSelectDeviceKt;
import com.ixleto.iot.presentation.home.ComposableSingletons$HomeScreenKt;
import com.ixleto.iot.presentation.profile.ComposableSingletons$ProfileScreenKt;
import com.ixleto.iot.presentation.profile.account.ComposableSingletons$AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.edit.ComposableSingletons$EditProfileScreenKt;
import com.ixleto.iot.presentation.profile.faq.ComposableSingletons$FaqScreenKt;

import d0.U_2;
import d0.c0_2;

import f0.LazyItemScope;

import td.Function3;

import z0.Composer;

/**
 * Scoped composable content shared by several screens; {@code kind} selects the content.
 */
public final class ComposableSingletonLambda implements Function3 {
    /**
     * Fixed per instance. Values 0 to 8 pick a named target, and any other value, negatives
     * included, falls to the FAQ list item content.
     */
    public final int kind;

    public ComposableSingletonLambda(int kind) {
        this.kind = kind;
    }

    /**
     * The first argument's runtime type must match the chosen target: LazyItemScope for kind 3, 6
     * or any unlisted value, U_2 for kind 5, and c0_2 for the rest. A mismatch throws
     * ClassCastException before the target runs.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Composer composer = (Composer) p2;
        Integer changed = (Integer) p3;
        switch (kind) {
            case 0:
                return ComposableSingletons$HomeScreenKt.homeLayoutContent((c0_2) p1, composer, changed);
            case 1:
                return ComposableSingletons$HomeScreenKt.homeLayoutSecondaryContent((c0_2) p1, composer, changed);
            case 2:
                return ComposableSingletons$HomeScreenKt.homeLayoutExtraContent((c0_2) p1, composer, changed);
            case 3:
                return ComposableSingletons$ProfileScreenKt.profileListItemContent((LazyItemScope) p1, composer, changed);
            case 4:
                return ComposableSingletons$AccountSecurityScreenKt.accountSecurityLayoutContent((c0_2) p1, composer, changed);
            case 5:
                return ComposableSingletons$AWLoadingKt.loadingLayoutContent((U_2) p1, composer, changed);
            case 6:
                return ComposableSingletons$AWSelectDeviceKt.selectDeviceListItemContent((LazyItemScope) p1, composer, changed);
            case 7:
                return ComposableSingletons$EditProfileScreenKt.editProfileLayoutContent((c0_2) p1, composer, changed);
            case 8:
                return ComposableSingletons$EditProfileScreenKt.editProfileSecondaryLayoutContent((c0_2) p1, composer, changed);
            default:
                return ComposableSingletons$FaqScreenKt.faqListItemContent((LazyItemScope) p1, composer, changed);
        }
    }
}
