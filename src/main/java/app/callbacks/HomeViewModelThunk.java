/*
 * Defers a room selection: it keeps the home view model and a room id and, when invoked with no
 * arguments, forwards them to a room-selection function.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import kotlin.jvm.functions.Function0;

public final class HomeViewModelThunk implements Function0 {

    public final int stateIndex;

    public final HomeViewModel homeViewModel;
    public final String roomId;

    public HomeViewModelThunk(HomeViewModel homeViewModel, String roomId, int stateIndex) {
        this.stateIndex = stateIndex;
        this.homeViewModel = homeViewModel;
        this.roomId = roomId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 uses the portrait selection; every other index uses the general selectRoom.
        switch (this.stateIndex) {
            case 0:
                return HomeScreenKt.selectPortraitRoom(this.homeViewModel, this.roomId);
            default:
                return HomeScreenKt.selectRoom(this.homeViewModel, this.roomId);
        }
    }
}
