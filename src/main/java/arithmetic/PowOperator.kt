/*
 * Raises val1 to the power val2 through Math.pow, shared as POW.
 */
package arithmetic

val POW = PowOperator()

class PowOperator : (Double, Double) -> Double {
    override fun invoke(val1: Double, val2: Double): Double = Math.pow(val1, val2)
}
