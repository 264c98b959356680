/*
 * Adapts several list-filling functions into one single-argument lambda over a LazyListScope. The
 * item list and click callback are captured at construction, and each call forwards them with the
 * scope to the function that kind selects.
 */
package app.chat.background;

import androidx.compose.foundation.lazy.LazyListScope;

import com.ixleto.iot.presentation.appwidget.config.AWSelectDeviceKt;
import com.ixleto.iot.presentation.debug.tortaro.TortaRoDevicesScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Lazy list content builder; kind selects the screen whose items are emitted.
public final class ListScreenLambda implements Function1 {

    public final int kind;
    public final List items;
    public final Function1 onClick;

    public ListScreenLambda(List items, Function1 onClick, int kind) {
        this.kind = kind;
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object scope) {
        // Kinds 0 through 3 select chat messages, tortaRoDeviceItems, add-device rows and the home
        // story row. Any other value, such as 4 or -1, falls through to the widget
        // device-selection list.
        switch (this.kind) {
            case 0: {
                // The casts run on every call, so an items value that is not a List throws
                // ClassCastException here, not in the constructor.
                return ChatScreenKt.chatMessageItems((List)this.items, (Function1)this.onClick, (LazyListScope)scope);
            }
            case 1: {
                return TortaRoDevicesScreenKt.tortaRoDeviceItems((List)this.items, (Function1)this.onClick, (LazyListScope)scope);
            }
            case 2: {
                return AddDeviceScreenKt.deviceRowContent((List)this.items, (Function1)this.onClick, (LazyListScope)scope);
            }
            case 3: {
                return HomeWidgetsKt.populateStoryRow((List)this.items, (Function1)this.onClick, (LazyListScope)scope);
            }
        }
        return AWSelectDeviceKt.populateDevicesList((List)this.items, (Function1)this.onClick, (LazyListScope)scope);
    }
}
