package app.lambdas;

import app.compose.callback.StepCallback;
import app.compose.scope.ScreenScope;
import app.compose.state.ComposeState;
import app.compose.state.Composer;
import app.functions.ComposeLauncher;
import app.functions.Function2;

import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.MultiStep;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;
import com.gardaria.core.presentation.controls.TopInfoControlsKt;

/**
 * Composable bridge in which device, multiStep and viewModel are untyped. Mode 0 reads them as
 * Device, MultiStep and StepCallback; other modes read them as ComposeState, ComposeLauncher and
 * UserViewModel.
 */
public final class StepsInfoHandler implements Function2 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final Object device;
    public final Object multiStep;
    public final Object viewModel;
    public final ScreenScope scope;
    public final long time;
    public final int first;
    public final int second;

    /**
     * Arguments are stored as given. Their runtime types must match the casts for the chosen mode,
     * or invoke() throws ClassCastException.
     */
    public StepsInfoHandler(ScreenScope max, Object requestCustomActionModeCallback, Object multiStep, Object nullable, long fuel, int createActionMode, int actionMode, int mode) {
        this.mode = mode;
        this.scope = max;
        this.device = requestCustomActionModeCallback;
        this.multiStep = multiStep;
        this.viewModel = nullable;
        this.time = fuel;
        this.first = createActionMode;
        this.second = actionMode;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                return StepsMiddleControlsKt.StepProgramValueWidgetBridgeM(this.scope, (Device) this.device, (MultiStep) this.multiStep, (StepCallback) this.viewModel, this.time, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
            default:
                return TopInfoControlsKt.createBmiWidget(this.scope, (ComposeState) this.device, (ComposeLauncher) this.multiStep, (UserViewModel) this.viewModel, this.time, this.first, this.second, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
