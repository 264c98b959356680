/*
 * Renders the spacer at the bottom of a home lazy list from the captured current content sizes. On
 * invoke it casts the scope, composer and Integer arguments, then calls the portrait spacer for
 * kind 0 or the landscape spacer for any other kind.
 */
package app.callbacks;

import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeScreenKt;

import f0.LazyItemScope;

import td.Function3;

import z0.Composer;

/**
 * Lazy item rendering the bottom spacer; {@code kind} selects portrait or landscape.
 */
public final class HomeContentSizeLambda implements Function3 {
    public final HomeContentSize.HomeContentCurrentSizes sizes;
    public final int kind;

    public HomeContentSizeLambda(HomeContentSize.HomeContentCurrentSizes homeContentCurrentSizes, int kind) {
        this.kind = kind;
        this.sizes = homeContentCurrentSizes;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int kind = this.kind;
        // Unboxing happens before the switch, so a null third argument fails with
        // NullPointerException for every kind.
        int intValue = ((Integer) p3).intValue();
        Composer composer = (Composer) p2;
        LazyItemScope lazyItemScope = (LazyItemScope) p1;
        HomeContentSize.HomeContentCurrentSizes homeContentCurrentSizes = this.sizes;
        switch (kind) {
            case 0:
                return HomeScreenKt.portraitBottomSpacer(homeContentCurrentSizes, lazyItemScope, composer, intValue);
            default:
                return HomeScreenKt.landscapeBottomSpacer(homeContentCurrentSizes, lazyItemScope, composer, intValue);
        }
    }
}
