/*
 * Captures fourteen values for a controls widget plus a kind tag. On each invoke it passes all
 * fourteen, in one fixed order followed by the two invoke arguments, to one of four
 * MiddleControlsKt functions chosen by kind. Each field is already typed, so only the invoke
 * arguments are cast.
 */
package app.lambdas;

/**
 * Composable lambda that forwards a captured controls item and its state to a
 * controls widget chosen by {@code kind}.
 */
public final class ControlsLambda implements td.f_2 {
    /**
     * Values 0, 1 and 2 select the status, device and plain content functions. Every other value
     * goes to the layout content function.
     */
    public final int kind;
    public final M0.s_2 scope;
    public final com.gardaria.core.domain.device.controls.DeviceControlsItem controlsItem;
    /**
     * The three z0.Q0_2 states are passed by position. Swapping them in the constructor call
     * changes which target parameter receives each one.
     */
    public final z0.Q0_2 firstState;
    public final z0.Q0_2 secondState;
    public final z0.Q0_2 thirdState;
    public final String name;
    public final String label;
    public final td.k_2 firstCallback;
    public final td.k_2 secondCallback;
    public final com.gardaria.core.application.user.UserViewModel userModel;
    public final long id;
    public final int x;
    public final int y;
    public final int z;

    /**
     * Here kind is the last parameter, after id and the three ints. The targets receive x, y and z
     * right after id, in the same order.
     */
    public ControlsLambda(
            M0.s_2 scope,
            com.gardaria.core.domain.device.controls.DeviceControlsItem item,
            z0.Q0_2 firstState,
            z0.Q0_2 secondState,
            z0.Q0_2 thirdState,
            String name,
            String label,
            td.k_2 firstCallback,
            td.k_2 secondCallback,
            com.gardaria.core.application.user.UserViewModel userModel,
            long id,
            int x,
            int y,
            int z,
            int kind) {
        this.scope = scope;
        this.controlsItem = item;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.name = name;
        this.label = label;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.userModel = userModel;
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        z0.n_2 composer = (z0.n_2) p1;
        // A p2 that is not an Integer fails the cast, and a null p2 fails on unboxing.
        int mask = ((Integer) p2).intValue();
        switch (kind) {
            case 0: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .infoWidgetStatusContent(scope, controlsItem, firstState, secondState, thirdState, name,
                                label, firstCallback, secondCallback, userModel, id, x, y, z, composer, mask);
            }
            case 1: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .infoWidgetDeviceContent(scope, controlsItem, firstState, secondState, thirdState, name,
                                label, firstCallback, secondCallback, userModel, id, x, y, z, composer, mask);
            }
            case 2: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .infoWidgetContent(scope, controlsItem, firstState, secondState, thirdState, name,
                                label, firstCallback, secondCallback, userModel, id, x, y, z, composer, mask);
            }
            // Reached for any kind other than 0, 1 or 2, including negative values, because the
            // tag is never range-checked.
            default: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .infoWidgetLayoutContent(scope, controlsItem, firstState, secondState, thirdState, name,
                                label, firstCallback, secondCallback, userModel, id, x, y, z, composer, mask);
            }
        }
    }
}
