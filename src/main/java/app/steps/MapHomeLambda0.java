/*
 * Holds a D_2, a callback and a G3_2 and, on invoke, passes all three in that order to one of four
 * sheet or menu actions chosen by kind. Two of these actions are in the voice dialog widget, one
 * is on the map screen and one is on the home screen.
 */
package app.steps;

import Fd.D_2;

import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.a;

import app.compose.theme.G3_2;

public final class MapHomeLambda0 implements a {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final D_2 owner;
    public final G3_2 params;
    public final a callback;

    /**
     * The constructor takes the callback before the G3_2, and each branch passes owner, callback,
     * params. Kind 3, and any value outside 0 to 2, selects dismissSheetAndClose.
     */
    public MapHomeLambda0(D_2 coroutineScope, a function0, G3_2 panelConfig, int i) {
        this.kind = i;
        this.owner = coroutineScope;
        this.callback = function0;
        this.params = panelConfig;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                a function0 = this.callback;
                G3_2 panelConfig = this.params;
                return VoiceDialogWidgetKt.launchPickerAndDismiss(this.owner, function0, panelConfig);
            case 1:
                a function02 = this.callback;
                G3_2 panelConfig2 = this.params;
                return VoiceDialogWidgetKt.hideSheetAndDismiss(this.owner, function02, panelConfig2);
            case 2:
                a function03 = this.callback;
                G3_2 panelConfig3 = this.params;
                return MapScreenKt.dynamicRoomMenuAction(this.owner, function03, panelConfig3);
            default:
                a function04 = this.callback;
                G3_2 panelConfig4 = this.params;
                return HomeScreenKt.dismissSheetAndClose(this.owner, function04, panelConfig4);
        }
    }
}
