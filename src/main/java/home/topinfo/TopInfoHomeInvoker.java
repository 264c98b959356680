/*
 * Holds the arguments of a TopInfoHome call so that a composer can run it later as a two-argument
 * function. invoke casts its arguments to a Composer and an int. It then passes them, with every
 * stored field, to TopInfoHome when variant is 0 and to TopInfoHomeBody for any other variant.
 */
package home.topinfo;

import uistate.ScreenScope;

import com.ixleto.iot.presentation.home.widgets.TopInfoHomeKt;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.model.UserDeviceItem;

import functions.ComposeLauncher;
import functions.Function2;

import runtime.ComposeState;
import runtime.Composer;

// Composable invoker for TopInfoHome wrapper with parameters.
public final class TopInfoHomeInvoker implements Function2 {
    public final int variant;
    public final ScreenScope spec;
    public final UserDeviceItem deviceItem;
    public final ComposeState state;
    public final ComposeLauncher expandOnA;
    public final ComposeLauncher launcherRegistry;
    public final UserViewModel launchers;
    public final long style;
    public final int scope;
    public final int owner;

    /**
     * variant comes last in the parameter list but is stored first; the other arguments keep the
     * order in which invoke passes them on.
     */
    public TopInfoHomeInvoker(ScreenScope screenScope, UserDeviceItem userDeviceItem, ComposeState composeState, ComposeLauncher composeLauncher, ComposeLauncher composeLauncher2, UserViewModel userViewModel, long style, int scope, int owner, int variant) {
        this.variant = variant;
        this.spec = screenScope;
        this.deviceItem = userDeviceItem;
        this.state = composeState;
        this.expandOnA = composeLauncher;
        this.launcherRegistry = composeLauncher2;
        this.launchers = userViewModel;
        this.style = style;
        this.scope = scope;
        this.owner = owner;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) obj;
                // The second argument must be an Integer; null or another type makes the cast or
                // unboxing throw.
                int intValue = (Integer) obj2;
                return TopInfoHomeKt.TopInfoHome(this.spec, this.deviceItem, this.state, this.expandOnA, this.launcherRegistry, this.launchers, this.style, this.scope, this.owner, composer, intValue);
            }
            // Any variant other than 0 lands here, so 1, 2 or negative values all call
            // TopInfoHomeBody with the same arguments.
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return TopInfoHomeKt.TopInfoHomeBody(this.spec, this.deviceItem, this.state, this.expandOnA, this.launcherRegistry, this.launchers, this.style, this.scope, this.owner, composer, intValue);
            }
        }
    }
}
