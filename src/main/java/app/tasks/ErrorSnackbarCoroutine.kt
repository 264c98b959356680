/*
 * Runs a one-shot suspending task that shows the localized something-went-wrong message as a short
 * snackbar on snackbarHost. invoke builds a fresh instance through create and starts it, and
 * invokeSuspend is a two-state machine that picks up at label 1 after the snackbar call suspends.
 */
package app.tasks

import B7.u0
import Fd.D_2
import android.content.Context
import com.ixleto.iot.R
import ed.H_2
import app.compose.theme.U3_2
import app.compose.theme.a4_2

class ErrorSnackbarCoroutine(
    val snackbarHost: a4_2,
    val context: Context,
    completion: id.c_2?
) : kd.i_2(2, completion),
    td.f_2 {

    /**
     * Holds 0 before the first run and 1 once the snackbar call has been issued; any other value
     * is rejected with IllegalStateException.
     */
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as D_2, p2 as id.c_2) as ErrorSnackbarCoroutine).invokeSuspend(
            H_2.a
        )
    }

    override fun invokeSuspend(value: Any?): Any? {
        val coroutineSingleton = jd.a.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                u0.f0(value)
                val message = context.getString(R.string.something_went_wrong)
                var duration = U3_2.Short
                // Set before the call so that a resume after suspension lands in branch 1 instead
                // of showing the snackbar a second time.
                label = 1
                val result = a4_2.b(
                    snackbarHost,
                    message,
                    duration,
                    this,
                    6
                )
                if (result === coroutineSingleton) {
                    return coroutineSingleton
                }
            }
            1 -> {
                u0.f0(value)
            }
            else -> {
                throw IllegalStateException(
                    "call to 'resume' before 'invoke' with coroutine"
                )
            }
        }
        return H_2.a
    }

    override fun create(value: Any?, completion: id.c_2): id.c_2 {
        return ErrorSnackbarCoroutine(snackbarHost, context, completion)
    }
}
