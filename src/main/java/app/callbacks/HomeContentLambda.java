/*
 * Wraps a three-argument callback that renders one home-screen chip item. It holds the chip's
 * title, subtitle, sizes and view model, so the item builder can later be called with only the
 * item scope, composer and change flags. The stateIndex chosen at construction picks the landscape
 * or portrait builder.
 */
package app.callbacks;

import androidx.compose.runtime.Composer;
import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import kotlin.jvm.functions.Function3;
import layout.ItemScope;

public final class HomeContentLambda implements Function3 {
    /**
     * Selects the builder: 0 gives the landscape chip item, and any other value gives the portrait
     * filled chip.
     */
    public final int stateIndex;

    public final String title;
    public final String subtitle;
    public final HomeContentSize.HomeContentCurrentSizes contentSizes;
    public final HomeViewModel homeViewModel;

    public HomeContentLambda(String title, String subtitle, HomeContentSize.HomeContentCurrentSizes contentSizes, HomeViewModel homeViewModel, int stateIndex) {
        this.stateIndex = stateIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.contentSizes = contentSizes;
        this.homeViewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.stateIndex) {
            case 0:
                // The three untyped arguments are cast in order: item scope, composer, then the
                // boxed change-flag integer, which is unboxed. A null third argument would throw
                // here.
                return HomeScreenKt.buildLandscapeChipItem(this.title, this.subtitle,
                        this.contentSizes,
                        this.homeViewModel, (ItemScope) obj, (Composer) obj2,
                        ((Integer) obj3).intValue());
            default:
                return HomeScreenKt.buildPortraitFilledChip(this.title, this.subtitle,
                        this.contentSizes,
                        this.homeViewModel, (ItemScope) obj, (Composer) obj2,
                        ((Integer) obj3).intValue());
        }
    }
}
