/*
 * Bundles the arguments for one of three lazy-list builders into a single Function1 that takes a
 * LazyListScope. Each of the three constructors fixes kind at 0, 1 or 2 and fills every field,
 * storing values of different types in the shared Object-typed fields. invoke switches on kind,
 * casts each field back to the type that constructor stored, and appends the scope as the last
 * argument. Kind 0 builds the voice settings list, kind 1 the device about list and kind 2 the
 * home portrait column. The builder's return value is returned unchanged.
 */
package app.tasks;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.lifecycle.B_2;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.application.home.StoryViewModel;
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.ixleto.iot.presentation.home.HomeContentSize;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.VoiceChannel;
import com.gardaria.core.ui.MainViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import o3.H_2;

import td.k_2;

import app.compose.theme.G3_2;

import z0.Q0_2;
import z0.c0_2;

public final class HomeScreenLambda implements Function1 {

    /**
     * Holds a List for kinds 0 and 2 and a UserDevice for kind 1. Fields are reused across kinds,
     * so a field's name does not describe its value for every kind.
     */
    public final Object profiles;
    public final Object device;
    public final Object context;
    public final Object onAction;
    public final Object user;
    public final Object viewModel;
    public final Object navState;
    public final Object third;
    public final Object sixth;
    public final Q0_2 fifth;
    /**
     * Chooses the builder in invoke. Constructors set only 0, 1 or 2, and the field is final, so
     * an instance always calls the same builder.
     */
    public final int kind;
    public final c0_2 first;
    public final c0_2 second;
    public final Q0_2 fourth;
    public final Object rerenderState;

    @Override
    public final Object invoke(Object listScope) {
        // Each case casts fields to the types its own constructor stored. Calling a case whose
        // field layout came from another constructor would fail with ClassCastException, so kind
        // and field layout must change together.
        switch (this.kind) {
            case 0:
                return AppVoiceSettingsScreenKt.populateLazyColumn((List) this.profiles, (Context) this.context, (CoroutineScope) this.third, (AppDataStore) this.device, this.fourth, this.fifth, this.first, (Q0_2) this.sixth, (Function0) this.onAction, this.second, (Q0_2) this.viewModel, (VoiceChannel) this.user, (MainViewModel) this.rerenderState, (Q0_2) this.navState, (LazyListScope) listScope);
            case 1:
                return DeviceAboutScreenKt.buildDeviceAboutList((UserDevice) this.profiles, this.first, this.second, (c0_2) this.third, (Device) this.device, this.fourth, (DeviceViewModel) this.viewModel, (Context) this.context, (B_2) this.navState, (k_2) this.onAction, (E.m) this.user, this.fifth, (Q0_2) this.sixth, (c0_2) this.rerenderState, (LazyListScope) listScope);
            default:
                return HomeScreenKt.buildPortraitColumn(this.first, (List) this.profiles, (MainViewModel) this.rerenderState, (StoryViewModel) this.context, (H_2) this.device, (DeviceManager) this.sixth, (HomeViewModel) this.viewModel, this.fourth, this.second, (CoroutineScope) this.third, (G3_2) this.navState, (HomeContentSize.HomeContentCurrentSizes) this.onAction, (UserViewModel) this.user, this.fifth, (LazyListScope) listScope);
        }
    }

    /**
     * Kind 0: device holds the AppDataStore, third the CoroutineScope, user the VoiceChannel,
     * rerenderState the MainViewModel and onAction the Function0.
     */
    public HomeScreenLambda(List profiles, Context context, CoroutineScope third, AppDataStore device, Q0_2 fourth, Q0_2 fifth, c0_2 first, Q0_2 sixth, Function0 onAction, c0_2 second, Q0_2 viewModel, VoiceChannel user, MainViewModel rerenderState, Q0_2 navState) {
        this.kind = 0;
        this.profiles = profiles;
        this.context = context;
        this.third = third;
        this.device = device;
        this.fourth = fourth;
        this.fifth = fifth;
        this.first = first;
        this.sixth = sixth;
        this.onAction = onAction;
        this.second = second;
        this.viewModel = viewModel;
        this.user = user;
        this.rerenderState = rerenderState;
        this.navState = navState;
    }

    /**
     * Kind 1: profiles holds the UserDevice, third and rerenderState hold c0_2 values, and
     * navState and onAction hold the B_2 and k_2 values.
     */
    public HomeScreenLambda(UserDevice profiles, c0_2 first, c0_2 second, c0_2 third, Device device, Q0_2 fourth, DeviceViewModel viewModel, Context context, B_2 navState, k_2 onAction, E.m user, Q0_2 fifth, Q0_2 sixth, c0_2 rerenderState) {
        this.kind = 1;
        this.profiles = profiles;
        this.first = first;
        this.second = second;
        this.third = third;
        this.device = device;
        this.fourth = fourth;
        this.viewModel = viewModel;
        this.context = context;
        this.navState = navState;
        this.onAction = onAction;
        this.user = user;
        this.fifth = fifth;
        this.sixth = sixth;
        this.rerenderState = rerenderState;
    }

    /**
     * Kind 2: context holds the StoryViewModel, sixth the DeviceManager, navState a G3_2 and
     * onAction the current home content sizes.
     */
    public HomeScreenLambda(c0_2 first, List profiles, MainViewModel rerenderState, StoryViewModel context, H_2 device, DeviceManager sixth, HomeViewModel viewModel, Q0_2 fourth, c0_2 second, CoroutineScope third, G3_2 navState, HomeContentSize.HomeContentCurrentSizes onAction, UserViewModel user, Q0_2 fifth) {
        this.kind = 2;
        this.first = first;
        this.profiles = profiles;
        this.rerenderState = rerenderState;
        this.context = context;
        this.device = device;
        this.sixth = sixth;
        this.viewModel = viewModel;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.navState = navState;
        this.onAction = onAction;
        this.user = user;
        this.fifth = fifth;
    }
}
