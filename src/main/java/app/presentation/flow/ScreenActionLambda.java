/*
 * Packs a screen action into a no-argument callback. The kind picks the target, and up to four
 * captured values wait in the slots second, third, first and fourth until invoke runs. Five
 * constructors fix a kind and store typed arguments. Three generic ones take a kind plus four
 * Objects and differ only in which slot each argument lands in, with an unused byte or boolean
 * telling them apart. invoke casts the slots back for the chosen target and returns its result,
 * except kind 9, which does its work inline and returns null.
 */
package app.presentation.flow;

import Fd.D_2;

import O3.n_2;
import O3.v_2;

import P3.O_2;

import X3.p;

import Y3.m;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

import app.compose.theme.DateInputState;
import app.compose.theme.PanelConfig;

import com.ixleto.iot.application.debug.menu.DebugMenuViewModel;
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel;
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel;
import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt$DeviceNetworkStateScreen$mqttCallback$1;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt$DeviceNetworkStateScreen$udpStabilityCallback$1;
import com.ixleto.iot.presentation.device.manual.DeviceManualScreenKt;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreenKt;
import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.home.StoryScreenKt;
import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditBodyScreenKt;
import com.ixleto.iot.presentation.profile.edit.EditDialogSettings;
import com.ixleto.iot.presentation.profile.edit.EditProfileScreenKt;
import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.GotUpdateInfo;
import com.gardaria.core.application.map.LocationCommandSender;
import com.gardaria.core.application.map.MapViewModel;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.core.data.db.entity.UserBody;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.UserDeviceItem;
import com.gardaria.core.presentation.map.MapScreenKt;
import com.gardaria.core.ui.MainViewModel;
import com.gardaria.core.widgets.DropDownMenuWidgetKt;

import pager.StoryPagerState;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import screen.ScreenState;

import state.AccessControlState;
import state.ComposeState;

public final class ScreenActionLambda implements td.a {
    /**
     * Kinds 1 to 17 each have their own case. Kind 0 reaches the debug-menu call after the switch.
     * Any other value, such as 18 or -1, takes the default edit-profile branch.
     */
    public final int kind;
    /**
     * Slot names say nothing about argument order: each constructor places its arguments
     * differently, and invoke reads them back in a per-kind order.
     */
    public final Object second;
    public final Object third;
    public final Object first;
    public final Object fourth;

    /**
     * Kind 2: case 2 reads second, fourth, third, first, so the three states reach
     * staticRoomMenuDialog in the order given here.
     */
    public ScreenActionLambda(td.g_2 function3, AccessControlState accessControlState, AccessControlState accessControlState2, AccessControlState accessControlState3) {
        this.kind = 2;
        this.second = function3;
        this.fourth = accessControlState;
        this.third = accessControlState2;
        this.first = accessControlState3;
    }

    /**
     * Byte-tagged variant: arguments fill second, third, fourth and first in turn. The byte only
     * tells this overload apart and is never read.
     */
    public ScreenActionLambda(Object object, Object object2, Object object3, Object object4, int n, byte b) {
        this.kind = n;
        this.second = object;
        this.third = object2;
        this.fourth = object3;
        this.first = object4;
    }

    /**
     * Boolean-tagged variant: arguments fill second, first, third and fourth, so the second
     * argument ends up in slot first. The flag is never read.
     */
    public ScreenActionLambda(Object object, Object object2, Object object3, Object object4, int n, boolean bl) {
        this.kind = n;
        this.second = object;
        this.first = object2;
        this.third = object3;
        this.fourth = object4;
    }

    /**
     * Kind 12: stored so that case 12 hands the arguments to ScheduleEditorScreenKt in this
     * signature's order.
     */
    public ScreenActionLambda(ScheduleEditorViewModel second, D_2 first, Context context, ScreenState screenState) {
        this.kind = 12;
        this.second = second;
        this.first = first;
        this.fourth = context;
        this.third = screenState;
    }

