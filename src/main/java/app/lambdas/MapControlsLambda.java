/*
 * Captures every argument but the last two of one of two composable calls, so the call can be
 * replayed later through a two-argument invoke that supplies the remaining pair. The constructor
 * used decides the branch: the map-typed one sets switchField to 1 and replays showMap3D, and the
 * device-typed one sets 0 and replays actionItemWidgetContent. The Object fields are shared by
 * both layouts, so each is meaningful only when read with its own branch's casts. All fields are
 * final, so repeated invokes pass identical captured values.
 */
package app.lambdas;

import com.mivalia.mapservices.MapProcessing;
import com.mivalia.mapservices.utils.MapParams3D;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.presentation.controls.MiddleControlsKt;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.ForbiddenAreasElement;
import com.gardaria.core.presentation.map.drawing.MapTheme;
import com.gardaria.core.presentation.map.drawing.RecognizedObjectsElement;
import com.gardaria.core.presentation.map.drawing.StaticRoomsElement;

import java.util.List;
import java.util.Map;

import z0.Q0_2;

public final class MapControlsLambda implements td.f_2 {
    // Selects the call made by invoke; the Object fields hold different types per branch.
    public final int switchField;
    public final M0.s_2 modifier;
    public final Object labelOrTheme;
    public final Object itemOrProcessedMap;
    public final Object firstStateOrList;
    public final Object secondStateOrForbiddenAreas;
    public final Object thirdStateOrRecognizedObjects;
    public final Object deviceOrMap;
    public final Object userDeviceOrRooms;
    public final Object actionOrMap;
    public final Object indexOrList;
    /**
     * Holds the only non-flag int argument of either call, read from i in both constructors.
     */
    public final int number;
    public final Object styleOrList;
    public final Object contentOrParams;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * changed and defaults are forwarded unchanged as the trailing ints just before the two invoke
     * arguments in both branches.
     */
    public final int changed;
    public final int defaults;

    /**
     * Stores the map arguments in order. Fields named for state or device carry map elements here;
     * for example, secondStateOrForbiddenAreas holds the ForbiddenAreasElement and
     * userDeviceOrRooms the StaticRoomsElement.
     */
    public MapControlsLambda(M0.s_2 modifier, MapTheme mapTheme, MapProcessing.ProcessedMap processedMap, List list, ForbiddenAreasElement forbiddenAreasElement, RecognizedObjectsElement recognizedObjectsElement, Map map, StaticRoomsElement staticRoomsElement, Map map2, List list2, int i, List list3, MapParams3D mapParams3D, boolean z, boolean z2, int i2, int i3) {
        this.switchField = 1;
        this.modifier = modifier;
        this.labelOrTheme = mapTheme;
        this.itemOrProcessedMap = processedMap;
        this.firstStateOrList = list;
        this.secondStateOrForbiddenAreas = forbiddenAreasElement;
        this.thirdStateOrRecognizedObjects = recognizedObjectsElement;
        this.deviceOrMap = map;
        this.userDeviceOrRooms = staticRoomsElement;
        this.actionOrMap = map2;
        this.indexOrList = list2;
        this.number = i;
        this.styleOrList = list3;
        this.contentOrParams = mapParams3D;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.changed = i2;
        this.defaults = i3;
    }

    /**
     * Slot order differs from parameter order. The style goes to styleOrList, the content callback
     * to contentOrParams and i to number, matching where case 0 reads them.
     */
    public MapControlsLambda(M0.s_2 modifier, String str, DeviceLayoutItem deviceLayoutItem, Q0_2 composeState, Q0_2 composeState2, Q0_2 composeState3, Device device, UserDevice userDevice, td.a function0, Integer num, boolean z, boolean z2, I1.f_2 style, td.f_2 function2, int i, int i2, int i3) {
        this.switchField = 0;
        this.modifier = modifier;
        this.labelOrTheme = str;
        this.itemOrProcessedMap = deviceLayoutItem;
        this.firstStateOrList = composeState;
        this.secondStateOrForbiddenAreas = composeState2;
        this.thirdStateOrRecognizedObjects = composeState3;
        this.deviceOrMap = device;
        this.userDeviceOrRooms = userDevice;
        this.actionOrMap = function0;
        this.indexOrList = num;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.styleOrList = style;
        this.contentOrParams = function2;
        this.number = i;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both constructors hard-code switchField, so only 0 or 1 can occur, and each branch's
        // casts match the constructor that filled the fields.
        switch (this.switchField) {
            case 0:
                // The first invoke argument is cast to z0.n_2 and the second is unboxed as
                // Integer, so a null second argument throws NullPointerException.
                return MiddleControlsKt.actionItemWidgetContent(this.modifier, (String) this.labelOrTheme, (DeviceLayoutItem) this.itemOrProcessedMap, (Q0_2) this.firstStateOrList, (Q0_2) this.secondStateOrForbiddenAreas, (Q0_2) this.thirdStateOrRecognizedObjects, (Device) this.deviceOrMap, (UserDevice) this.userDeviceOrRooms, (td.a) this.actionOrMap, (Integer) this.indexOrList, this.firstFlag, this.secondFlag, (I1.f_2) this.styleOrList, (td.f_2) this.contentOrParams, this.number, this.changed, this.defaults, (z0.n_2) obj, ((Integer) obj2).intValue());
            default:
                // Here number comes right after the second list and before the last list,
                // mirroring the map constructor's order.
                return MapScreenKt.showMap3D(this.modifier, (MapTheme) this.labelOrTheme, (MapProcessing.ProcessedMap) this.itemOrProcessedMap, (List) this.firstStateOrList, (ForbiddenAreasElement) this.secondStateOrForbiddenAreas, (RecognizedObjectsElement) this.thirdStateOrRecognizedObjects, (Map) this.deviceOrMap, (StaticRoomsElement) this.userDeviceOrRooms, (Map) this.actionOrMap, (List) this.indexOrList, this.number, (List) this.styleOrList, (MapParams3D) this.contentOrParams, this.firstFlag, this.secondFlag, this.changed, this.defaults, (z0.n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
