package app.push.messaging;

import protos.NumberedEnum;

/**
 * getNumber returns these fixed codes; renumbering one changes its numeric identity.
 */
public enum MessageEventType implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    private final int number_;

    MessageEventType(int number) {
        this.number_ = number;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
