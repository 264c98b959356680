/*
 * A one-argument callback that routes a Boolean to one of ten DebugMenuScreenKt switch handlers
 * chosen by index. The stored D_2 state and view model are always passed first. Indexes 0 through
 * 8 select the first through ninth handler, and any other index reaches the tenth.
 */
package app.presentation.flow;

import Fd.D_2;

import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;

import td.d_2;

public final class DebugToggleHandler implements d_2 {
    public final int index;
    public final DebugMenuViewModel viewModel;
    public final D_2 state;

    /**
     * Takes the scope first, then the view model and the index, unlike DebugMenuTripleHandler,
     * which puts the map first.
     */
    public DebugToggleHandler(D_2 coroutineScope, DebugMenuViewModel debugMenuViewModel, int n) {
        this.index = n;
        this.state = coroutineScope;
        this.viewModel = debugMenuViewModel;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0: {
                return DebugMenuScreenKt.onFirstSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 1: {
                return DebugMenuScreenKt.onSecondSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 2: {
                return DebugMenuScreenKt.onThirdSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 3: {
                return DebugMenuScreenKt.onFourthSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 4: {
                return DebugMenuScreenKt.onFifthSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 5: {
                return DebugMenuScreenKt.onSixthSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 6: {
                return DebugMenuScreenKt.onSeventhSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 7: {
                return DebugMenuScreenKt.onEighthSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
            case 8: {
                return DebugMenuScreenKt.onNinthSwitchToggled(this.state, this.viewModel, (Boolean)object);
            }
        }
        // Index 9 lands here, and so does any out-of-range index such as 12 or -1.
        return DebugMenuScreenKt.onTenthSwitchToggled(this.state, this.viewModel, (Boolean)object);
    }
}
