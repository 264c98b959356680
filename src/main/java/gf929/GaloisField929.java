/*
 * Arithmetic over the prime field of 929 elements, using tables of powers and logarithms of the
 * generator 3 and shared through INSTANCE. The zero and one l_2 values are built on this field.
 */
package gf929;

import X3.l_2;

public final class GaloisField929 {

    public static final GaloisField929 INSTANCE = new GaloisField929();
    public final l_2 zero;
    public final l_2 one;
    public final int[] expTable;
    public final int[] logTable;


    public GaloisField929() {
        expTable = new int[929];
        logTable = new int[929];
        // powers of the generator 3 modulo 929
        int x = 1;
        for (int i = 0; i < 929; i++) {
            expTable[i] = x;
            x = x * 3;
            x %= 929;
        }
        // The loop stops at 927 because exponent 928 wraps back to 1, so logTable[1] stays 0.
        for (int i = 0; i < 929 - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new l_2(this, new int[]{0});
        one = new l_2(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo 928; for example, multiply(3, 3) gives logs 1 + 1 = 2, and
        // expTable[2] is 9.
        return expTable[(logTable[a] + logTable[b]) % (929 - 1)];
    }

    public int add(int a, int b) {
        return (a + b) % 929;
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Negates the exponent modulo 928; for a = 1 the index is 928, whose entry is 1 again.
        return expTable[929 - 1 - logTable[a]];
    }

}
