/*
 * Double division as a function object, shared as DIVIDE; dividing by zero yields infinity or NaN
 * rather than throwing.
 */
package arithmetic

val DIVIDE = DivideOperator()

class DivideOperator : (Double, Double) -> Double {
    override fun invoke(val1: Double, val2: Double): Double = val1 / val2
}
