/*
 * Suspend body that writes a captured device list, either through the manager's saveDevices or
 * straight into the user device DAO, depending on kind. invoke builds a fresh instance bound to
 * the supplied continuation and runs invokeSuspend on it with H_2.a. The instance that receives
 * invoke therefore only supplies the captured manager, list and kind.
 */
package app.compose.lambdas;

import B7.u0;

import com.gardaria.core.api.UserDeviceManager;

import ed.H_2;

import java.util.ArrayList;

/**
 * Suspend lambda that stores user devices: kinds 0 and 1 save them through the manager, the other kinds
 * insert them into the database.
 */
public final class SaveDevicesContinuation extends kd.i_2 implements td.f_2 {
    public final int kind;
    public final UserDeviceManager manager;
    public final ArrayList devices;

    public SaveDevicesContinuation(UserDeviceManager manager, ArrayList devices, id.c_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.manager = manager;
        this.devices = devices;
    }

    /**
     * Copies the captured manager and list into a new instance and does not keep the scope
     * argument. Kinds 0, 1 and 2 are preserved, while any other value becomes 3. For example, kind
     * 7 yields a kind-3 copy, which still takes the database path.
     */
    @Override
    public final id.c_2 create(Object scope, id.c_2 completion) {
        UserDeviceManager manager = this.manager;
        ArrayList devices = this.devices;
        switch (kind) {
            case 0:
                return new SaveDevicesContinuation(manager, devices, completion, 0);
            case 1:
                return new SaveDevicesContinuation(manager, devices, completion, 1);
            case 2:
                return new SaveDevicesContinuation(manager, devices, completion, 2);
            default:
                return new SaveDevicesContinuation(manager, devices, completion, 3);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        Fd.D_2 coroutineScope = (Fd.D_2) scope;
        id.c_2 continuation = (id.c_2) completion;
        switch (kind) {
            case 0:
            case 1:
                // Kinds 0 and 1 reach a fresh instance through create. The remaining cases
                // construct it directly with the same captured values, which gives the same
                // result.
                return ((SaveDevicesContinuation) create(coroutineScope, continuation)).invokeSuspend(H_2.a);
            case 2:
                return new SaveDevicesContinuation(manager, devices, continuation, 2).invokeSuspend(H_2.a);
            default:
                return new SaveDevicesContinuation(manager, devices, continuation, 3).invokeSuspend(H_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        jd.a $COROUTINE_SUSPENDED = jd.a.COROUTINE_SUSPENDED;
        UserDeviceManager manager = this.manager;
        ArrayList devices = this.devices;
        // The incoming result goes to u0.f0 before any write, so the write happens only if that
        // call returns normally.
        u0.f0(result);
        switch (kind) {
            case 0:
            case 1:
                manager.saveDevices(devices);
                break;
            default:
                manager.appDatabase.userDeviceDao().insertAll(devices);
                break;
        }
        return H_2.a;
    }
}
