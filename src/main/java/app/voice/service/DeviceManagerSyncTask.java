/*
 * Coroutine body that performs one DeviceManager lifecycle step chosen by kind. create copies
 * manager and kind into a fresh instance, invoke runs it once, and invokeSuspend does the work
 * synchronously and returns Unit. The steps share the manager's isResumed flag. Kind 2 sets it and
 * starts transport, kind 1 clears it and tears down, kind 0 only syncs while it is set, and any
 * other kind syncs regardless.
 */
package app.voice.service;

import B7.u0;

import Fd.D_2;

import Id.X_2;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.tools.logwriter.Log;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class DeviceManagerSyncTask extends SuspendLambda implements Function2 {
    /**
     * Values above 2 select the default branches; create stores any of them as 3.
     */
    public final int kind;
    public final DeviceManager manager;

    public DeviceManagerSyncTask(DeviceManager manager, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.manager = manager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored. Kinds other than 0, 1 and 2 are rebuilt as 3, which still
        // reaches the default branches; for example, kind 7 becomes 3.
        switch (this.kind) {
            case 0:
                return new DeviceManagerSyncTask(this.manager, continuation, 0);
            case 1:
                return new DeviceManagerSyncTask(this.manager, continuation, 1);
            case 2:
                return new DeviceManagerSyncTask(this.manager, continuation, 2);
            default:
                return new DeviceManagerSyncTask(this.manager, continuation, 3);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 return invokeSuspend's value, while the others drop it and return Unit.
        // Every branch of invokeSuspend returns Unit, so callers see Unit either way. The cast
        // throws ClassCastException if obj is neither a D_2 nor null.
        switch (this.kind) {
            case 0:
                return ((DeviceManagerSyncTask) create((D_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DeviceManagerSyncTask) create((D_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                DeviceManagerSyncTask task = (DeviceManagerSyncTask) create((D_2) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            default:
                DeviceManagerSyncTask task2 = (DeviceManagerSyncTask) create((D_2) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                task2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                // Returns early while paused, so a timer run that comes after kind 1 does nothing.
                if (!this.manager.isResumed) {
                    return Unit.INSTANCE;
                }
                Log.d(DeviceManager.TAG, "sync connections stability timer: run");
                X_2 mutableFlowRef = this.manager.discoveredDeviceItemsFlow;
                DeviceManager deviceManager = this.manager;
                // Locks on the flow object itself, so this update does not interleave with other
                // blocks synchronized on that same object. syncConnections runs after the lock is
                // released.
                synchronized (mutableFlowRef) {
                    deviceManager.updateDiscoveredDeviceItems();
                }
                this.manager.syncConnections();
                return Unit.INSTANCE;
            case 1:
                Unit unit = Unit.INSTANCE;
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                DeviceManager deviceManager2 = this.manager;
                // The flag makes pause idempotent, since a second call while paused skips every
                // step. Teardown order is pause handler, flag, command thread, sync timer,
                // transport, then the transport manager's connections.
                if (deviceManager2.isResumed) {
                    Log.d(DeviceManager.TAG, "pause");
                    deviceManager2.cancelPauseHandler();
                    deviceManager2.isResumed = false;
                    deviceManager2.interruptCommandThread();
                    deviceManager2.cancelSyncConnectionsTimer();
                    deviceManager2.stopTransport();
                    deviceManager2.transportManager.closeConnections();
                }
                return unit;
            case 2:
                CoroutineSingletons suspended3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                DeviceManager deviceManager3 = this.manager;
                // Mirror of pause: it runs only while paused and sets isResumed first, so a
                // repeated resume is a no-op. Device states are cleared before the command thread
                // and transport start, and syncConnections comes last.
                if (!deviceManager3.isResumed) {
                    Log.d(DeviceManager.TAG, "resume");
                    deviceManager3.isResumed = true;
                    deviceManager3.clearDeviceStates();
                    deviceManager3.prepareCommandThread();
                    deviceManager3.startTransport();
                    deviceManager3.syncConnections();
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons suspended4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                // No isResumed check here, so this refresh also runs while paused. User device
                // items are updated before syncing.
                this.manager.updateUserDeviceItems();
                this.manager.syncConnections();
                return Unit.INSTANCE;
        }
    }
}
