/*
 * Receives FID record updates and errors, answering each with a boolean.
 */
package app.fid;

import fidstore.FidRecord;

public interface FidStateListener {
    boolean onException(Exception exc);

    boolean onStateReceived(FidRecord fidRecord);
}
