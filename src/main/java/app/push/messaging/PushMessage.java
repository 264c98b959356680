/*
 * Holds the fields of one push message as public final values that cannot change after
 * construction. The enum fields use MessageType, PlatformType and MessageEventType, whose UNKNOWN
 * constants stand for the zero value.
 */
package app.push.messaging;

public final class PushMessage {
    public static final int DEFAULT_FLAG = 0;
    public final long sentTimeMillis;
    public final String from;
    public final String collapseKey;
    public final MessageType messageType;
    public final PlatformType platform;
    public final String packageName;
    public final String token;
    public final int priority;
    public final int ttlSeconds;
    public final String topic;
    public final MessageEventType eventType;
    public final String messageText;
    public final String appId;

    // Reads the enum defaults, which loads the enum classes.
    static {
        MessageType messageType = MessageType.UNKNOWN;
        PlatformType platform = PlatformType.UNKNOWN_OS;
        MessageEventType eventType = MessageEventType.UNKNOWN_EVENT;
    }

    /**
     * Copies each argument into its field with no checks, so reference arguments may be null and
     * the int fields take any value, negative or zero included. Callers must pass the thirteen
     * arguments in exactly this order, because several neighbouring arguments share a type (String
     * or int) and a swap would still compile.
     */
    public PushMessage(long sentTimeMillis, String from, String collapseKey, MessageType messageType, PlatformType platform, String packageName, String token, int priority, int ttlSeconds, String topic, MessageEventType eventType, String messageText, String appId) {
        this.sentTimeMillis = sentTimeMillis;
        this.from = from;
        this.collapseKey = collapseKey;
        this.messageType = messageType;
        this.platform = platform;
        this.packageName = packageName;
        this.token = token;
        this.priority = priority;
        this.ttlSeconds = ttlSeconds;
        this.topic = topic;
        this.eventType = eventType;
        this.messageText = messageText;
        this.appId = appId;
    }
}
