/*
 * Holds everything two CommunityTestWidgetKt builders need besides their three call arguments, so
 * it can stand where a three-argument g_2 is expected; invoke passes the stored values in a fixed
 * order, then the cast arguments, to the builder caseId selects.
 */
package app.devicetest;

import Fd.D_2;

import android.content.Context;

import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;
import com.gardaria.core.api.DeviceManager;

import d0.x;

import td.g_2;

import z0.Q0_2;
import z0.c0_2;
import z0.n_2;

public final class CommunityTestAction implements g_2 {
    public final int caseId;
    public final D_2 dataSource;
    public final DeviceManager deviceManager;
    public final Q0_2 store;
    public final c0_2 state1;
    public final c0_2 state2;
    public final c0_2 state3;
    public final c0_2 state4;
    public final Context context;

    public CommunityTestAction(D_2 dataSource, DeviceManager deviceManager, Q0_2 store, c0_2 state1, c0_2 state2, c0_2 state3, c0_2 state4, Context context, int caseId) {
        this.caseId = caseId;
        this.dataSource = dataSource;
        this.deviceManager = deviceManager;
        this.store = store;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2) {
        // caseId 0 casts obj to f0.c_2 for buildTesterCard; any other value casts it to x for
        // buildBetaCardItem. obj1 must be an n_2 and obj2 a non-null Integer, or the casts throw
        // ClassCastException or NullPointerException.
        switch (caseId) {
            case 0:
                return CommunityTestWidgetKt.buildTesterCard(dataSource, deviceManager, store, state1, state2, state3, state4, context, (f0.c_2) obj, (n_2) obj1, ((Integer) obj2).intValue());
            default:
                return CommunityTestWidgetKt.buildBetaCardItem(dataSource, deviceManager, store, state1, state2, state3, state4, context, (x) obj, (n_2) obj1, ((Integer) obj2).intValue());
        }
    }
}
