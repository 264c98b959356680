/*
 * Holds a zone type and a c0_2 value and, when invoked, passes both to one of two map screen
 * forbidden-zone calls. Selector 0 picks the first call and any other value the second; both
 * receive the same two values in the same order.
 */
package app.ui.lambdas2;

import com.mivalia.mapservices.utils.ForbiddenZoneType;
import com.gardaria.core.presentation.map.MapScreenKt;

import z0.c0_2;

import kotlin.jvm.functions.Function0;

public final class ForbiddenZoneLambda0 implements Function0 {
    public final int selector;
    public final ForbiddenZoneType val$zoneType;
    public final c0_2 val$content;

    public ForbiddenZoneLambda0(ForbiddenZoneType forbiddenZoneType, c0_2 accessControlState, int i) {
        this.selector = i;
        this.val$zoneType = forbiddenZoneType;
        this.val$content = accessControlState;
    }

    @Override
    public final java.lang.Object invoke() {
        int i = this.selector;
        ForbiddenZoneType forbiddenZoneType = this.val$zoneType;
        c0_2 accessControlState = this.val$content;
        switch (i) {
            case 0:
                return MapScreenKt.forbiddenZoneLambda0(forbiddenZoneType, accessControlState);
            default:
                return MapScreenKt.forbiddenZoneLambda1(forbiddenZoneType, accessControlState);
        }
    }
}
