/*
 * Estimates BMI and body-composition figures from weight, height, age, sex and impedance with
 * fixed linear formulas. Each composition method turns the alternate flag into athlete 0 or 1 and
 * picks one of two coefficient sets per sex; getImp maps a raw integer impedance to a Double on
 * its own.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.model.Sex

object BodyMeasurementCalculator {
    fun getBmi(weight: Double, height: Double): Double {
        // Zero height returns 0.0 instead of dividing by zero; e.g. weight 70 and height 1.75 give
        // 70 / 3.0625 ≈ 22.86.
        return if (height == 0.0) 0.0 else weight / (height * height)
    }

    fun getFat(sex: Sex, impedance: Double, age: Int, height: Double, alternate: Boolean): Double {
        val athlete = if (alternate) 1 else 0
        // Any athlete value other than 0 takes the else branch, so alternate = true selects the
        // second set.
        return when (athlete) {
            0 -> when (sex) {
                Sex.male -> 0.1 * age + (0.00044 * impedance + 1.479) * height - 21.764
                Sex.female -> 0.1 * age + (0.0003908 * impedance + 1.506) * height - 12.834
            }
            else -> when (sex) {
                Sex.male -> 0.102 * age + (0.0003835 * impedance + 1.504) * height - 26.565
                Sex.female -> 0.104 * age + (0.0003296 * impedance + 1.511) * height - 17.241
            }
        }
    }

    fun getBone(sex: Sex, impedance: Double, age: Int, height: Double, alternate: Boolean): Double {
        val athlete = if (alternate) 1 else 0
        return when (athlete) {
            0 -> when (sex) {
                // Every term but the constant is subtracted, so the result falls as height, age or
                // impedance grows.
                Sex.male -> 7.829 + -0.0855 * height + -0.0389 * age + -0.000592 * impedance
                Sex.female -> 7.980 + -0.0973 * height + -0.0360 * age + -0.000484 * impedance
            }
            else -> when (sex) {
                Sex.male -> 8.091 + -0.0856 * height + -0.0403 * age + -0.000525 * impedance
                Sex.female -> 8.309 + -0.0965 * height + -0.0389 * age + -0.000402 * impedance
            }
        }
    }

    fun getMuscle(sex: Sex, impedance: Double, age: Int, height: Double, alternate: Boolean): Double {
        val athlete = if (alternate) 1 else 0
        return when (athlete) {
            0 -> when (sex) {
                Sex.male -> 74.627 + -0.811 * height + -0.367 * age + -0.00565 * impedance
                Sex.female -> 57.000 + -0.694 * height + -0.255 * age + -0.00344 * impedance
            }
            else -> when (sex) {
                Sex.male -> 77.389 + -0.819 * height + -0.382 * age + -0.00486 * impedance
                Sex.female -> 59.225 + -0.685 * height + -0.274 * age + -0.00283 * impedance
            }
        }
    }

    fun getImp(impedance: Int): Double {
        // From 410 up the value scales linearly, e.g. 500 gives 0.3 × 100 = 30.0; below 410 it is
        // fixed at 3.0, which matches 410's own 0.3 × 10, so there is no jump.
        return if (impedance >= 410) 0.3 * (impedance - 400) else 3.0
    }

    fun getBodyWater(sex: Sex, impedance: Double, age: Int, height: Double, alternate: Boolean): Double {
        val athlete = if (alternate) 1 else 0
        return when (athlete) {
            0 -> when (sex) {
                // Unlike the other estimates, age enters here with a positive coefficient.
                Sex.male -> 87.51 + -1.162 * height + 0.07594 * age + -0.00813 * impedance
                Sex.female -> 77.721 + -1.148 * height + 0.06448 * age + -0.00573 * impedance
            }
            else -> when (sex) {
                Sex.male -> 91.305 + -1.191 * height + 0.08148 * age + -0.00768 * impedance
                Sex.female -> 80.286 + -1.132 * height + 0.07152 * age + -0.0052 * impedance
            }
        }
    }


}
