package Ad;

/**
 * Returned by i_2.getSetter; joins g_2 and td.f_2 without adding members.
 */
public interface h_2 extends g_2, td.f_2 {
}
