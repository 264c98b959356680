/*
 * Completes a task with a FidToken once a record reports a registered FID whose token passes the
 * validator's freshness check. The task fails on a reported exception instead.
 */
package app.fid;

import fidstore.FidRecord;
import fidstore.RegistrationStatus;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FidRegistrationListener
        implements FidStateListener {

    public final TokenValidator validator;

    public final TaskCompletionSource completer;

    public FidRegistrationListener(TokenValidator validator, TaskCompletionSource completer) {

        this.validator = validator;

        this.completer = completer;

    }

    @Override
    public final boolean onStateReceived(FidRecord record) {

        // Returning false leaves the task pending so a later record can still complete it. A
        // registered record whose token needs refreshing counts as not yet usable.
        if (record.status == RegistrationStatus.REGISTERED && !this.validator.needsRefresh(record)) {

            String token = record.token;

            if (token == null) {

                throw new NullPointerException("Null token");

            } else {

                long issueTime = record.issueTime;

                long ttl = record.ttl;

                FidToken t = new FidToken(token, issueTime, ttl);

                // setResult throws IllegalStateException if the task has already completed, so
                // this listener must not see two qualifying records after completion.
                this.completer.setResult(t);

                return true;

            }

        } else {

            return false;

        }

    }

    @Override
    public final boolean onException(Exception e) {

        // trySetException does nothing if the task already finished, so a late error cannot
        // replace a delivered token; true is returned either way.
        this.completer.trySetException(e);

        return true;

    }
}
