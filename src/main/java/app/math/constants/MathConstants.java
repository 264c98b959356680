/*
 * Publishes ln 2, about 0.693, computed once when the class loads.
 */
package app.math.constants;

public abstract class MathConstants {
    public static final double LN2 = Math.log(2.0d);

    static {
        // the result is discarded
        Math.sqrt(Math.sqrt(Math.ulp(1.0d)));
    }
}
