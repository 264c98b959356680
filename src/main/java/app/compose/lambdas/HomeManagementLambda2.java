/*
 * Holds a home-management view model and an access-control state, and when invoked with no
 * arguments it hands both to one of two dialog-dismiss functions chosen by the selector.
 */
package app.compose.lambdas;

import com.ixleto.iot.application.profile.management.HomeManagementViewModel;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;

import functions.Function0;

import runtime.AccessControlState;

public final class HomeManagementLambda2 implements Function0 {
    public final AccessControlState composer;
    // Selects which dialog action this instance forwards to.
    public final int variant;
    public final HomeManagementViewModel model;

    @Override
    public final Object invoke() {
        // Only 0 selects the edit-location dialog. Every other value, 1 included, falls through to
        // the delete-location one.
        switch (this.variant) {
            case 0:
                return HomeManagmentScreenKt.dismissEditLocationDialog(this.model, this.composer);
            default:
                return HomeManagmentScreenKt.dismissDeleteLocationDialog(this.model, this.composer);
        }
    }

    public HomeManagementLambda2(HomeManagementViewModel viewModel, AccessControlState composer, int i) {
        this.variant = i;
        this.model = viewModel;
        this.composer = composer;
    }
}
