/*
 * Captures fourteen values for a labelled input and replays them on each two-argument invoke,
 * forwarding all of them plus the two incoming arguments to one of two content functions. The
 * kind, passed last to the constructor, is the only difference between the branches; argument
 * order and values are the same for both. Every field is final, so a change to any captured value
 * needs a new instance.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import m0.V_2;
import m0.W_2;

public final class ContentBoundDispatcher implements Function2 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ M0.s_2 layoutState;
    public final /* synthetic */ String title;
    public final /* synthetic */ String subtitle;
    public final /* synthetic */ Function1 content;
    public final /* synthetic */ Function0 onAction;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ W_2 style;
    public final /* synthetic */ V_2 colors;
    public final /* synthetic */ boolean loading;
    public final /* synthetic */ boolean dense;
    public final /* synthetic */ Function1 onClick;
    public final /* synthetic */ int leadingWidth;
    public final /* synthetic */ int trailingWidth;
    public final /* synthetic */ int padding;

    /**
     * Kind is the last parameter but is stored first; the other parameters follow the order the
     * content functions take, and the two invoke arguments are appended after them.
     */
    public /* synthetic */ ContentBoundDispatcher(M0.s_2 layoutState, String title, String subtitle, Function1 content, Function0 onAction, boolean enabled, W_2 style, V_2 colors, boolean loading, boolean dense, Function1 onClick, int leadingWidth, int trailingWidth, int padding, int kind) {
        this.kind = kind;
        this.layoutState = layoutState;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.onAction = onAction;
        this.enabled = enabled;
        this.style = style;
        this.colors = colors;
        this.loading = loading;
        this.dense = dense;
        this.onClick = onClick;
        this.leadingWidth = leadingWidth;
        this.trailingWidth = trailingWidth;
        this.padding = padding;
    }

    /**
     * The first argument is cast to z0.n_2 and the second is unboxed from Integer, so a null
     * second argument throws NullPointerException and a non-Integer one throws ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        String title = this.title;
        String subtitle = this.subtitle;
        Function1 content = this.content;
        int leadingWidth = this.leadingWidth;
        boolean loading = this.loading;
        boolean dense = this.dense;
        boolean enabled = this.enabled;
        V_2 colors = this.colors;
        M0.s_2 layoutState = this.layoutState;
        Function0 onAction = this.onAction;
        W_2 style = this.style;
        Function1 onClick = this.onClick;
        int trailingWidth = this.trailingWidth;
        switch (kind) {
            // Kind 0 picks the primary function; any other value, for example 1, picks the
            // secondary one with identical arguments.
            case 0:
                // padding is read straight from the field instead of a local copy; the value
                // passed is the same either way.
                return InputAuthKt.labeledInputContent(layoutState, title, subtitle, content, onAction, enabled, style, colors, loading, dense, onClick, leadingWidth, trailingWidth, this.padding, (z0.n_2) composer, ((Integer) changed).intValue());
            default:
                return InputAuthKt.secondaryLabeledInputContent(layoutState, title, subtitle, content, onAction, enabled, style, colors, loading, dense, onClick, leadingWidth, trailingWidth, this.padding, (z0.n_2) composer, ((Integer) changed).intValue());
        }
    }
}