    /**
     * Plain variant: arguments fill second, third, first and fourth. Case 14 reads second, first,
     * third, fourth, so a kind-14 instance built here takes Device, ScreenState,
     * UserDeviceManager, MainViewModel.
     */
    public ScreenActionLambda(Object object, Object object2, Object object3, Object object4, int n) {
        this.kind = n;
        this.second = object;
        this.third = object2;
        this.first = object3;
        this.fourth = object4;
    }

    /**
     * Kind 3: scope and view model swap between the parameter list and the slots. Case 3 reads
     * them back so that launchProfileSync gets the scope, the view model, then both states in
     * parameter order.
     */
    public ScreenActionLambda(D_2 coroutineScope, MainViewModel second, AccessControlState accessControlState, AccessControlState accessControlState2) {
        this.kind = 3;
        this.second = second;
        this.first = coroutineScope;
        this.fourth = accessControlState;
        this.third = accessControlState2;
    }

    /**
     * Kind 17: case 17 reads fourth, second, third, first, which restores this signature's order.
     */
    public ScreenActionLambda(AccessControlState accessControlState, Context context, AccessControlState accessControlState2, UserBody userBody) {
        this.kind = 17;
        this.fourth = accessControlState;
        this.second = context;
        this.third = accessControlState2;
        this.first = userBody;
    }

