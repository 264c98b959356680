/*
 * Resumes the auth manager's credential-reset routine: invokeSuspend stores the resume value in
 * result and calls internalResetCredentials with this continuation, passing null as the first
 * argument.
 */
package app.auth;

import com.gardaria.core.domain.auth.AuthManager;

import kotlin.coroutines.Continuation;

import internal.ContinuationImpl;

public final class ResetCredentialsContinuation extends ContinuationImpl {

    public Object result;

    public int label;
    public final AuthManager authManager;

    public ResetCredentialsContinuation(AuthManager authManager, Continuation continuation) {
        super(continuation);
        this.authManager = authManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the top bit of label and keeps its lower bits unchanged.
        this.label |= 0x80000000;
        return this.authManager.internalResetCredentials(null, this);
    }
}
