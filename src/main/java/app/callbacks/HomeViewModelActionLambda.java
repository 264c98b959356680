/*
 * Supplies a home list state on demand from the captured home view model, chosen by kind: 0 gives
 * the portrait column, 1 the landscape row, 2 the portrait row, and any other value the landscape
 * column. Each call forwards to the matching HomeScreenKt function and returns what it gives.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeScreenKt;

import td.Function0;

/**
 * Supplies one of the home list states; {@code kind} selects which.
 */
public final class HomeViewModelActionLambda implements Function0 {
    public final int kind;
    public final HomeViewModel homeViewModel;

    public HomeViewModelActionLambda(HomeViewModel homeViewModel, int kind) {
        this.kind = kind;
        this.homeViewModel = homeViewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        HomeViewModel viewModel = this.homeViewModel;
        switch (kind) {
            case 0:
                return HomeScreenKt.portraitColumnListState(viewModel);
            case 1:
                return HomeScreenKt.landscapeRowListState(viewModel);
            case 2:
                return HomeScreenKt.portraitRowListState(viewModel);
            default:
                return HomeScreenKt.landscapeColumnListState(viewModel);
        }
    }
}
