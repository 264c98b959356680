/*
 * Fieldless value type. Every instance equals every other, hashes to the constant 3 and prints as
 * Center.
 */
package app.ui.style;

public final class CenterAlignment {
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CenterAlignment)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(3);
    }

    @Override
    public final String toString() {
        return "Center";
    }
}
