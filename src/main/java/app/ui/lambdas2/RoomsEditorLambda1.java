/*
 * Packs two one-argument callbacks into one Function1: selector 0 calls the map screen dynamic
 * rooms function, and selector 1 calls the schedule editor list content function. The nine fields
 * are shared slots whose real types depend on which constructor filled them, and invoke casts each
 * slot back to that type. Only the two constructors set a selector, fixing it at 0 or 1, so the
 * casts in each branch match the stored values.
 */
package app.ui.lambdas2;

import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.FloorType;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme;

import java.util.List;
import java.util.Map;

import z0.Q0_2;
import z0.c0_2;

import kotlin.jvm.functions.Function1;

public final class RoomsEditorLambda1 implements Function1 {
    public final int selector;
    public final Object val$playbackParams;
    public final Device val$touchPoints;
    public final UserDevice val$selectedMainEntryIds;
    public final Object val$urlString;
    public final Object val$context;
    public final Object val$bytes;
    public final Object val$payload;
    public final List val$list;
    public final Object val$stateHolder;

    /**
     * Fills the slots for selector 0: view model in val$playbackParams, String in val$urlString,
     * MapObjectsTheme in val$context, FloorType in val$bytes, byte array in val$payload and Map in
     * val$stateHolder.
     */
    public RoomsEditorLambda1(MapDynamicRoomsEditorViewModel mapDynamicRoomsEditorViewModel, Device device, UserDevice userDevice, String str, MapObjectsTheme mapObjectsTheme, FloorType floorType, byte[] bArr, List list, Map map) {
        this.selector = 0;
        this.val$playbackParams = mapDynamicRoomsEditorViewModel;
        this.val$touchPoints = device;
        this.val$selectedMainEntryIds = userDevice;
        this.val$urlString = str;
        this.val$context = mapObjectsTheme;
        this.val$bytes = floorType;
        this.val$payload = bArr;
        this.val$list = list;
        this.val$stateHolder = map;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        int i = this.selector;
        switch (i) {
            case 0:
                return MapScreenKt.dynamicRoomsEffectLambda((MapDynamicRoomsEditorViewModel) this.val$playbackParams, this.val$touchPoints, this.val$selectedMainEntryIds, (String) this.val$urlString, (MapObjectsTheme) this.val$context, (FloorType) this.val$bytes, (byte[]) this.val$payload, this.val$list, (Map) this.val$stateHolder, (z0.H_2) obj);
            default:
                // Selector 1 reads the same slots as other types: val$playbackParams and
                // val$context as Q0_2, val$urlString as ScheduleEditorViewModel, val$bytes as
                // UserViewModel, and val$payload and val$stateHolder as c0_2. Its argument is cast
                // to f0.v_2 instead of z0.H_2.
                return ScheduleEditorScreenKt.scheduleListContentLambda(this.val$list, (Q0_2) this.val$playbackParams, val$touchPoints, val$selectedMainEntryIds, (ScheduleEditorViewModel) this.val$urlString, (Q0_2) val$context, (UserViewModel) val$bytes, (c0_2) this.val$payload, (c0_2) this.val$stateHolder, (f0.v_2) obj);
        }
    }

    public RoomsEditorLambda1(List list, Q0_2 playbackParams, Device touchPoints, UserDevice selectedMainEntryIds, ScheduleEditorViewModel urlString, Q0_2 context, UserViewModel bytes, c0_2 list1, c0_2 map) {
        this.selector = 1;
        this.val$list = list;
        this.val$playbackParams = playbackParams;
        this.val$touchPoints = touchPoints;
        this.val$selectedMainEntryIds = selectedMainEntryIds;
        this.val$urlString = urlString;
        this.val$context = context;
        this.val$bytes = bytes;
        this.val$payload = list1;
        this.val$stateHolder = map;
    }
}
