/*
 * Optional variant that always reports a value as present and returns it from get.
 */
package app.supplier;

public final class PresentOptional extends Optional {
    public final Object value;

    /**
     * The value must be non-null: equals and hashCode call methods on it and would throw
     * NullPointerException for null.
     */
    public PresentOptional(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PresentOptional) {
            PresentOptional presentOptional = (PresentOptional) obj;
            return this.value.equals(presentOptional.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        // The extra 13 is the length of the prefix, 12 characters, plus the closing parenthesis.
        StringBuilder sb2 = new StringBuilder(String.valueOf(obj).length() + 13);
        sb2.append("Optional.of(");
        sb2.append(String.valueOf(obj));
        sb2.append(")");
        return sb2.toString();
    }
}
