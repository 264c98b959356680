/*
 * Captures a layout item, a scope and two ints, and on invoke hands them with the invoke arguments
 * to one of two MiddleControlsKt text functions.
 */
package app.lambdas;

/**
 * Composable lambda that forwards a captured layout item to a text widget
 * chosen by {@code kind}.
 */
public final class LayoutItemLambda implements td.f_2 {
    /**
     * 0 selects the plain text widget, and any other value selects the row variant.
     */
    public final int kind;
    public final com.gardaria.core.data.model.DeviceLayoutItem item;
    public final M0.s_2 scope;
    public final int j;
    public final int k;

    public LayoutItemLambda(
            com.gardaria.core.data.model.DeviceLayoutItem item,
            M0.s_2 scope,
            int j,
            int k,
            int kind) {
        this.item = item;
        this.scope = scope;
        this.j = j;
        this.k = k;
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
                        .textWidgetContent(item, scope, j, k, composer, mask);
            }
            default: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .textWidgetRowContent(item, scope, j, k, composer, mask);
            }
        }
    }
}
