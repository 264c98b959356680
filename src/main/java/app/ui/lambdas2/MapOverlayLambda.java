/*
 * Wraps one of three three-argument callbacks behind a single invoke: map controls, a room image
 * update, or AWSettingsKt.themeModeSettings. Each constructor fixes kind and stores its values in
 * shared Object fields. Invoke casts those fields back to the types that constructor took, so what
 * a field holds depends on kind.
 */
package app.ui.lambdas2;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapAreaObject;
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme;
import com.gardaria.core.utils.AppThemeMode;

import d0.c0_2;
import d0.x;

import td.a;
import td.d_2;
import td.g_2;

import z0.Q0_2;
import z0.n_2;

public final class MapOverlayLambda implements g_2 {
    // 0: map controls, 1: room update callback, any other value: widget theme settings
    public final int kind;
    public final Object viewModelOrThemeMode;
    public final Object stateOrRoom;
    public final boolean flag;
    /**
     * Holds the action for kind 0, the z0.c0_2 state for kind 1 and the second d_2 callback for
     * kind 2.
     */
    public final Object callbackOrState;

    public MapOverlayLambda(MapViewModel mapViewModel, Q0_2 state, boolean flag, a action) {
        this.kind = 0;
        this.viewModelOrThemeMode = mapViewModel;
        this.stateOrRoom = state;
        this.flag = flag;
        this.callbackOrState = action;
    }

    /**
     * Uses the fully qualified z0.c0_2 because the simple name c0_2 is imported from d0, which
     * case 0 uses for its scope argument.
     */
    public MapOverlayLambda(boolean flag, MapViewModel mapViewModel, MapAreaObject.Room room, z0.c0_2 state) {
        this.kind = 1;
        this.flag = flag;
        this.viewModelOrThemeMode = mapViewModel;
        this.stateOrRoom = room;
        this.callbackOrState = state;
    }

    public MapOverlayLambda(AppThemeMode appThemeMode, d_2 callback, d_2 secondCallback, boolean flag) {
        this.kind = 2;
        this.viewModelOrThemeMode = appThemeMode;
        this.stateOrRoom = callback;
        this.callbackOrState = secondCallback;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                c0_2 scope = (c0_2) obj;
                n_2 controlsComposer = (n_2) obj2;
                int controlsChanged = ((Integer) obj3).intValue();
                return MapScreenKt.mapControlsContent((MapViewModel) this.viewModelOrThemeMode, (Q0_2) this.stateOrRoom, this.flag, (a) this.callbackOrState, scope, controlsComposer, controlsChanged);
            // Unlike the other branches, nothing is unboxed here: the three arguments are cast
            // directly to String, MapObjectsTheme and byte[], and a value of another type throws
            // ClassCastException.
            case 1:
                String text = (String) obj;
                MapObjectsTheme theme = (MapObjectsTheme) obj2;
                byte[] bytes = (byte[]) obj3;
                return MapScreenKt.onRoomImageChanged(this.flag, (MapViewModel) this.viewModelOrThemeMode, (MapAreaObject.Room) this.stateOrRoom, (z0.c0_2) this.callbackOrState, text, theme, bytes);
            // Only kind 2 reaches here, since kind is final and the constructors set just 0, 1 and
            // 2.
            default:
                x settingsScope = (x) obj;
                n_2 settingsComposer = (n_2) obj2;
                int settingsChanged = ((Integer) obj3).intValue();
                return AWSettingsKt.themeModeSettings((AppThemeMode) this.viewModelOrThemeMode, (d_2) this.stateOrRoom, (d_2) this.callbackOrState, this.flag, settingsScope, settingsComposer, settingsChanged);
        }
    }
}
