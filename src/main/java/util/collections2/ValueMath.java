/*
 * Small stateless static helpers, each computing one fixed expression. They cover float and int
 * arithmetic on four operands and hash mixing of the form (hash + a) * b. They also build strings
 * with StringBuilder and make short forwarding calls on z0.q_2, X3.m and similar types. Every
 * helper returns its result or side effect at once and keeps nothing between calls.
 */
package util.collections2;

import java.util.Iterator;

public abstract class ValueMath {
    public static final float affineAdd(float a, float b, float c, float d) {
        // Worked example: a=2, b=3, c=1, d=4 gives 6+1+4 = 11.
        return (a * b) + c + d;
    }

    public static final int scaleDivideAdd(int a, int b, int c, int d) {
        // Integer division truncates after the multiply, so (7*3)/2+1 = 11. A c of 0 throws
        // ArithmeticException, and a*b can overflow before the division.
        return ((a * b) / c) + d;
    }

    public static final float subtractDivide(float a, float b, float c, float d) {
        // Worked example: a=2, b=3, c=10, d=2 gives (10-6)/2 = 2. Because this is float math, a d
        // of 0 gives infinity or NaN instead of an exception.
        return (c - (a * b)) / d;
    }

    public static final float scaledDifferenceAdd(float a, float b, float c, float d) {
        return ((a - b) * c) + d;
    }

    public static final float dividedDifferenceAdd(float a, float b, float c, float d) {
        return ((a - b) / c) + d;
    }

    public static final float mulAddThenMul(float a, float b, float c, float d) {
        return ((a * b) + c) * d;
    }

    public static final float mulMulAdd(float a, float b, float c, float d) {
        return (a * b * c) + d;
    }

    public static final float mulSubtractScaled(float a, float b, float c, float d) {
        return (c - (a * b)) * d;
    }

    public static final int divideMulAdd(int a, int b, int c, int d) {
        // Divides before multiplying, so the remainder is lost: (7/2)*3+1 = 10.
        return ((a / b) * c) + d;
    }

    public static final int hashObjectMix(c3.a value, int i, int i2) {
        // A null value throws NullPointerException, and the int arithmetic wraps on overflow.
        return (value.hashCode() + i) * i2;
    }

    public static final int hashIntMix(int i, int i2, int i3) {
        // Integer.hashCode(i) is i itself, so the result is (i + i2) * i3; for example, (4+1)*31 =
        // 155.
        return (Integer.hashCode(i) + i2) * i3;
    }

    public static final b0.l_2 collectInto(z0.q_2 composer) {
        // Creates the result, passes it to n0 on the composer, and returns that same instance.
        b0.l_2 result = new b0.l_2();
        composer.n0(result);
        return result;
    }

    public static final ClassCastException castFailure(Object a) {
        // Calling getClass makes a null argument throw NullPointerException. Otherwise a new
        // ClassCastException is returned, not thrown, and the caller decides whether to throw it.
        a.getClass();
        return new ClassCastException();
    }

    public static final ClassCastException castFailureIterator(Iterator i) {
        // Consumes one element from the iterator. An exhausted iterator throws
        // NoSuchElementException, and a null element throws NullPointerException.
        i.next().getClass();
        return new ClassCastException();
    }

    public static final String concatObject(Object a, String s) {
        // The prefix s comes first, so concatObject(5, "x") gives "x5", and a null a appends
        // "null".
        return new StringBuilder(s).append(a).toString();
    }

    public static final String concatTwo(String s, String s2) {
        return new StringBuilder(s).append(s2).toString();
    }

    public static final String concatThree(String s, String s2, String s3) {
        return new StringBuilder(s).append(s2).append(s3).toString();
    }

    public static final String appendFloatChar(StringBuilder sb, float f, char c) {
        // Mutates the caller's builder, then returns its whole contents, not only the appended
        // part.
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static final String appendTwoStrings(StringBuilder sb, String s, String s2) {
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }

    public static final int hashFloatMix(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }

    public static final StringBuilder builderIntString(int a, String s, String s2) {
        return new StringBuilder(s).append(a).append(s2);
    }

    public static final StringBuilder builderMixed(String s, String s2, String s3, int a, String s4) {
        return new StringBuilder(s).append(s2).append(s3).append(a).append(s4);
    }

    public static final void appendFloatString(float f, String s, StringBuilder sb) {
        // The cast to Object makes append use String.valueOf on whatever b returns.
        sb.append((Object) I1.f_2.b(f));
        sb.append(s);
    }

    public static final void recordAt(int i, z0.q_2 composer, int i2, k1.h_2 block) {
        composer.n0(i);
        composer.c(i2, block);
    }

    public static final void appendLongString(long a, String s, StringBuilder sb) {
        sb.append((Object) T0.q_2.i(a));
        sb.append(s);
    }

    public static final void resetAndSet(X3.m target, long j) {
        target.t().n();
        target.P(j);
    }

    public static final void requireNull(Object a) {
        // Any non-null argument throws ClassCastException, and null returns normally.
        if (a != null) {
            throw new ClassCastException();
        }
    }

    public static final int hashDoubleMix(double d, int i, int i2) {
        return (Double.hashCode(d) + i) * i2;
    }

    public static final int hashLongMix(int a, int b, long j) {
        // The hashed long comes last here, while the other hash helpers take the hashed value
        // first.
        return (Long.hashCode(j) + a) * b;
    }

    public static final int hashBoolMix(int a, int b, boolean z) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so with a=0 and b=31, true
        // yields 38161.
        return (Boolean.hashCode(z) + a) * b;
    }
}
