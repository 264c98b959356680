/*
 * Holds a scope, an id, two untyped values and two ints. Invoke casts the untyped pair according
 * to kind and passes everything to one of two controls functions.
 */
package app.lambdas;

/**
 * Composable lambda that forwards a captured id and two values to a control
 * widget chosen by {@code kind}.
 */
public final class NetworkImageLambda implements td.f_2 {
    public final int kind;
    public final M0.s_2 scope;
    public final long id;
    /**
     * These two are typed as Object so one class serves both targets. Kind 0 expects a Bitmap and
     * a NetworkImageSource, and any other kind expects a td.a and a td.f_2. The constructor does
     * not check this, so a mismatch appears only as a ClassCastException in invoke.
     */
    public final Object first;
    public final Object second;
    public final int flagA;
    public final int flagB;

    public NetworkImageLambda(M0.s_2 scope, long id,
            Object first, Object second, int flagA, int flagB, int kind) {
        this.scope = scope;
        this.id = id;
        this.first = first;
        this.second = second;
        this.flagA = flagA;
        this.flagB = flagB;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        z0.n_2 composer = (z0.n_2) p1;
        int mask = ((Integer) p2).intValue();
        switch (kind) {
            case 0: {
                return com.gardaria.core.presentation.controls.MiddleControlsKt
                        .actionItemIconContent(scope, id,
                                (android.graphics.Bitmap) first,
                                (com.gardaria.core.data.model.NetworkImageSource) second,
                                flagA, flagB, composer, mask);
            }
            // Taken for every kind except 0, so a wrong tag reaches this branch and then fails on
            // the casts.
            default: {
                return com.gardaria.core.presentation.controls.StepsMiddleControlsKt
                        .AddStepItemWidgetBridge(scope, id,
                                (td.a) first, (td.f_2) second,
                                flagA, flagB, composer, mask);
            }
        }
    }
}
