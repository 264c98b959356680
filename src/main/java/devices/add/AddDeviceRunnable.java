/*
 * Binds one AddDeviceViewModel to a Runnable whose run calls exactly one of six static handlers.
 * The handler is chosen by the variant fixed in the constructor, and the view model is the only
 * argument it receives.
 */
package devices.add;

import com.gardaria.core.application.devices.AddDeviceViewModel;

public final class AddDeviceRunnable implements Runnable {
    public final AddDeviceViewModel viewModel;
    // selects which call run performs
    public final int variant;

    public AddDeviceRunnable(AddDeviceViewModel addDeviceViewModel, int i) {
        this.variant = i;
        this.viewModel = addDeviceViewModel;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                AddDeviceViewModel.handleScheduledTask(this.viewModel);
                return;
            case 1:
                AddDeviceViewModel.handleDelayedTask(this.viewModel);
                return;
            case 2:
                AddDeviceViewModel.handleQueuedTask(this.viewModel);
                return;
            case 3:
                AddDeviceViewModel.handlePostedTask(this.viewModel);
                return;
            case 4:
                AddDeviceViewModel.handleDeferredTask(this.viewModel);
                return;
            default:
                // Taken for 5 and for any value outside 0 to 4, such as -1, so an unexpected
                // variant still runs handlePendingTask rather than doing nothing.
                AddDeviceViewModel.handlePendingTask(this.viewModel);
                return;
        }
    }
}