    /**
     * Kind 16: slots match parameter order one to one.
     */
    public ScreenActionLambda(D_2 coroutineScope, AuthViewModel authViewModel, ScreenState screenState, AccessControlState accessControlState) {
        this.kind = 16;
        this.first = coroutineScope;
        this.second = authViewModel;
        this.third = screenState;
        this.fourth = accessControlState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Any kind with no case, for example 18 or -1, lands here and treats its slots as
                // edit-profile arguments.
                return EditProfileScreenKt.onEditProfileAction((DateInputState)this.second, (td.a)this.third, (SimpleDateFormat)this.first, (EditDialogSettings)this.fourth);
            }
            case 17: {
                return EditBodyScreenKt.onEditBodyAction((AccessControlState)this.fourth, (Context)this.second, (AccessControlState)this.third, (UserBody)this.first);
            }
            case 16: {
                return LauncherScreenKt.onLauncherAction((D_2)this.first, (AuthViewModel)this.second, (ScreenState)this.third, (AccessControlState)this.fourth);
            }
            case 15: {
                return StoryScreenKt.onStoryAction((StoryPagerState)this.second, (List)this.third, (td.a)this.fourth, (D_2)this.first);
            }
            case 14: {
                return DemoSlidesScreenKt.onDemoSlidesAction((Device)this.second, (UserDeviceManager)this.first, (ScreenState)this.third, (MainViewModel)this.fourth);
            }
            case 13: {
                return SchedulesScreenKt.onSchedulesAction((Device)this.second, (ScreenState)this.third, (Context)this.first, (ComposeState)this.fourth);
            }
            case 12: {
                return ScheduleEditorScreenKt.onScheduleEditorAction((ScheduleEditorViewModel)this.second, (D_2)this.first, (Context)this.fourth, (ScreenState)this.third);
            }
            case 11: {
                return LocationCommandSender.launchLocationCommands((Map)this.second, (MapViewModel)this.third, (UserDeviceItem)this.first, (Long)this.fourth);
            }
            case 10: {
                return DropDownMenuWidgetKt.onDropDownItemSelected((td.d_2)this.second, this.third, (AccessControlState)this.fourth, (AccessControlState)this.first);
            }
            case 9: {
                // Moves the running work into a foreground service and posts its notification.
                m updater = (m)this.second;
                UUID id = (UUID)this.third;
                n_2 foregroundInfo = (n_2)this.first;
                Context context = (Context)this.fourth;
                String workSpecId = id.toString();
                p workSpec = updater.c.n(workSpecId);
                // A null lookup result, or one whose b reports finished, throws
                // IllegalStateException before anything is moved or sent.
                if (workSpec == null || workSpec.b.isFinished()) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                P3.n_2 processor = updater.b;
                // Holding processor.k makes the removal from g, the insert into f and the service
                // start one step for other code locking the same object.
                synchronized (processor.k) {
                    v_2.d().e(P3.n_2.l, "Moving WorkSpec (" + workSpecId + ") to the foreground");
                    O_2 wrapper = (O_2)processor.g.remove(workSpecId);
                    // With no entry for this id in g, nothing is moved and no foreground start
                    // happens, but the notify intent below is still sent.
                    if (wrapper != null) {
                        // This object is created only while a_2 is null and is acquired then;
                        // later moves reuse it.
                        if (processor.a_2 == null) {
                            (processor.a_2 = Y3.j_2.a(processor.b, "ProcessorForegroundLck")).acquire();
                        }
                        processor.f.put(workSpecId, wrapper);
                        Intent intent = W3.a.c(processor.b, com.bumptech.glide.d_2.w(wrapper.a_2), foregroundInfo);
                        Y1.a.startForegroundService(processor.b, intent);
                    }
                }
                // Derived from the looked-up workSpec; its a and b fields become the id and
                // generation extras.
                X3.j_2 generationalId = com.bumptech.glide.d_2.w(workSpec);
                String tag = W3.a.k;
                // Targets SystemForegroundService with ACTION_NOTIFY, carrying the notification
                // id, service type and notification from foregroundInfo's a, b and c.
                Intent intent = new Intent(context, SystemForegroundService.class);
                intent.setAction("ACTION_NOTIFY");
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a);
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b);
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c);
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.a);
                intent.putExtra("KEY_GENERATION", generationalId.b);
                // Sent with plain startService, and this kind's invoke returns null.
                context.startService(intent);
                return null;
            }
            case 8: {
                return ShortcutsPanelWidgetKt.onShortcutHomeActionClick((HomeViewModel)this.second, (UserDeviceItem)this.third, (DeviceLayoutItem)this.first, (ComposeState)this.fourth);
            }
            case 7: {
                return DeviceManualScreenKt.onUpdateConfirmed((DeviceViewModel)this.second, (td.j_2)this.third, (GotUpdateInfo)this.first, (ComposeState)this.fourth);
            }
            case 6: {
                return AppTextFieldKt.selectDropDownItem((td.d_2)this.second, (String)this.third, (AccessControlState)this.fourth, (AccessControlState)this.first);
            }
            case 5: {
                return DeviceNetworkStateScreenKt.registerDeviceCallbacks((DeviceNetworkStateViewModel)this.second, (DeviceNetworkStateScreenKt$DeviceNetworkStateScreen$mqttCallback$1)this.third, (DeviceNetworkStateScreenKt$DeviceNetworkStateScreen$udpStabilityCallback$1)this.first, (DeviceViewModel)this.fourth);
            }
            case 4: {
                return DeviceNetworkStateScreenKt.navigateToConfigurator((Device)this.second, (DeviceViewModel)this.first, (ScreenState)this.third, (AccessControlState)this.fourth);
            }
            case 3: {
                return AppVoiceSettingsScreenKt.launchProfileSync((D_2)this.first, (MainViewModel)this.second, (AccessControlState)this.fourth, (AccessControlState)this.third);
            }
            case 2: {
                return MapScreenKt.staticRoomMenuDialog((td.g_2)this.second, (AccessControlState)this.fourth, (AccessControlState)this.third, (AccessControlState)this.first);
            }
            case 1: {
                return VoiceDialogWidgetKt.stopRecordingAndClose((VoiceDialogViewModel)this.second, (D_2)this.first, (PanelConfig)this.third, (AccessControlState)this.fourth);
            }
            case 0:
        }
        // Only kind 0 reaches this call, by breaking out of its empty case; every listed case and
        // the default return earlier.
        return DebugMenuScreenKt.onDebugMenuAction((DebugMenuViewModel)this.second, (ScreenState)this.third, (D_2)this.first, (AccessControlState)this.fourth);
    }
}
