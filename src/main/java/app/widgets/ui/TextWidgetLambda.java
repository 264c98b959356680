/*
 * One-argument callback that receives a text layout result. It forwards that result, together with
 * a captured start time and two state holders, to one of three TextWidgetsKt functions chosen by
 * kind.
 */
package app.widgets.ui;

import com.gardaria.core.widgets.TextWidgetsKt;

import td.Function1;

import v1.TextLayoutResultInfo;

import z0.AccessControlState;

public final class TextWidgetLambda implements Function1 {
    public final int kind;
    public final long startTime;
    public final AccessControlState start;
    public final AccessControlState end;

    /**
     * The first state holder becomes start and the second becomes end; every callee receives start
     * ahead of end.
     */
    public TextWidgetLambda(long startTime, AccessControlState accessControlState, AccessControlState accessControlState2, int kind) {
        this.kind = kind;
        this.start = accessControlState;
        this.end = accessControlState2;
        this.startTime = startTime;
    }

    @Override // td.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        TextLayoutResultInfo textLayoutResultInfo = (TextLayoutResultInfo) obj;
        AccessControlState accessControlState = this.end;
        AccessControlState accessControlState2 = this.start;
        long startTime = this.startTime;
        // Kind 0 calls f and 1 calls e. Any other value calls g with the same four arguments.
        switch (kind) {
            case 0:
                return TextWidgetsKt.f(startTime, accessControlState2, accessControlState, textLayoutResultInfo);
            case 1:
                return TextWidgetsKt.e(startTime, accessControlState2, accessControlState, textLayoutResultInfo);
            default:
                return TextWidgetsKt.g(startTime, accessControlState2, accessControlState, textLayoutResultInfo);
        }
    }
}
