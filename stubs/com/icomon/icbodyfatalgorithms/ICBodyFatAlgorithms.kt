// Stand-in for the icomon body-fat algorithm library (not served by any registry): the scales
// code passes weight, height, age, sex and impedance and reads the body composition back. This
// plain version estimates it from BMI (Deurenberg body fat, Mifflin-St Jeor metabolism); the
// impedance is not used.
package com.icomon.icbodyfatalgorithms

enum class ICBodyFatAlgorithmsSex { Male, Female }

enum class ICBodyFatAlgorithmsPeopleType { ICBodyFatAlgorithmsPeopleTypeNormal }

enum class ICBodyFatAlgorithmsType { ICBodyFatAlgorithmsTypeWLA02 }

class ICBodyFatAlgorithmsParams {
    var weight: Double = 0.0
    var age: Int = 0
    var height: Int = 0
    var sex: ICBodyFatAlgorithmsSex = ICBodyFatAlgorithmsSex.Male
    var peopleType: ICBodyFatAlgorithmsPeopleType = ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal
    var algType: ICBodyFatAlgorithmsType = ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeWLA02
    var imp1: Int = 0
}

/** Percentages for bfr, water, muscle, protein, subcutfat and sm; kilograms for bone; kcal for bmr. */
class ICBodyFatAlgorithmsResult(
    val bmi: Double = 0.0,
    val bfr: Double = 0.0,
    val subcutfat: Double = 0.0,
    val vfal: Double = 0.0,
    val muscle: Double = 0.0,
    val bone: Double = 0.0,
    val water: Double = 0.0,
    val protein: Double = 0.0,
    val bmr: Double = 0.0,
    val sm: Double = 0.0,
    val age: Int = 0,
) : java.io.Serializable

object ICBodyFatAlgorithms {
    @JvmStatic
    fun calc(params: ICBodyFatAlgorithmsParams): ICBodyFatAlgorithmsResult {
        val heightM = params.height / 100.0
        if (params.weight <= 0.0 || heightM <= 0.0) return ICBodyFatAlgorithmsResult()
        val male = if (params.sex == ICBodyFatAlgorithmsSex.Male) 1 else 0
        val bmi = params.weight / (heightM * heightM)
        val bfr = (1.2 * bmi + 0.23 * params.age - 10.8 * male - 5.4).coerceIn(3.0, 60.0)
        val lean = 100.0 - bfr
        return ICBodyFatAlgorithmsResult(
            bmi = bmi,
            bfr = bfr,
            subcutfat = bfr * 0.85,
            vfal = (bmi - 13.0).coerceAtLeast(1.0),
            muscle = lean * 0.9,
            bone = params.weight * lean / 100.0 * 0.05,
            water = lean * 0.73,
            protein = lean * 0.2,
            bmr = 10.0 * params.weight + 6.25 * params.height - 5.0 * params.age + (if (male == 1) 5.0 else -161.0),
            sm = lean * 0.55,
            age = params.age,
        )
    }
}
