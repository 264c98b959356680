/*
 * A three-argument callback that forwards to one of ten DebugMenuScreenKt section-content
 * functions, chosen by the kind fixed at construction. Each call passes the stored map, view model
 * and D_2 state first, then the three invoke arguments cast to ContentScope, n_2 and Integer.
 * Kinds 0 through 8 select the first through ninth section, and every other value, including
 * negatives, falls through to the tenth.
 */
package app.presentation.flow;

import Fd.D_2;

import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;

import java.util.Map;

import layout.ContentScope;

import td.g_2;

import z0.n_2;

public final class DebugMenuTripleHandler implements g_2 {
    public final int kind;
    public final Map map;
    public final DebugMenuViewModel viewModel;
    public final D_2 state;

    /**
     * The kind comes last in the parameter list, after the map, view model and scope, and never
     * changes afterwards.
     */
    public DebugMenuTripleHandler(Map map, DebugMenuViewModel debugMenuViewModel, D_2 coroutineScope, int n) {
        this.kind = n;
        this.map = map;
        this.viewModel = debugMenuViewModel;
        this.state = coroutineScope;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        switch (this.kind) {
            case 0: {
                return DebugMenuScreenKt.firstSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 1: {
                return DebugMenuScreenKt.secondSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 2: {
                return DebugMenuScreenKt.thirdSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 3: {
                return DebugMenuScreenKt.fourthSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 4: {
                return DebugMenuScreenKt.fifthSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 5: {
                return DebugMenuScreenKt.sixthSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 6: {
                return DebugMenuScreenKt.seventhSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 7: {
                return DebugMenuScreenKt.eighthSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
            case 8: {
                return DebugMenuScreenKt.ninthSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
            }
        }
        // Reached for any kind without a case: 9 gives the tenth section, but so do 10 or -1.
        return DebugMenuScreenKt.tenthSectionContent(this.map, this.viewModel, this.state, (ContentScope)object, (n_2)object2, (Integer)object3);
    }
}
