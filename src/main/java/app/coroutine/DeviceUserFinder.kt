package app.coroutine

import A2.J_2
import A2.L
import com.gardaria.core.data.model.UserInfoItem

/**
 * Two-argument suspend lambda; [kind] selects the action, [subject] is only used by kind 0.
 */
class DeviceUserFinder(
    private val kind: Int,
    private val subject: Any? = null,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            // Ignores both arguments and acts only on subject, which must be a J_2.
            J_2.b(subject as J_2)
            Unit
        }
        1 -> L.a(first as L)
        else -> {
            // A fractional number is truncated; the result is null when the list is empty or no
            // item matches.
            val index = (second as Number).toInt()
            (first as List<*>).firstOrNull {
                (it as UserInfoItem).deviceUserId == index
            }
        }
    }
}
