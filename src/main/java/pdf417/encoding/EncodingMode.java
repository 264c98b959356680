/*
 * Names the four encoding modes a caller can select.
 */
package pdf417.encoding;

public enum EncodingMode {
    AUTO,

    TEXT,

    BYTE,

    NUMERIC
}
