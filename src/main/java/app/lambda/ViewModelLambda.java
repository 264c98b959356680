/*
 * Binds a settings view model and a theme mode into an argument-free Function0, so a UI action can
 * later select or apply that theme. Both values are fixed at construction, and each invoke calls
 * the same target with them and returns its result.
 */
package app.lambda;

import com.ixleto.iot.presentation.profile.settings.AppSettingsScreenKt;
import com.gardaria.core.application.settings.AppSettingsViewModel;
import com.gardaria.core.utils.AppThemeMode;

import functions.Function0;

public final class ViewModelLambda implements Function0 {
    public final int variant;
    public final AppSettingsViewModel viewModel;
    public final AppThemeMode mode;

    public ViewModelLambda(AppSettingsViewModel appSettingsViewModel, AppThemeMode appThemeMode, int variant) {
        this.variant = variant;
        this.viewModel = appSettingsViewModel;
        this.mode = appThemeMode;
    }

    @Override // functions.Function0
    public final Object invoke() {
        // 0 calls selectTheme. Every other value, including negatives, calls applyTheme with the
        // same view model and mode.
        switch (this.variant) {
            case 0:
                return AppSettingsScreenKt.selectTheme(this.viewModel, this.mode);
            default:
                return AppSettingsScreenKt.applyTheme(this.viewModel, this.mode);
        }
    }
}
