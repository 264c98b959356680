/*
 * One function class serves two unrelated compositions, and the constructor used decides which.
 * The first constructor stores a string, an m value, link parameters, a link type, three callbacks
 * and a context, and sets kind to 0. The second stores three c0_2 states, the activity, an a4_2, a
 * view-model store owner, the scaffold manager and a G3_2, and sets kind to 1. Both share the
 * eight Object slots, and invoke casts each slot back to the type its constructor stored. It then
 * adds the composer and change snapshot taken from its own arguments.
 */
package app.device.ui;

import android.content.Context;

import androidx.lifecycle.p0_2;

import com.ixleto.iot.application.device.diagnostics.LinkParams;
import com.ixleto.iot.application.device.diagnostics.LinkType;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;

import ed.m;

import td.f_2;

import app.compose.theme.G3_2;
import app.compose.theme.a4_2;

import z0.c0_2;
import z0.n_2;

public final class ScreenContentFunction implements f_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    /**
     * The context goes into eighth and function03 into seventh, a crossed order. invoke reads them
     * back with the same crossing, so the tile call gets the context before function03. Changing
     * only one side would break the casts.
     */
    public ScreenContentFunction(String str, m pair2, LinkParams linkParams, LinkType linkType, td.a function0, td.a function02, Context context, td.a function03) {
        this.kind = 0;
        this.first = str;
        this.second = pair2;
        this.third = linkParams;
        this.fourth = linkType;
        this.fifth = function0;
        this.sixth = function02;
        this.eighth = context;
        this.seventh = function03;
    }

    public ScreenContentFunction(c0_2 accessControlState, c0_2 accessControlState2, MainActivity mainActivity, a4_2 navState, c0_2 accessControlState3, p0_2 viewModelStoreOwner, ScaffoldManager scaffoldManager, G3_2 panelConfig) {
        this.kind = 1;
        this.first = accessControlState;
        this.second = accessControlState2;
        this.third = mainActivity;
        this.fourth = navState;
        this.fifth = accessControlState3;
        this.sixth = viewModelStoreOwner;
        this.seventh = scaffoldManager;
        this.eighth = panelConfig;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind is final and only ever 0 or 1, so default handles exactly the root-content case.
        switch (this.kind) {
            case 0:
                return NetworkStateWidgetsKt.invokeDiagnosticsTileCard((String) this.first, (m) this.second, (LinkParams) this.third, (LinkType) this.fourth, (td.a) this.fifth, (td.a) this.sixth, (Context) this.eighth, (td.a) this.seventh, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return MainActivity.composeRootContent((c0_2) this.first, (c0_2) this.second, (MainActivity) this.third, (a4_2) this.fourth, (c0_2) this.fifth, (p0_2) this.sixth, (ScaffoldManager) this.seventh, (G3_2) this.eighth, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
