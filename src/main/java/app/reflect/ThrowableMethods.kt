/*
 * Reflects on Throwable's public methods once, when the object is first accessed, and stores
 * addSuppressed(Throwable), or null if no such method exists.
 */
package app.reflect

import java.lang.reflect.Method

object ThrowableMethods {

    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        addSuppressedMethod = methods.firstOrNull {
            it.name == "addSuppressed" &&
                it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
        }
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
