/*
 * Binds two long values and a ComposeState into a one-argument callback. The mode fixed at
 * construction decides whether the callback forwards them, with the argument it receives, to
 * DragAndDropKt.dropTargetOffsetThunk or to CircularTicksWidgetKt.drawCircleTicks.
 */
package ui.widgets;

import com.gardaria.core.presentation.widgets.DragAndDropKt;
import com.gardaria.core.widgets.CircularTicksWidgetKt;

import node.LayoutNode;

import functions.Function1;

import drawing.DrawScope;

import runtime.AccessControlState;
import runtime.ComposeState;

public final class DragAndDropAction implements Function1 {
    // Selects which widget callback this instance forwards to.
    public final int mode;
    public final long startValue;
    public final long endValue;
    public final ComposeState scope;

    public DragAndDropAction(long startValue, long endValue, ComposeState composeState, int mode) {
        this.mode = mode;
        this.startValue = startValue;
        this.endValue = endValue;
        this.scope = composeState;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.mode) {
            case 0:
                // Mode 0 casts the scope to AccessControlState and the argument to LayoutNode; any
                // other mode passes the scope as is and casts the argument to DrawScope. A
                // mismatched argument throws ClassCastException.
                return DragAndDropKt.dropTargetOffsetThunk(this.startValue, this.endValue, (AccessControlState) this.scope, (LayoutNode) argument);
            default:
                return CircularTicksWidgetKt.drawCircleTicks(this.startValue, this.endValue, this.scope, (DrawScope) argument);
        }
    }
}
