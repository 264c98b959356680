/*
 * An immutable pair of two untyped values, set once in the constructor.
 */
package persistent;

public final class ObjectPair {

    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
