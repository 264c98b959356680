/*
 * Resolves a task with the FID string from the first record whose status is unregistered,
 * registered or register-error. Exceptions are ignored.
 */
package app.fid;

import fidstore.FidRecord;
import fidstore.RegistrationStatus;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FidTokenListener implements FidStateListener {
    public final TaskCompletionSource completer;

    public FidTokenListener(TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final boolean onStateReceived(FidRecord fidRecord) {
        RegistrationStatus registrationStatus = fidRecord.status;
        // Any other status returns false and leaves the task open. trySetResult keeps a later
        // matching record from replacing an earlier result.
        if (registrationStatus == RegistrationStatus.UNREGISTERED || registrationStatus == RegistrationStatus.REGISTERED || registrationStatus == RegistrationStatus.REGISTER_ERROR) {
            this.completer.trySetResult(fidRecord.fid);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onException(Exception exc) {
        return false;
    }
}
