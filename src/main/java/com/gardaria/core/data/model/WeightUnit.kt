/*
 * Converts weights among grams, kilograms, pounds, ounces, stones and milliliters of water. The
 * six units are single fixed instances, and convert chooses the private helper for each input and
 * output pair by comparing references. fromString maps short codes back to those instances.
 * Milliliters count as grams of water, so every milliliter helper reuses the gram factor.
 */
package com.gardaria.core.data.model

/**
 * Because the constructor is private, the six companion values are the only instances, so convert
 * can rely on identity checks.
 */
class WeightUnit private constructor() {
    companion object {
        val g = WeightUnit()
        val kg = WeightUnit()
        val lb = WeightUnit() // Pound
        val oz = WeightUnit() // Ounce
        val ml = WeightUnit() // water milliliter
        val st = WeightUnit() // Stone (applied in UK)
        /**
         * Each helper applies one fixed factor. The gram and kilogram factors differ by 1000, for
         * example 453.592 g or 0.453592 kg per pound.
         */
        private fun gramsToKilograms(g: Double): Double {
            return g / 1000.0
        }

        private fun gramsToPounds(g: Double): Double {
            return g / 453.592 // 1 pound = 453.592 grams
        }

        private fun gramsToOunces(g: Double): Double {
            return g / 28.34952 // 1 ounce = 28.34952 grams
        }

        private fun gramsToMilliliters(g: Double): Double {
            // Returned unchanged, so gram and milliliter values are numerically interchangeable
            // throughout convert.
            return g // 1 milliliter = 1 gram (for water) [estimate]
        }

        private fun gramsToStones(g: Double): Double {
            return g / 6350.293 // 1 stone = 6350.293 grams
        }

        private fun kilogramsToGrams(kg: Double): Double {
            return kg * 1000.0
        }

        private fun kilogramsToPounds(kg: Double): Double {
            // Divides by kilograms per pound: 2 kg / 0.453592 ≈ 4.409 lb.
            return kg / 0.453592 // 1 pound = 0.453592 kg
        }

        private fun kilogramsToOunces(kg: Double): Double {
            return kg / 0.02834952 // 1 ounce = 0.02834952 kg
        }

        private fun kilogramsToMilliliters(kg: Double): Double {
            // Same as kilogramsToGrams, because one milliliter of water is taken as one gram.
            return kg * 1000.0 //  1 milliliter = 0.001 kg [estimate]
        }

        private fun kilogramsToStones(kg: Double): Double {
            return kg / 6.350293 // 1 stone = 6.350293 kg
        }

        private fun poundsToGrams(lb: Double): Double {
            return lb * 453.592 // 1 pound = 453.592 grams
        }

        private fun poundsToKilograms(lb: Double): Double {
            // Goes through grams instead of using its own factor: 10 lb gives 4535.92 g, which
            // gives 4.53592 kg.
            return poundsToGrams(lb) / 1000.0 // 1 pound = 0.453592 kg
        }

        private fun poundsToOunces(lb: Double): Double {
            return lb * 16.0 // 1 pound = 16 ounces
        }

        private fun poundsToMilliliters(lb: Double): Double {
            return lb * 453.592 // 1 pound = 453.592 milliliters (for water) [estimate]
        }

        private fun poundsToStones(lb: Double): Double {
            // The stone, pound and ounce factors chain exactly: 14 lb per stone times 16 oz per
            // pound gives the 224 oz per stone used below.
            return lb / 14.0 // 1 pound = 1 / 14 stone
        }

        private fun ouncesToGrams(oz: Double): Double {
            return oz * 28.34952 // 1 ounce = 28.34952 grams
        }

        private fun ouncesToKilograms(oz: Double): Double {
            return ouncesToGrams(oz) / 1000.0 // 1 ounce = 0.02834952 kg
        }

        private fun ouncesToPounds(oz: Double): Double {
            return oz / 16.0 // 1 ounce = 1/16 pound
        }

        private fun ouncesToStones(oz: Double): Double {
            // For example, 224 oz gives exactly 1 st.
            return oz / 224.0 // 1 ounce = 1 / 224 stone
        }

        private fun ouncesToMilliliters(oz: Double): Double {
            return oz * 28.34952 // 1 ounce = 28.34952 milliliters (for water) [estimate]
        }

        private fun millilitersToGrams(ml: Double): Double {
            // Identity, matching gramsToMilliliters, so a round trip between grams and milliliters
            // returns the same number.
            return ml // (for water) [estimate]
        }

        private fun millilitersToPounds(ml: Double): Double {
            return ml / 453.592 // 1 milliliter = 1 / 453.592 pound
        }

        private fun millilitersToKilograms(ml: Double): Double {
            return ml / 1000.0 // 1 milliliter = 0.001 kg
        }

        private fun millilitersToOunces(ml: Double): Double {
            return ml / 28.34952 // 1 milliliter = 1 / 28.34952 ounce
        }

        private fun millilitersToStones(ml: Double): Double {
            return ml / 6350.293 // 1 milliliter = 1 / 6350.293 stone
        }

        private fun stonesToGrams(st: Double): Double {
            return st * 6350.293 // 1 stone = 6350.293 grams
        }

        private fun stonesToKilograms(st: Double): Double {
            return st * 6.350293 // 1 stone = 6.350293 kg
        }

        private fun stonesToPounds(st: Double): Double {
            return st * 14.0 // 1 stone = 14 pounds
        }

        private fun stonesToOunces(st: Double): Double {
            return st * 224.0 // 1 stone = 224 ounces
        }

        private fun stonesToMilliliters(st: Double): Double {
            // Uses the gram factor because milliliters equal grams here; 1 st gives 6350.293 ml.
            return st * 6350.293 // 1 stone = 6350.293 grams
        }

        /**
         * Converts in one direct step per pair rather than through a common base unit. The first
         * block whose input matches then chooses by output. Example: convert(5000.0, g, st) runs
         * gramsToStones, giving 5000 / 6350.293 ≈ 0.7874.
         */
        fun convert(value: Double, input: WeightUnit, output: WeightUnit): Double {
            // Handling equal units first means no block below needs a same-unit branch; zero is
            // zero in every unit.
            if (input === output || value == 0.0) {
                return value
            }
            if (input === g) {
                if (output === kg) {
                    return gramsToKilograms(value)
                } else if (output === lb) {
                    return gramsToPounds(value)
                } else if (output === oz) {
                    return gramsToOunces(value)
                } else if (output === ml) {
                    return gramsToMilliliters(value)
                } else if (output === st) {
                    return gramsToStones(value)
                }
            }
            if (input === kg) {
                if (output === g) {
                    return kilogramsToGrams(value)
                } else if (output === lb) {
                    return kilogramsToPounds(value)
                } else if (output === oz) {
                    return kilogramsToOunces(value)
                } else if (output === ml) {
                    return kilogramsToMilliliters(value)
                } else if (output === st) {
                    return kilogramsToStones(value)
                }
            }
            if (input === lb) {
                if (output === g) {
                    return poundsToGrams(value)
                } else if (output === kg) {
                    return poundsToKilograms(value)
                } else if (output === oz) {
                    return poundsToOunces(value)
                } else if (output === ml) {
                    return poundsToMilliliters(value)
                } else if (output === st) {
                    return poundsToStones(value)
                }
            }
            if (input === oz) {
                if (output === g) {
                    return ouncesToGrams(value)
                } else if (output === kg) {
                    return ouncesToKilograms(value)
                } else if (output === lb) {
                    return ouncesToPounds(value)
                } else if (output === ml) {
                    return ouncesToMilliliters(value)
                } else if (output === st) {
                    return ouncesToStones(value)
                }
            }
            if (input === ml) {
                if (output === g) {
                    return millilitersToGrams(value)
                } else if (output === kg) {
                    return millilitersToKilograms(value)
                } else if (output === lb) {
                    return millilitersToPounds(value)
                } else if (output === oz) {
                    return millilitersToOunces(value)
                } else if (output === st) {
                    return millilitersToStones(value)
                }
            }
            if (input === st) {
                if (output === g) {
                    return stonesToGrams(value)
                } else if (output === kg) {
                    return stonesToKilograms(value)
                } else if (output === lb) {
                    return stonesToPounds(value)
                } else if (output === oz) {
                    return stonesToOunces(value)
                } else if (output === ml) {
                    return stonesToMilliliters(value)
                }
            }
            // Reached only when no input and output pair above matched.
            return 0.0
        }

        /**
         * Matches the lowercase codes exactly and is case-sensitive, so "KG", null or any other
         * text returns null, which callers must handle.
         */
        fun fromString(value: String?): WeightUnit? {
            return when (value) {
                "g" -> g
                "kg" -> kg
                "lb" -> lb
                "oz" -> oz
                "ml" -> ml
                "st" -> st
                else -> null
            }
        }
    }
}
