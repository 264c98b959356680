/*
 * One Function2 class serves five composable text functions, and the selector picks which one
 * invoke calls. Every branch passes the same captured scope, text and two ints, together with the
 * composer and the unboxed update flags. This lets a single class stand in for several
 * recomposition callbacks.
 */
package screenbinding;

import M0.s_2;

import com.ixleto.iot.presentation.catalog.CatalogScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogResponseKt;

import td.Function2;

import z0.Composer;

public final class ScreenParamLambda implements Function2 {
    public final String text; public final s_2 scope; public final int selector;
    public final int firstInt;

    public ScreenParamLambda(s_2 scope, String text, int firstInt, int secondInt, int selector) {
        this.selector = selector;
        this.scope = scope;
        this.text = text;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
    /**
     * This field is declared after the constructor but is assigned there like the other final
     * fields.
     */
    public final int secondInt;

    @Override
    public final Object invoke(Object composer, Object updateFlags) {
        // Selectors 0 to 3 pick catalog, find-me, dialog response and dialog response content; any
        // other value, such as 4, falls through to the community test text.
        switch (this.selector) {
            case 0:
                return CatalogScreenKt.recomposeCatalogText(this.scope, this.text, this.firstInt, this.secondInt, (Composer) composer, ((Integer) updateFlags).intValue());
            case 1:
                return FindMeScreenKt.recomposeFindMeText(this.scope, this.text, this.firstInt, this.secondInt, (Composer) composer, ((Integer) updateFlags).intValue());
            case 2:
                return DialogResponseKt.recomposeDialogResponse(this.scope, this.text, this.firstInt, this.secondInt, (Composer) composer, ((Integer) updateFlags).intValue());
            case 3:
                return DialogResponseKt.recomposeDialogResponseContent(this.scope, this.text, this.firstInt, this.secondInt, (Composer) composer, ((Integer) updateFlags).intValue());
            default:
                return CommunityTestWidgetKt.recomposeCommunityTestText(this.scope, this.text, this.firstInt, this.secondInt, (Composer) composer, ((Integer) updateFlags).intValue());
        }
    }
}
