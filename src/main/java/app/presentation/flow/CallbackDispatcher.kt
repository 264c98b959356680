/*
 * Serves as a one-argument function whose branch is picked by kind, or as an okhttp Callback that
 * resumes the continuation in extra; target and extra are cast per branch, so a mismatched type
 * throws ClassCastException.
 */
package app.presentation.flow

import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.dataStore.entities.PrimitiveDataStoreEntity
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.UserInfoItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import app.compose.theme.s4_2
import z0.c0_2

// kind selects which callback this instance serves; as an okhttp Callback it resumes the continuation in extra.
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Any?, Callback {
    /**
     * Cases 1 and 2 return false whether or not their action ran, while case 0 and the fallback
     * return Unit.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val enabled = value as Boolean
            (target as CoroutineScope).launch(block = SettingsUpdateCoroutine(0, extra as PrimitiveDataStoreEntity<*>?, enabled))
            Unit
        }
        1 -> {
            val dismissState = value as s4_2
            if (dismissState == s4_2.EndToStart) (target as c0_2).setValue((extra as UserInfoItem).userBody)
            false
        }
        2 -> {
            val it = value as s4_2
            if (it == s4_2.EndToStart) (target as UserViewModel).deleteUserWeight(extra as UserWeight)
            false
        }
        else -> {
            // Any kind other than 0, 1 or 2 lands here, and an error thrown by cancel() is
            // swallowed.
            try {
                (target as Call).cancel()
            } catch (e: Throwable) {
            }
            Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call, e: IOException) {
        // A cancelled call does not resume the continuation with the IOException.
        if (!call.isCanceled()) (extra as CancellableContinuation<Response>).resumeWith(Result.failure(e))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call, response: Response) {
        (extra as CancellableContinuation<Response>).resumeWith(Result.success(response))
    }
}
