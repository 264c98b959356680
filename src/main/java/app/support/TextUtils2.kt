/*
 * Small standalone helpers. Most concatenate their arguments in a fixed order through
 * StringBuilder and return either the builder or its string. The rest write values to a
 * ComposerImpl, pair a value with an index wrapper, check parameters for null, or compute a small
 * formula. No helper keeps state, so they can be called in any order, and StringBuilder.append
 * writes a null String argument as the text null.
 */
package app.support

import android.util.Log
import app.devicetest.flow.ConsumerHolder
import app.devicetest.flow.IndexFunction
import app.devicetest.flow.IndexWrapper
import app.devicetest.flow.ListWrapper
import app.devicetest.flow.ProducerHolder
import checks.ArgumentChecks
import com.ixleto.iot.AppComponent
import coroutines.EmptyResult
import inject.FlowBuilder
import inject.Provider
import keys.ClassKey
import registry.ClassRegistry
import runtime.ComposerImpl
import app.di.ServiceProvider
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Arguments are appended in parameter order, so ("a", 1, "b", 2, "c") gives a1b2c.
 */
fun joinWithInts(a0: String, a1: Int, a2: String?, a3: Int, a4: String?): String {
    return StringBuilder(a0).append(a1).append(a2).append(a3).append(a4).toString()
}

fun buildThreeStrings(a0: String, a1: String?, a2: String?): StringBuilder {
    return StringBuilder(a0).append(a1).append(a2)
}

fun writeThreeBooleans(composer: ComposerImpl, a0: Boolean, a1: Boolean, a2: Boolean) {
    composer.writeBoolean(a0)
    composer.writeBoolean(a1)
    composer.writeBoolean(a2)
}

fun appendInt(a0: Int, a1: String): String {
    return StringBuilder(a1).append(a0).toString()
}

@OptIn(ExperimentalUnsignedTypes::class)
fun createBytePair(a0: String, a1: ByteArray?, a2: ByteArray): UByteArray {
    // Throws if `a1` is null, using `a0` as the parameter name in the message; `a1` is not
    // otherwise used.
    Intrinsics.checkNotNullParameter(a1, a0)
    // asUByteArray wraps `a2` without copying, so writes through either array show up in the
    // other.
    return a2.asUByteArray()
}

/**
 * The prefix comes first even though it is the second parameter: (5, "n=") gives n=5.
 */
fun appendLong(a0: Long, a1: String): String {
    return StringBuilder(a1).append(a0).toString()
}

fun appendThreeStrings(a0: StringBuilder, a1: String?, a2: String?, a3: String?) {
    a0.append(a1).append(a2).append(a3)
}

fun formatTwoInts(a0: Int, a1: Int, a2: String, a3: String?): String {
    // Output order is a2, a0, a3, a1, so (3, 7, "x=", ", y=") gives x=3, y=7.
    return StringBuilder(a2).append(a0).append(a3).append(a1).toString()
}

fun writeIntAndBoolean(composer: ComposerImpl, a0: Int, a1: Boolean): EmptyResult {
    // Writes the int before the boolean, then returns a new EmptyResult(0).
    composer.writeInt(a0)
    composer.writeBoolean(a1)
    return EmptyResult(0)
}

fun concatStrings(a0: String?, a1: String?): String {
    // A null operand becomes the text null, so (null, "x") gives nullx.
    return a0 + a1
}

fun pairWithIndexT(index: Int, value: ProducerHolder): Pair<ProducerHolder, IndexWrapper> {
    return Pair(value, IndexWrapper(index))
}

fun appendListAndBuild(a0: StringBuilder, a1: List<*>?, a2: String?): String {
    return a0.append(a1).append(a2).toString()
}

fun appendFloat(a0: String, a1: Float): String {
    return StringBuilder(a0).append(a1).toString()
}

fun requireNonEmpty(a0: String): EmptyResult {
    ArgumentChecks.check(a0)
    return EmptyResult(0)
}

fun logInt(a0: Int, a1: String, a2: String?) {
    // The log tag is `a2`, and the message is `a1` followed by the number.
    Log.d(a2, StringBuilder(a1).append(a0).toString())
}

fun divideByCosine(a0: Double, a1: Double, a2: Double): Double {
    // `a0` is in radians, so (0.0, 2.0, 10.0) gives 10 / (1 * 2) = 5.0. A zero `a1` or a zero
    // cosine gives an infinite or NaN result instead of an exception.
    return a2 / (Math.cos(a0) * a1)
}

fun appendIntAndChar(a0: StringBuilder, a1: Int, a2: Char): String {
    return a0.append(a1).append(a2).toString()
}

fun appendFourStrings(a0: StringBuilder, a1: String?, a2: String?, a3: String?, a4: String?) {
    a0.append(a1).append(a2).append(a3).append(a4)
}

fun createDeviceFlow(a0: AppComponent, a1: Int): Provider {
    return FlowBuilder.create(ServiceProvider(a0, a1))
}

fun pairWithIndexZ(index: Int, value: ConsumerHolder): Pair<ConsumerHolder, IndexFunction> {
    return Pair(value, IndexFunction(index))
}

fun getFromEnd(a0: ArrayList<*>, a1: Int): Any? {
    // `a1` counts back from the end: 1 returns the last element, while 0 or a value larger than
    // the size throws IndexOutOfBoundsException.
    return a0.get(a0.size - a1)
}

fun appendFourAndBuild(a0: StringBuilder, a1: String?, a2: String?, a3: String?, a4: String?): String {
    return a0.append(a1).append(a2).append(a3).append(a4).toString()
}

fun buildWithTwoInts(a0: String, a1: Int, a2: String?, a3: Int, a4: String?): StringBuilder {
    return StringBuilder(a0).append(a1).append(a2).append(a3).append(a4)
}

fun buildWithLong(a0: String, a1: Long, a2: String?): StringBuilder {
    return StringBuilder(a0).append(a1).append(a2)
}

fun newBuilderWith(a0: String?, a1: String?): StringBuilder {
    return StringBuilder().append(a0).append(a1)
}

fun pairWithIndexV(index: Int, value: ListWrapper): Pair<ListWrapper, IndexWrapper> {
    return Pair(value, IndexWrapper(index))
}

fun requireKotlinClass(a0: ClassRegistry?, a1: String, a2: ClassKey?, a3: String, a4: Class<*>): KClass<*> {
    // Both null checks run before the lookup, naming `a1` or `a3` in the message; the returned
    // KClass depends only on `a4`.
    Intrinsics.checkNotNullParameter(a0, a1)
    Intrinsics.checkNotNullParameter(a2, a3)
    return Reflection.getOrCreateKotlinClass(a4)
}

fun appendThreeAndBuild(a0: StringBuilder, a1: String?, a2: String?, a3: String?): String {
    return a0.append(a1).append(a2).append(a3).toString()
}
