/*
 * Refines f_2 without adding any members of its own.
 */
package Ad;

public interface g_2 extends f_2 {
}
