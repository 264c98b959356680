/*
 * Wraps a diagnostic-line composable as a two-argument function of a composer and a change
 * snapshot. On each call, invoke forwards the stored layout type, bindings map, content callback
 * and flags to NetworkStateWidgetsKt. A kind of 0 calls invokeBottomDiagnosticLine, and any other
 * kind calls invokeTopDiagnosticLine.
 */
package app.device.ui;

import com.ixleto.iot.application.device.diagnostics.LayoutType;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;

import java.util.Map;

import td.d_2;
import td.f_2;

import z0.n_2;

public final class NetworkStateLayoutFunction implements f_2 {
    public final LayoutType layoutType;
    public final Map bindings;
    public final d_2 content;
    /**
     * Passed unchanged to whichever line function runs. It is separate from the change snapshot
     * supplied at call time.
     */
    public final int flags;
    public final int kind;

    public NetworkStateLayoutFunction(LayoutType layoutType, Map bindings, d_2 content, int flags, int kind) {
        this.kind = kind;
        this.layoutType = layoutType;
        this.bindings = bindings;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches unbox obj2 as an Integer. A null or non-Integer second argument therefore
        // fails before anything is drawn.
        switch (kind) {
            case 0: {
                n_2 composerObj = (n_2) obj;
                int changedSnapshot = (Integer) obj2;
                return NetworkStateWidgetsKt.invokeBottomDiagnosticLine(layoutType, bindings, content, flags, composerObj, changedSnapshot);
            }
            default: {
                n_2 composerObj = (n_2) obj;
                int changedSnapshot = (Integer) obj2;
                return NetworkStateWidgetsKt.invokeTopDiagnosticLine(layoutType, bindings, content, flags, composerObj, changedSnapshot);
            }
        }
    }
}
