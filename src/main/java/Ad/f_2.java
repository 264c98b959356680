/*
 * Adds external, infix, inline and operator flags to b_2, restates isSuspend, and also extends
 * ed.f_2.
 */
package Ad;

public interface f_2 extends b_2, ed.f_2 {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
