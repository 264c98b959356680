/*
 * Fills a lazy list with a row of chips for the home screen. invoke casts its single argument to a
 * LazyListScope and passes the captured items, primary and secondary texts, current content sizes
 * and home view model to the portrait builder for kind 0. Any other kind uses the landscape
 * builder, and the builder's result is returned.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeScreenKt;

import java.util.List;

import f0.LazyListScope;

import td.Function1;

/**
 * Lazy list content for a home chip row; {@code kind} selects portrait or landscape.
 */
public final class HomeSectionLambda implements Function1 {
    public final String primaryText;
    public final String secondaryText;
    public final HomeContentSize.HomeContentCurrentSizes sizes;
    public final HomeViewModel homeViewModel;
    public final List items;
    public final int kind;

    public HomeSectionLambda(List list, String str, String secondaryText, HomeContentSize.HomeContentCurrentSizes homeContentCurrentSizes, HomeViewModel homeViewModel, int kind) {
        this.kind = kind;
        this.items = list;
        this.primaryText = str;
        this.secondaryText = secondaryText;
        this.sizes = homeContentCurrentSizes;
        this.homeViewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        // An argument that is not a LazyListScope throws ClassCastException before either builder
        // runs.
        LazyListScope lazyListScope = (LazyListScope) p1;
        switch (kind) {
            case 0:
                return HomeScreenKt.buildPortraitChipRow(this.items, this.primaryText, this.secondaryText, this.sizes, this.homeViewModel, lazyListScope);
            default:
                return HomeScreenKt.buildLandscapeChipRow(this.items, this.primaryText, this.secondaryText, this.sizes, this.homeViewModel, lazyListScope);
        }
    }
}
