/*
 * Lists message event kinds. Each constant carries a fixed number that getNumber returns for
 * ProtoEnum encoding, and 0 marks the unknown case.
 */
package app.push.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageEventType implements ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    /**
     * Set once in the constructor; the values 0, 1 and 2 match the declaration order.
     */
    private final int number_;

    MessageEventType(int number) {
        this.number_ = number;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
