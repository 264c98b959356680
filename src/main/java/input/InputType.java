/*
 * Int-backed input kind that is compared and hashed by value. toString names 1 Touch, 2 Keyboard
 * and any other value, including 0, Error.
 */
package input;

public final class InputType {
    public final int value;

    public InputType(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof InputType)) {
            return false;
        }
        InputType other = (InputType) obj;
        return this.value == other.value;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so InputType(2) hashes to 2, which matches
        // equals.
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        switch (this.value) {
            case 1:
                return "Touch";
            case 2:
                return "Keyboard";
            default:
                return "Error";
        }
    }
}
