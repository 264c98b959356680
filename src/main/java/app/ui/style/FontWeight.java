/*
 * Fieldless value type. All instances are equal, hash as Integer.hashCode(700), which is 700, and
 * print FontWeight(value=700).
 */
package app.ui.style;

public final class FontWeight {
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FontWeight)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(700);
    }

    @Override
    public final String toString() {
        return "FontWeight(value=700)";
    }
}
