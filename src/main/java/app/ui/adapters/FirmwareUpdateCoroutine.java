/*
 * Packs three unrelated coroutine bodies into one SuspendLambda, chosen by kind, with the generic
 * fields reused as per-kind slots. Kind 0 hands a ScreenStateCoroutine, built from its view model,
 * context and two states, to Fd.H_2.A on its stored scope and returns at once. Kind 1 passes one
 * DataLoadCoroutine per device to Fd.H_2.f and returns the list of what those calls return. Kind 2
 * starts a firmware update through the view model, choosing the URL updater or the remote load
 * from the flag and the firmware size. Each call goes through create, which copies the captured
 * values into a fresh instance, and then runs invokeSuspend on that copy.
 */
package app.ui.adapters;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import B7.u0;

import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.data.model.Device;
import com.gardaria.transport.core.models.ObservableDevice;
import com.gardaria.transport.firmware.core.FirmwareInfo;
import com.gardaria.transport.firmware.core.FirmwareViewModel;

import app.chat.background.DataLoadCoroutine;

import java.util.ArrayList;

import ed.Unit;

import Fd.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import z0.c0_2;

import td.Function2;

public final class FirmwareUpdateCoroutine extends SuspendLambda implements Function2 {
    // 0: launches the Wi-Fi state restore, 1: loads all devices, 2: starts the firmware update.
    public final int kind;
    /**
     * Kinds 0 and 1 store a Context here; kind 2 stores the ObservableDevice.
     */
    public final Object context;
    /**
     * Kind 0 passes it to ScreenStateCoroutine, kind 1 to every DataLoadCoroutine, and kind 2
     * needs it true to take the URL updater path.
     */
    public final boolean flag;
    /**
     * Kind 0 stores a ConfiguratorViewModel, kind 1 the Iterable of devices, kind 2 a
     * FirmwareViewModel.
     */
    public final Object model;
    /**
     * Kind 0 stores a c0_2 state, kind 1 the CoroutineContext given to every child, kind 2 the
     * Byte passed to both update calls.
     */
    public final Object helper;
    /**
     * Kind 0 stores the SSID c0_2 state, kind 1 a String, kind 2 the Function2 callback used only
     * by loadFromRemote.
     */
    public final Object ssid;
    // For kind 1 this holds the coroutine scope passed to create.
    public Object receiver;

    /**
     * Constructor for kinds 0 and 2; the receiver is fixed here, a CoroutineScope for kind 0 and a
     * FirmwareInfo for kind 2.
     */
    public FirmwareUpdateCoroutine(Object receiver, boolean flag, ViewModel model, Object context, Object helper,
                                   Object ssid, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.receiver = receiver;
        this.flag = flag;
        this.model = model;
        this.context = context;
        this.helper = helper;
        this.ssid = ssid;
    }

    /**
     * Constructor for kind 1; receiver stays null until create sets it, so the body must run on
     * the copy create returns, not on this instance.
     */
    public FirmwareUpdateCoroutine(Context context, String ssid, CoroutineContext coroutineContext,
                                   Iterable devices, boolean flag, Continuation completion) {
        super(2, completion);
        this.kind = 1;
        this.model = devices;
        this.helper = coroutineContext;
        this.flag = flag;
        this.context = context;
        this.ssid = ssid;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        switch (kind) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                ConfiguratorViewModel model = (ConfiguratorViewModel) this.model;
                Context context = (Context) this.context;
                c0_2 helper = (c0_2) this.helper;
                c0_2 ssidState = (c0_2) this.ssid;
                return new FirmwareUpdateCoroutine(coroutineScope, flag, model, context, helper, ssidState, completion, 0);
            }
            case 1: {
                Iterable devices = (Iterable) this.model;
                CoroutineContext coroutineContext = (CoroutineContext) this.helper;
                FirmwareUpdateCoroutine copy = new FirmwareUpdateCoroutine((Context) this.context, (String) this.ssid,
                        coroutineContext, devices, flag, completion);
                copy.receiver = scope;
                return copy;
            }
            default: {
                FirmwareInfo info = (FirmwareInfo) receiver;
                FirmwareViewModel model = (FirmwareViewModel) this.model;
                ObservableDevice device = (ObservableDevice) this.context;
                Byte byteValue = (Byte) this.helper;
                Function2 callback = (Function2) this.ssid;
                return new FirmwareUpdateCoroutine(info, flag, model, device, byteValue, callback, completion, 2);
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        CoroutineScope scopeValue = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0: {
                FirmwareUpdateCoroutine coroutine = (FirmwareUpdateCoroutine) create(scopeValue, continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1:
                return ((FirmwareUpdateCoroutine) create(scopeValue, continuation)).invokeSuspend(Unit.INSTANCE);
            default: {
                FirmwareUpdateCoroutine coroutine = (FirmwareUpdateCoroutine) create(scopeValue, continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object ssidValue = this.ssid;
        Object modelValue = this.model;
        Object contextValue = this.context;
        Object helperValue = this.helper;
        boolean flag = this.flag;
        switch (kind) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(result);
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                Md.f_2 dispatchContext = Fd.T_2.a;
                Md.e_2 ioDispatcher = Md.e_2.c;
                ConfiguratorViewModel model = (ConfiguratorViewModel) modelValue;
                Context context = (Context) contextValue;
                c0_2 helperState = (c0_2) helperValue;
                c0_2 ssidState = (c0_2) ssidValue;
                // Kind 0 does no work itself; it only hands off the state restore and returns Unit
                // without waiting for it.
                Fd.H_2.A(coroutineScope, ioDispatcher, null,
                        new ScreenStateCoroutine(flag, model, context, helperState, ssidState, null), 2);
                return unit;
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(result);
                Iterable devices = (Iterable) modelValue;
                CoroutineContext coroutineContext = (CoroutineContext) helperValue;
                Context context = (Context) contextValue;
                String ssidText = (String) ssidValue;
                // Only the initial list capacity comes from this value; the list's contents come
                // from the loop below.
                int size = fd.p.p0(devices, 10);
                ArrayList list = new ArrayList(size);
                // Children are started in iteration order, one per element; an empty iterable
                // gives an empty list, and an element that is not a Device throws
                // ClassCastException at that step.
                for (Device device : (Iterable<Device>) devices) {
                    boolean itemFlag = this.flag;
                    list.add(Fd.H_2.f(coroutineScope, coroutineContext,
                            new DataLoadCoroutine(itemFlag, context, device, ssidText, null), 2));
                }
                // The list is returned without awaiting its elements, so the caller decides
                // whether to wait for them.
                return list;
            }
            default: {
                Byte byteValue = (Byte) helperValue;
                ObservableDevice device = (ObservableDevice) contextValue;
                FirmwareViewModel model = (FirmwareViewModel) modelValue;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(result);
                FirmwareInfo info = (FirmwareInfo) receiver;
                Integer size = info.getSize();
                int intValue;
                if (size != null) {
                    // A null size counts as 0, which rules out the URL updater path.
                    intValue = size;
                } else {
                    intValue = 0;
                }
                // Example: flag true and size 2048 calls initUrlUpdater with 2048; flag true with
                // a null or 0 size, or flag false, calls loadFromRemote with the callback from
                // ssid instead.
                if (flag && intValue > 0) {
                    model.initUrlUpdater(device, byteValue, info.getPath(), intValue);
                } else {
                    model.loadFromRemote(device, byteValue, info.getPath(), (Function2) ssidValue);
                }
                return unit;
            }
        }
    }
}
