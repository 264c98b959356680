/*
 * Handles selection of a user device. When invoked, it stores the device item in the access
 * control state and launches a ScreenStateCoroutine on the given scope with the panel config. The
 * stateIndex decides the code passed to the coroutine: 8, 9 or 10 for indexes 0, 1 and 2, and 11
 * for any other index. It also decides the order of the two steps. The handler returns Unit, so it
 * fits a no-argument click handler.
 */
package app.callbacks;

import app.chat.background.ScreenStateCoroutine;
import kotlinx.coroutines.CoroutineScope;
import coroutines.Coroutines;
import com.gardaria.core.data.model.UserDeviceItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.compose.theme.PanelConfig;
import state.AccessControlState;

public final class UserDeviceSelectAction implements Function0 {

    /**
     * Any value other than 0, 1 or 2 takes the default branch with code 11.
     */
    public final int stateIndex;

    public final CoroutineScope coroutineScope;
    public final AccessControlState accessControlState;
    public final UserDeviceItem userDeviceItem;
    public final PanelConfig panelConfig;

    /**
     * Both constructors store the same four values plus the index; they differ only in parameter
     * order, and neither supplies a default stateIndex.
     */
    public UserDeviceSelectAction(AccessControlState accessControlState, UserDeviceItem userDeviceItem, CoroutineScope coroutineScope,
                                  PanelConfig panelConfig, int stateIndex) {

        this.stateIndex = stateIndex;
        this.accessControlState = accessControlState;
        this.userDeviceItem = userDeviceItem;
        this.coroutineScope = coroutineScope;
        this.panelConfig = panelConfig;
    }

    public UserDeviceSelectAction(CoroutineScope coroutineScope, AccessControlState accessControlState, UserDeviceItem userDeviceItem, PanelConfig panelConfig, int stateIndex) {
        this.stateIndex = stateIndex;
        this.coroutineScope = coroutineScope;
        this.accessControlState = accessControlState;
        this.userDeviceItem = userDeviceItem;
        this.panelConfig = panelConfig;
    }


    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.stateIndex) {
            case 0:
                // Indexes 0 and 1 start the launch before storing the selection; 2 and higher
                // store the selection first.
                Coroutines.launch(this.coroutineScope, null, null, new ScreenStateCoroutine(this.panelConfig, null, 8), 3);
                this.accessControlState.setValue(this.userDeviceItem);
                return Unit.INSTANCE;

            case 1:
                Coroutines.launch(this.coroutineScope, null, null, new ScreenStateCoroutine(this.panelConfig, null, 9), 3);
                this.accessControlState.setValue(this.userDeviceItem);
                return Unit.INSTANCE;

            case 2:

                this.accessControlState.setValue(this.userDeviceItem);
                Coroutines.launch(this.coroutineScope, null, null, new ScreenStateCoroutine(this.panelConfig, null, 10), 3);
                return Unit.INSTANCE;

            default:
                this.accessControlState.setValue(this.userDeviceItem);
                Coroutines.launch(this.coroutineScope, null, null, new ScreenStateCoroutine(this.panelConfig, null, 11), 3);
                return Unit.INSTANCE;
        }
    }
}
