/*
 * Lists the operating system of a message's target. Each constant carries a fixed number that
 * getNumber returns for ProtoEnum encoding, and 0 is unknown.
 */
package app.push.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum PlatformType implements ProtoEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    /**
     * Set once in the constructor; the values 0 to 3 follow the declaration order.
     */
    private final int number_;

    PlatformType(int number) {
        this.number_ = number;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
