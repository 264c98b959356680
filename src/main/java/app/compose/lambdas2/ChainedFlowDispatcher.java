/*
 * Binds a two-argument function and a Dc.l_2 value into a one-argument callback that forwards
 * both, plus the argument cast to Dc.i_2, to one of two result handlers.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChainedFlowDispatcher implements Function1 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ Function2 source;
    public final /* synthetic */ Dc.l_2 flow;

    public /* synthetic */ ChainedFlowDispatcher(Function2 source, Dc.l_2 flow, int kind) {
        this.kind = kind;
        this.source = source;
        this.flow = flow;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only kind 0 selects the circle variant; any other kind selects the button variant, with
        // identical arguments.
        switch (this.kind) {
            case 0:
                return SelectAuthKt.onYandexCircleResult(this.source, this.flow, (Dc.i_2) arg);
            default:
                return SelectAuthKt.onYandexButtonResult(this.source, this.flow, (Dc.i_2) arg);
        }
    }
}
