/*
 * Derives reference ranges for body measures from sex, exact age and weight. Every property is
 * recomputed on each read from the constructor values, which nothing here changes. Most ranges
 * depend only on sex, fat also on whether age is under 30, and muscleWeight and bone also on
 * weight.
 */
package com.gardaria.core.data.model

class BiometryMetrics(private var sex: Sex, private var ageExact: Int, private var weight: Double){
	private var age: Int = when (ageExact){
		in 0..14 -> 0
		in 15..19 -> 1
		in 20..29 -> 2
		in 30..39 -> 3
		in 40..49 -> 4
		in 50..59 -> 5
		in 60..69 -> 6
		else -> 7
	}

	val biologicalAge get() = ageExact

	/**
	 * Linear in weight, with coefficients picked by sex and age band. For example, a 25-year-old
	 * male of 70 kg gets 15.3 * 70 + 679 = 1750.
	 */
	val basalMetabolism get(): Double =
		if(sex == Sex.male){
			 when (ageExact) {
				in Int.MIN_VALUE..2 -> 60.9 * weight - 54
				in 3..9 -> 22.7 * weight + 495
				in 10..17 -> 17.5 * weight + 651
				in 18..29 -> 15.3 * weight + 679
				else -> 11.6 * weight + 879
			}
		}
		else {
			when (ageExact) {
				in Int.MIN_VALUE..2 -> 61 * weight - 51
				in 3..9 -> 22.5 * weight + 499
				in 10..17 -> 12.2 * weight + 746
				in 18..29 -> 14.7 * weight + 496
				else -> 8.7 * weight + 820
			}
		}

	val water get() = when(sex){
		Sex.male -> BiometryMetric(40.0, 80.0, 55.0, 65.0)
		Sex.female -> BiometryMetric(25.0, 85.0, 45.0, 60.0)
	}

	val fat get() = when(sex){
		// Age 30 is the switch, and under 30 takes the first value of each if. For example, a
		// 25-year-old female gets (8, 45, 16, 24).
		Sex.male -> BiometryMetric(0.0, 45.0, if (ageExact < 30) 10.0 else 11.0, if (ageExact < 30) 21.0 else 22.0)
		Sex.female -> BiometryMetric(if (ageExact < 30) 8.0 else 10.0, if (ageExact < 30) 45.0 else 50.0, if (ageExact < 30) 16.0 else 19.0, if (ageExact < 30) 24.0 else 27.0)
	}

	val muscle get() = when (sex) {
		Sex.male -> BiometryMetric(40.0, 80.0, 60.0, 74.0)
		Sex.female -> BiometryMetric(35.0, 76.0, 56.0, 70.0)
	}

	val smm get() = when(sex){
		Sex.male -> BiometryMetric(20.0, 75.0, 40.0, 60.0)
		Sex.female -> BiometryMetric(10.0, 70.0, 30.0, 50.0)
	}

	val protein get() = when(sex){
		Sex.male -> BiometryMetric(14.0, 20.0, 16.0, 18.0)
		Sex.female -> BiometryMetric(12.0, 18.0, 14.0, 16.0)
	}

	val subcutFat get() = when(sex){
		Sex.male -> BiometryMetric(1.0, 35.0, 7.0, 15.0)
		Sex.female -> BiometryMetric(0.0, 40.0, 11.0, 17.0)
	}

	val visceralFat get() = BiometryMetric(0.1, 30.0, 9.0, 14.0)

	/**
	 * Scales the muscle percentages by weight. For example, a male of 80 kg gets minLimit 40 / 100
	 * * 80 = 32 and maxNormal 74 / 100 * 80 = 59.2.
	 */
	val muscleWeight get() =
		BiometryMetric(muscle.minLimit / 100.0 * weight, muscle.maxLimit / 100.0 * weight, muscle.minNormal / 100.0 * weight,muscle.maxNormal / 100.0 * weight)

	// First the normal range, then the limit range; combined as (limit, normal)
	val bone get() = when(sex){
		// The else branches here and below are reached only when weight is NaN, since every
		// comparison then fails.
		Sex.male -> when {
			weight < 60.0 -> {Pair(2.4,2.6)}
			weight >= 60.0 && weight < 75.0 -> {Pair(2.8,3.0)}
			weight >= 75.0 -> {Pair(3.1,3.3)}
			else -> {Pair(2.4,2.6)}
		}
		Sex.female -> when {
			weight < 45.0 -> {Pair(1.7,1.9)}
			weight >= 45.0 && weight < 60.0 -> {Pair(2.1,2.3)}
			weight >= 60.0 -> {Pair(2.4,2.6)}
			else -> {Pair(1.7,1.9)}
		}
	}.let { minMax ->
		when(sex) {
			Sex.male -> when {
				weight < 60.0 -> {
					Pair(2.0, 3.2)
				}

				weight >= 60.0 && weight < 75.0 -> {
					Pair(2.4, 3.5)
				}

				weight >= 75.0 -> {
					Pair(2.9, 3.7)
				}

				else -> {
					Pair(2.0, 3.2)
				}
			}

			Sex.female -> when {
				weight < 45.0 -> {
					Pair(1.5, 2.2)
				}

				weight >= 45.0 && weight < 60.0 -> {
					Pair(1.8, 2.5)
				}

				weight >= 60.0 -> {
					Pair(2.2, 2.9)
				}

				else -> {
					Pair(1.5, 2.2)
				}
			}
		}.let { Pair(it.first, minMax.first) to Pair(it.second, minMax.second) }
	}.let { (a, b) -> BiometryMetric(a.first, b.first, a.second, b.second) }
}
