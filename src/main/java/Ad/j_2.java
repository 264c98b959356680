/*
 * Refines f_2 with no added members; l_2 builds on it.
 */
package Ad;

public interface j_2 extends f_2 {
}
