/*
 * Wraps a device item, a one-argument handler and a no-argument action into a callback with no
 * parameters. invoke passes all three to the home screen's select function (kind 0), MAC-selected
 * function (kind 1) or delete function (any other kind) and returns its result.
 */
package app.callbacks;

import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.data.model.UserDeviceItem;

import td.Function0;
import td.Function1;

/**
 * Action on a user device item; {@code kind} selects the handler.
 */
public final class HomeScreenActionLambda implements Function0 {
    public final UserDeviceItem item;
    public final Function1 handler;
    public final Function0 action;
    /**
     * Any value other than 0 or 1, including negatives, selects the delete path.
     */
    public final int kind;

    public HomeScreenActionLambda(Function1 handler, UserDeviceItem userDeviceItem, Function0 action, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.item = userDeviceItem;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return HomeScreenKt.onItemSelected(handler, item, action);
            case 1:
                return HomeScreenKt.onDeviceMacSelected(handler, item, action);
            default:
                return HomeScreenKt.onItemDeleted(handler, item, action);
        }
    }
}
