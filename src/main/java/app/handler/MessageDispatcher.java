/*
 * Dispatches Handler messages by the kind set at construction. Kind 0 throws for message types 0
 * and 1, building the exception from message.obj through ValueMath.castFailure. Any other kind
 * casts obj of a type-1 message to QueuedCallback and runs it.
 */
package app.handler;

import util.collections2.ValueMath;

import android.os.Handler;
import android.os.Message;

import dispatch.QueuedCallback;

public final class MessageDispatcher implements Handler.Callback {
    public final int kind;

    public MessageDispatcher(int n2) {
        this.kind = n2;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            default: {
                if (message.what == 1) {
                    // A type-1 message whose obj is not a QueuedCallback fails here with
                    // ClassCastException.
                    QueuedCallback callback = (QueuedCallback)message.obj;
                    callback.run();
                    return true;
                }
                // Returning false leaves the message to the Handler's own handleMessage.
                return false;
            }
            case 0: {
                // Both known message types end in an exception built from the payload.
                if (message.what == 0) {
                    throw ValueMath.castFailure(message.obj);
                }
                if (message.what == 1) {
                    throw ValueMath.castFailure(message.obj);
                }
                return false;
            }
        }
    }
}
