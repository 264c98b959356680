/*
 * Acts as a no-argument supplier whose index, fixed at construction, selects the value invoke
 * produces. Most cases pass the call to a static factory or accessor in another class and return
 * its result unchanged. A few cases return a constant, build a new object, return null or throw.
 * Indexes above 28 or below 0 all reach the default case, so an out-of-range index yields the chat
 * attachments serializer instead of failing.
 */
package app.ui.factories;

import androidx.room.TriggerBasedInvalidationTracker;

import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.widgets.dialogs.AnimatedCheckmarkDialogKt;
import com.gardaria.core.api.analytics.SyncleoAnalytics;
import com.gardaria.core.data.model.Attachment;
import com.gardaria.core.data.model.Category;
import com.gardaria.core.data.model.ChatMessageResponse;
import com.gardaria.core.data.model.ChatMessageSurrogate;
import com.gardaria.core.presentation.widgets.DragAndDropKt;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;
import com.gardaria.core.widgets.TextWidgetsKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;
import com.gardaria.sdk.services.gms.AppFirebaseMessagingService;
import com.gardaria.tools.logwriter.LogWriter;
import com.gardaria.transport.demo.DemoVendor;
import com.gardaria.transport.udp.base.UdpVendor;

import base.Unit;

import okhttp3.OkHttpClient;

import runtime.LocalProvider;

import lifecycle.LocalOwners;

import functions.Function0;

public final class ServiceProvider implements Function0 {
    /**
     * Read on each call to invoke, and the switch maps 0 through 28 to separate branches.
     */
    public final int index;

    public ServiceProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return AnimatedCheckmarkDialogKt.returnUnit();
            case 1:
                return DragAndDropKt.createLocalDragTargetInfo();
            case 2:
                return DeviceLangScreenKt.noOpAction();
            case 3:
                // Returns the shared Unit instance directly, without calling anything.
                return Unit.INSTANCE;
            case 4:
                return SyncleoAnalytics.getSharedScope();
            case 5:
                // Indexes 5 to 9 each call a different static accessor on
                // TriggerBasedInvalidationTracker, in the order e, b, a, f, d.
                return TriggerBasedInvalidationTracker.e();
            case 6:
                return TriggerBasedInvalidationTracker.b();
            case 7:
                return TriggerBasedInvalidationTracker.a();
            case 8:
                return TriggerBasedInvalidationTracker.f();
            case 9:
                return TriggerBasedInvalidationTracker.d();
            case 10:
                return DropDownMenuWidgetKt.emptyAction();
            case 11:
                return DropDownMenuWidgetKt.doNothing();
            case 12:
                return TextWidgetsKt.spaceRegex();
            case 13:
                return DemoVendor.validTypesSerializer();
            case 14:
                return UdpVendor.shortSetSerializer();
            case 15:
                return CardListItemsKt.emptyAction();
            case 16:
                // Each call builds a separate client, so repeated invocations never return the
                // same instance.
                return new OkHttpClient();

            case 17:
                // This index never returns a value, because invoking it always throws with a
                // message about the missing lifecycle owner local.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 18:
                // Callers get null for this index, as they do for index 22.
                return null;
            case 19:
                return AppFirebaseMessagingService.createDefault();
            case 20:
                return DeviceSettingsScreenKt.noOp();
            case 21:
                return LogWriter.getLogsLifeTimeMillis();
            case 22:
                {
                    // reading the field makes sure its holder class is initialized
                    LocalProvider provider = LocalOwners.provider;
                    // The value read is discarded, so this case returns null whatever the field
                    // holds.
                    return null;
                }
            case 23:
                return DeviceNotificationsScreenKt.emptyAction();
            case 24:
                return Attachment.createFwDevicesSerializer();
            case 25:
                return Category.nameSerializer();
            case 26:
                return Category.imageSerializer();
            case 27:
                return ChatMessageResponse.attachmentsSerializer();
            case 28:
                return ChatMessageSurrogate.sourceSerializer();
            // Index 29 and every out-of-range index end here.
            default:
                return ChatMessageSurrogate.attachmentsSerializer();
        }
    }
}
