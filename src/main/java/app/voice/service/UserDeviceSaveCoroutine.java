/*
 * Coroutine body that persists one UserDevice through a UserDeviceManager, with kind choosing the
 * operation. Kinds 0, 1 and 3 insert the device through the manager's appDatabase userDeviceDao.
 * Kind 2 deletes by the device's MAC, and kind 4 or higher calls saveDevice. invoke builds a fresh
 * instance with the same manager, device and kind and runs invokeSuspend once, which returns Unit
 * without suspending. The instance invoke is called on serves only as a template.
 */
package app.voice.service;

import Fd.D_2;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.db.entity.UserDevice;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import B7.u0;

public final class UserDeviceSaveCoroutine extends SuspendLambda implements Function2 {
    public final int kind;
    public final UserDeviceManager manager;
    /**
     * Passed by reference to every copy, so all instances made from this one act on the same
     * UserDevice object.
     */
    public final UserDevice device;

    public UserDeviceSaveCoroutine(UserDeviceManager manager, UserDevice device, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.manager = manager;
        this.device = device;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored. Kinds above 4 are stored as 5, which still reaches the
        // saveDevice branch; for example, 9 becomes 5.
        switch (this.kind) {
            case 0:
                return new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 0);
            case 1:
                return new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 1);
            case 2:
                return new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 2);
            case 3:
                return new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 3);
            case 4:
                return new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 4);
            default:
                return new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 5);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        // Kinds 0 to 3 construct the copy directly and never look at obj. Kinds 4 and up go
        // through create, where obj is cast to D_2 and any other non-null type throws
        // ClassCastException. Every branch returns Unit without checking invokeSuspend's result.
        switch (this.kind) {
            case 0:
                UserDeviceSaveCoroutine UserDeviceSaveCoroutine = new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 0);
                Unit unit = Unit.INSTANCE;
                UserDeviceSaveCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                UserDeviceSaveCoroutine UserDeviceSaveCoroutine2 = new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 1);
                Unit unit2 = Unit.INSTANCE;
                UserDeviceSaveCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                UserDeviceSaveCoroutine UserDeviceSaveCoroutine3 = new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 2);
                Unit unit3 = Unit.INSTANCE;
                UserDeviceSaveCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 3:
                UserDeviceSaveCoroutine UserDeviceSaveCoroutine4 = new UserDeviceSaveCoroutine(this.manager, this.device, continuation, 3);
                Unit unit4 = Unit.INSTANCE;
                UserDeviceSaveCoroutine4.invokeSuspend(unit4);
                return unit4;
            case 4:
                UserDeviceSaveCoroutine UserDeviceSaveCoroutine5 = (UserDeviceSaveCoroutine) create((D_2) obj, continuation);
                Unit unit5 = Unit.INSTANCE;
                UserDeviceSaveCoroutine5.invokeSuspend(unit5);
                return unit5;
            default:
                UserDeviceSaveCoroutine UserDeviceSaveCoroutine6 = (UserDeviceSaveCoroutine) create((D_2) obj, continuation);
                Unit unit6 = Unit.INSTANCE;
                UserDeviceSaveCoroutine6.invokeSuspend(unit6);
                return unit6;
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                // Kinds 0, 1 and 3 all run this same insert of the whole device.
                this.manager.appDatabase.userDeviceDao().insert(this.device);
                Unit unit7 = Unit.INSTANCE;
                return unit7;
            case 1:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                this.manager.appDatabase.userDeviceDao().insert(this.device);
                Unit unit9 = Unit.INSTANCE;
                return unit9;
            case 2:
                CoroutineSingletons suspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                // The MAC is read from the device when this runs, so a null device throws
                // NullPointerException before the dao is called.
                this.manager.appDatabase.userDeviceDao().deleteByMac(this.device.getMac());
                Unit unit11 = Unit.INSTANCE;
                return unit11;
            case 3:
                CoroutineSingletons suspended4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                this.manager.appDatabase.userDeviceDao().insert(this.device);
                Unit unit12 = Unit.INSTANCE;
                return unit12;
            case 4:
                CoroutineSingletons suspended5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                // Kinds 4 and above delegate to saveDevice instead of calling the dao directly.
                this.manager.saveDevice(this.device);
                Unit unit13 = Unit.INSTANCE;
                return unit13;
            default:
                CoroutineSingletons suspended6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                this.manager.saveDevice(this.device);
                Unit unit14 = Unit.INSTANCE;
                return unit14;
        }
    }
}
