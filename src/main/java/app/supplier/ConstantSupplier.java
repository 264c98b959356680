/*
 * Supplier that always returns the value it was built with, and compares and hashes by that value.
 */
package app.supplier;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier implements Supplier, Serializable {
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            Object otherValue = ((ConstantSupplier) obj).value;
            Object ownValue = this.value;
            // Null-safe comparison: two suppliers holding null are equal, and a null value never
            // has equals called on it.
            if (ownValue == otherValue || (ownValue != null && ownValue.equals(otherValue))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array, so a null value hashes as 31 times 1 plus 0, which is 31.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        // The extra 22 is the length of the fixed text, 21 for the prefix and 1 for the closing
        // parenthesis.
        StringBuilder builder = new StringBuilder(String.valueOf(obj).length() + 22);
        builder.append("Suppliers.ofInstance(");
        builder.append(String.valueOf(obj));
        builder.append(")");
        return builder.toString();
    }
}
