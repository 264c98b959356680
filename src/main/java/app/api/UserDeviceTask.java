/*
 * Runs one of two UserDeviceManager jobs as a Runnable: loading state from the database or
 * deleting all demo entries. The variant set at construction chooses the job.
 */
package app.api;

import com.gardaria.core.api.UserDeviceManager;

public final class UserDeviceTask implements Runnable {
    // Selects which UserDeviceManager operation run() performs.
    public final int variant;
    public final UserDeviceManager manager;

    public UserDeviceTask(UserDeviceManager manager, int variant) {
        this.variant = variant;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        UserDeviceManager manager = this.manager;
        // Only 0 loads from the database; any other value deletes the demo entries.
        switch (variant) {
            case 0:
                UserDeviceManager.initFromDatabaseStatic(manager);
                return;
            default:
                UserDeviceManager.deleteAllDemoStatic(manager);
                return;
        }
    }
}
