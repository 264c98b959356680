package com.gardaria.core.domain.auth;

import Dc.i_2;

import Id.j_2;

import com.gardaria.core.domain.auth.entities.AuthState;
import com.gardaria.core.domain.auth.entities.Initiation;

import kotlin.coroutines.Continuation;

/**
 * Declares the authentication and account linking methods
 */
public interface AuthFacade {
    j_2 watchAuthStateChanges();
    AuthState getAuthState();

    /**
     * Suspending call: the returned Object is either the result or Kotlin's suspension marker,
     * with the final result delivered through $completion.
     */
    Object initAuthWithPhone(PhoneNumber phoneNumber, Continuation $completion);

    Object initAuthWithEmail(EmailAddress email, Continuation $completion);

    /**
     * Takes the same pair as responseLink: an Initiation state plus the user's input string.
     */
    Object responseAuth(Initiation state, String input, Continuation $completion);

    Object signInWithGoogle(String token, Continuation $completion);

    Object signInWithYandex(i_2 inputCallback, Continuation $completion);

    Object signOut(Continuation $completion);

    Object linkPhone(PhoneNumber phoneNumber, Continuation $completion);

    Object linkEmail(EmailAddress email, Continuation $completion);

    Object responseLink(Initiation state, String input, Continuation $completion);

    Object linkGoogle(String token, Continuation $completion);

    Object linkYandex(i_2 inputCallback, Continuation $completion);

    Object deleteAcc(Continuation $completion);
}
