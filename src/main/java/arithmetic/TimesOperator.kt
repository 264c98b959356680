/*
 * Double multiplication as a function object, shared as TIMES.
 */
package arithmetic

val TIMES = TimesOperator()

class TimesOperator : (Double, Double) -> Double {
    override fun invoke(val1: Double, val2: Double): Double = val2 * val1
}
