package Ad;

/**
 * Returned by m.getGetter; joins j_2 and td.d_2 without adding members.
 */
public interface l_2 extends j_2, td.d_2 {
}
