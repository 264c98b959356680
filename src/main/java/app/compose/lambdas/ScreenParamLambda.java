/*
 * Captures three objects and a selector, and on a five-argument invoke it forwards them with the
 * call arguments to either a home-management drop-target row or a map room item. The two targets
 * read the call arguments in completely different ways, so the selector determines what callers
 * must pass.
 */
package app.compose.lambdas;

import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt;
import com.ixleto.iot.presentation.profile.management.HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.data.model.FloorType;
import com.gardaria.core.domain.device.map.LocationRoom;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme;

import java.util.Map;

import screen.ScreenScope;

import layout.ColumnScope;

import callback.Pair2;

import functions.ComposeModifierLambda;

import runtime.AccessControlState;
import runtime.Composer;

public final class ScreenParamLambda implements ComposeModifierLambda {
    public final Object primary;
    public final Object tertiary;
    // Selects which screen body this instance forwards to.
    public final int variant;
    public final Object secondary;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        // Variant 0 expects a ColumnScope, two Booleans, a Composer and an Integer, and it unboxes
        // the Booleans and the Integer, so a null in any of those throws NullPointerException. Any
        // other variant passes a String, a FloorType, a MapObjectsTheme, a byte array and a Map
        // straight through, with no composer.
        switch (this.variant) {
            case 0:
                return HomeManagmentScreenKt.rowHeaderDropTarget((ScreenScope) this.primary, (Pair2) this.secondary, (HomeManagmentScreenKt$HomeManagementScreen$itemClickListener$1) this.tertiary, (ColumnScope) obj, ((Boolean) obj2).booleanValue(), ((Boolean) obj3).booleanValue(), (Composer) obj4, ((Integer) obj5).intValue());
            default:
                return MapScreenKt.mapRoomItem((MapViewModel) this.primary, (LocationRoom) this.secondary, (AccessControlState) this.tertiary, (String) obj, (FloorType) obj2, (MapObjectsTheme) obj3, (byte[]) obj4, (Map) obj5);
        }
    }

    public ScreenParamLambda(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }
}
