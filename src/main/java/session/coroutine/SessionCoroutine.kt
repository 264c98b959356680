/*
 * Groups suspend helpers for a Glance session worker and for authentication requests.
 * runSessionWorker looks up a session while holding the worker's MutexSessionRunner lock, runs the
 * adapter call against it, and then runs a SuspendedTask through withContext even when that call
 * throws. initAuth chooses between refreshing a token and anonymous sign-in, and responseLink
 * forwards a link response. reset stores a value in a StateHolder before a reader and a collector
 * are built over that holder.
 */
package session.coroutine

import app.collect.ValueCollector
import app.coroutine.SuspendedTask
import app.snapshot.ValueReader
import app.state.StateHolder
import app.work.WorkerTask

import Fd.B0_2

import kotlinx.coroutines.withContext

import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.infrastructure.api.AccessToken
import com.gardaria.core.infrastructure.api.getBearerToken
import com.gardaria.core.infrastructure.auth.AuthFacadeImpl
import com.gardaria.core.infrastructure.auth.dtos.AuthClientInfo
import com.gardaria.core.infrastructure.auth.dtos.AuthModel
import com.gardaria.core.infrastructure.auth.dtos.AuthRespond

import android.util.Log

import androidx.glance.session.SessionWorker

import okhttp3.Response

object SessionCoroutine {

    suspend fun runSessionWorker(worker: SessionWorker, adapter: FlowCollectAdapter): Any {
        val key = worker.key

        // The cast throws ClassCastException unless worker.h is a MutexSessionRunner, and the
        // lookup runs inside its mutex so no other exclusive block can run in between.
        val sessionHolder = (worker.h as MutexSessionRunner).runExclusive(WorkerTask(worker, null, 20))
        if (sessionHolder == null) {
            // A first attempt must find its session; a restart may legitimately miss it.
            if (worker.runAttemptCount == 0) {
                throw IllegalStateException("No session available for key $key".toString())
            }
            // On a retry (runAttemptCount above zero), a missing session is only logged, and the
            // method returns the same result as a completed run.
            Log.w("GlanceSessionWorker", "SessionWorker attempted restart but Session is not available for $key")
            return O3.s_2(O3.i_2.b)
        }

        try {
            com.bumptech.glide.c_2.Y(adapter, worker.applicationContext, sessionHolder, worker.i, DefaultValueLambda(0))
        } finally {
            // Because this sits in finally, it runs whether the adapter call returns or throws,
            // and an exception raised here would replace one thrown from the try block.
            withContext(B0_2.b, SuspendedTask(worker, sessionHolder, null, 12))
        }

        return O3.s_2(O3.i_2.b)
    }

    /**
     * A non-null session is sent as a bearer token to refreshToken, while a null session falls
     * through to initAuth with the anonymous identity method key.
     */
    suspend fun initAuth(manager: AuthManager, session: String?, clientInfo: AuthClientInfo, ): Response = session?.let {
        val x = manager.authApiService.refreshToken(getBearerToken(it),
            AuthModel(clientInfo = clientInfo)) // get new token
        x
    } ?:
    run { manager.authApiService.initAuth(AuthModel(IdentityType.ANONYMOUS.getMethodKey(), clientInfo = clientInfo)) }

    suspend fun responseLink(facade: AuthFacadeImpl, respond: AuthRespond, token: AccessToken) = facade.authApiService.responseLink(respond, token)

    /**
     * The holder is updated first, so the reader and collector are built over a holder that
     * already holds the new value.
     */
    suspend fun reset(holder: StateHolder, value: Any?, block: Function3<*, *, *, *>) {
        holder.update(value)

        androidx.compose.material3.internal.a.a(ValueReader(holder, 1), ValueCollector(block, holder, null, 26))
    }
}
