/*
 * Lists push message kinds. Each constant carries a fixed number that getNumber returns for
 * ProtoEnum encoding, and 0 marks the unknown case.
 */
package app.push.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageType implements ProtoEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    /**
     * Set once in the constructor; the values 0 to 3 follow the declaration order.
     */
    private final int number_;

    MessageType(int number) {
        this.number_ = number;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
