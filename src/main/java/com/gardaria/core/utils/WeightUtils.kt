/*
 * Feeds a user's body profile plus one weight and impedance reading into the ICBodyFatAlgorithms
 * library and returns its body-composition result.
 */
package com.gardaria.core.utils

import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithms
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsParams
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsPeopleType
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsResult
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsSex
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsType
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Sex

fun UserBody.calcResultICBody(weight: Double, impedance: Int): ICBodyFatAlgorithmsResult = ICBodyFatAlgorithmsParams()
    .also {
        // The weight is divided by 1000 first, so 72500.0 is passed as 72.5.
        it.weight = weight.div(1000)
        it.age = age
        it.height = height.toInt()
        // Any sex other than female is sent as male.
        it.sex = if (sex == Sex.female) ICBodyFatAlgorithmsSex.Female else ICBodyFatAlgorithmsSex.Male
        it.peopleType = ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal
        // The people type and WLA02 algorithm are fixed, and only the first impedance slot is
        // filled.
        it.algType = ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeWLA02
        it.imp1 = impedance
    }
    .let {
        ICBodyFatAlgorithms.calc(it)
    }
