/*
 * Turns a widget's action click into a call on the home screen logic. It binds the view model and
 * the device item, and receives the chosen device instruction as its only argument.
 */
package app.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.data.model.DeviceInstruction;
import com.gardaria.core.data.model.UserDeviceItem;
import kotlin.jvm.functions.Function1;

public final class HomeWidgetInstructionHandler implements Function1 {
    public final int stateIndex;
    public final HomeViewModel homeViewModel;
    public final UserDeviceItem userDeviceItem;

    public HomeWidgetInstructionHandler(HomeViewModel homeViewModel, UserDeviceItem userDeviceItem, int stateIndex) {
        this.stateIndex = stateIndex;
        this.homeViewModel = homeViewModel;
        this.userDeviceItem = userDeviceItem;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0 handles rectangle widgets and any other value handles square widgets. Both cast
        // the argument to DeviceInstruction, so any other type fails the cast.
        switch (this.stateIndex) {
            case 0:
                return HomeWidgetsKt.onRectangleActionClick(
                        this.homeViewModel,
                        this.userDeviceItem,
                        (DeviceInstruction) obj
                );

            default:
                return HomeWidgetsKt.onSquareActionClick(
                        this.homeViewModel,
                        this.userDeviceItem,
                        (DeviceInstruction) obj
                );
        }
    }
}
