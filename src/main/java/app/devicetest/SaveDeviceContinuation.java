/*
 * Saves one UserDevice through deviceManager's user device manager as a two-argument suspend
 * lambda. invoke makes a fresh copy with create, runs that copy's invokeSuspend straight away and
 * returns H_2.a; invokeSuspend passes the resumed value to u0.f0 and then calls saveDevice. All
 * three caseId branches in each method do the same work, so caseId only decides which branch runs
 * and is carried into every copy.
 */
package app.devicetest;

import B7.u0;

import Fd.D_2;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.db.entity.UserDevice;

import ed.H_2;

import kd.i_2;

import td.f_2;

public final class SaveDeviceContinuation extends i_2 implements f_2 {
    public final int caseId;
    public final DeviceManager deviceManager;
    public final UserDevice device;

    public SaveDeviceContinuation(DeviceManager deviceManager, UserDevice device, id.c_2 continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.deviceManager = deviceManager;
        this.device = device;
    }

    @Override
    public final id.c_2 create(Object obj, id.c_2 continuation) {
        // Ids 0 and 1 copy as themselves and any other value, e.g. 7, copies as 2; obj is ignored
        // and the copy gets the same deviceManager and device.
        switch (caseId) {
            case 0:
                return new SaveDeviceContinuation(deviceManager, device, continuation, 0);
            case 1:
                return new SaveDeviceContinuation(deviceManager, device, continuation, 1);
            default:
                return new SaveDeviceContinuation(deviceManager, device, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (caseId) {
            case 0:
                // obj is cast to D_2 before create; an exception thrown by saveDevice leaves
                // invoke rather than being returned.
                SaveDeviceContinuation saveDeviceContinuation = (SaveDeviceContinuation) create((D_2) obj, (id.c_2) obj1);
                H_2 unit = H_2.a;
                saveDeviceContinuation.invokeSuspend(unit);
                return unit;
            case 1:
                SaveDeviceContinuation saveDeviceContinuation2 = (SaveDeviceContinuation) create((D_2) obj, (id.c_2) obj1);
                H_2 unit2 = H_2.a;
                saveDeviceContinuation2.invokeSuspend(unit2);
                return unit2;
            default:
                SaveDeviceContinuation saveDeviceContinuation3 = (SaveDeviceContinuation) create((D_2) obj, (id.c_2) obj1);
                H_2 unit3 = H_2.a;
                saveDeviceContinuation3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (caseId) {
            case 0:
                jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
                // saveDevice is reached only if u0.f0 returns normally.
                u0.f0(obj);
                deviceManager.getUserDeviceManager().saveDevice(device);
                return H_2.a;
            case 1:
                jd.a coroutineSingletons2 = jd.a.COROUTINE_SUSPENDED;
                u0.f0(obj);
                deviceManager.getUserDeviceManager().saveDevice(device);
                return H_2.a;
            default:
                jd.a coroutineSingletons3 = jd.a.COROUTINE_SUSPENDED;
                u0.f0(obj);
                deviceManager.getUserDeviceManager().saveDevice(device);
                return H_2.a;
        }
    }
}
