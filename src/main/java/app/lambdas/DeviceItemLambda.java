/*
 * Captures a scope, a layout item, a device and two ints. On invoke it passes them, with the two
 * invoke arguments, to one of two widget functions chosen by kind.
 */
package app.lambdas;

/**
 * Composable lambda that forwards a captured layout item and device to a
 * device item widget chosen by {@code kind}.
 */
public final class DeviceItemLambda implements td.f_2 {
    /**
     * Only 0 selects the header content. Every other value selects the icon page widget.
     */
    public final int kind;
    public final M0.s_2 scope;
    public final com.gardaria.core.data.model.DeviceLayoutItem item;
    public final com.gardaria.core.data.model.Device device;
    public final int j;
    public final int k;

    public DeviceItemLambda(
            M0.s_2 scope,
            com.gardaria.core.data.model.DeviceLayoutItem item,
            com.gardaria.core.data.model.Device device,
            int j,
            int k,
            int kind) {
        this.scope = scope;
        this.item = item;
        this.device = device;
        this.j = j;
        this.k = k;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        z0.n_2 composer = (z0.n_2) p1;
        int mask = ((Integer) p2).intValue();
        switch (kind) {
            // This branch is listed before case 0, but Java matches explicit labels first, so it
            // runs only when kind is not 0.
            default: {
                return com.ixleto.iot.presentation.device.page.IconPageWidgetKt
                        .invokeIconPageWidget(scope, item, device, j, k, composer, mask);
            }
            case 0: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .headerItemContent(scope, item, device, j, k, composer, mask);
            }
        }
    }
}
