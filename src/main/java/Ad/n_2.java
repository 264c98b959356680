package Ad;

/**
 * Joins o_2 with td.f_2 and adds no members.
 */
public interface n_2 extends o_2, td.f_2 {
}
