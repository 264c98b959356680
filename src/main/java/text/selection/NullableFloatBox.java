/*
 * Mutable holder whose one field holds a Float or null.
 */
package text.selection;

public final class NullableFloatBox {
    public Float value;
}
