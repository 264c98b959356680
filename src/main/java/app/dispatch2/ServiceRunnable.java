/*
 * Wraps two deferred jobs in one Runnable type that carries an int and three untyped slots.
 * Variant 0 forwards a resolved Avahi service, a String, the int and a byte[][] to the
 * service-resolved handler. Any other variant runs an upload attempt: it first passes the holder's
 * store to its guard, then uploads if the device has a connected active network, and otherwise
 * hands a reschedule task to the same guard. The third slot is a completion Runnable that runs
 * last, whatever the outcome.
 */
package app.dispatch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.avahi.Browser;
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager$serviceCallback$1;

import java.util.Objects;

import callbacks.TouchExplorationCallback;

import scheduling.RescheduleTask;

import store.EventStorage;
import store.StorageGuard;

import sync.ComposeRuntimeUtils;
import app.error3.WrappedRuntimeException;

import transport.UploadTarget;

import upload.JobHolder;

public final class ServiceRunnable implements Runnable {
    public final int variant;
    public final Object first;
    public final Object second;
    /**
     * In the upload path this is the current attempt count. It is passed to upload and to the
     * reschedule task, and a WrappedRuntimeException reports it one higher.
     */
    public final int number;
    public final Object third;

    /**
     * The argument order differs from the field order: number comes first and the variant second.
     */
    public ServiceRunnable(int number, int variant, Object first, Object second, Object third) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.number = number;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // The casts throw ClassCastException if the slots were filled with other types,
                // and the int is passed through unboxed.
                AvahiDiscoveryManager$serviceCallback$1.onServiceResolved$lambda$0((Browser.Service) this.first, (String) this.second, this.number, (byte[][]) this.third);
                break;
            default:
                // Here first must be a JobHolder, second an UploadTarget and third a Runnable. The
                // holder supplies the guard, store, context and scheduler used below.
                JobHolder jobHolder = (JobHolder) this.first;
                UploadTarget callback = (UploadTarget) this.second;
                Runnable runnable = (Runnable) this.third;
                ComposeRuntimeUtils dispatcher = (ComposeRuntimeUtils) jobHolder.guard;
                try {
                    EventStorage listener = (EventStorage) jobHolder.store;
                    // A null store fails fast with NullPointerException before anything is handed
                    // to the guard, which lands in finally without an upload.
                    Objects.requireNonNull(listener);
                    TouchExplorationCallback callbackWrapper = new TouchExplorationCallback(listener, 20);
                    ((StorageGuard) dispatcher).runGuarded(callbackWrapper);
                    // "connectivity" is the ConnectivityManager service name. getActiveNetworkInfo
                    // returns null when there is no default network, so the null check has to come
                    // before isConnected.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) jobHolder.context).getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // The break exits the switch from inside try, so finally still runs the
                        // completion Runnable after the upload call.
                        jobHolder.upload(callback, this.number);
                        break;
                    } else {
                        // With no connected network, the attempt count is not changed. For
                        // example, number 2 builds a RescheduleTask with 2, and that task goes
                        // through the same guard as the store step.
                        RescheduleTask retryTask = new RescheduleTask(jobHolder, callback, this.number);
                        ((StorageGuard) dispatcher).runGuarded(retryTask);
                        break;
                    }
                } catch (WrappedRuntimeException error) {
                    // Only WrappedRuntimeException is caught here. For example, number 2 makes the
                    // scheduler's z call receive 3 and false, and other exceptions propagate after
                    // finally.
                    com.google.firebase.messaging.g_2 messenger = (com.google.firebase.messaging.g_2) jobHolder.scheduler;
                    int currentAttempt = this.number + 1;
                    messenger.z(callback, currentAttempt, false);
                } finally {
                    // This runs on success, on reschedule, on the caught exception and on any
                    // uncaught one, so the caller's completion is signalled exactly once per run.
                    runnable.run();
                }
        }
    }
}
