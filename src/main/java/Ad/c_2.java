/*
 * Combines e_2, a and d_2 into one type, adding no members.
 */
package Ad;

public interface c_2 extends e_2, a, d_2 {
}
