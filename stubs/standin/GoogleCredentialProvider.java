// Stand-in for Google's Credential Manager provider (play-services-auth's, which needs Google Play
// services on the device, and a Google account server), so that "Sign in with Google" runs here. It
// is a plain stand-in: asked for a Google ID token (GetGoogleIdOption), it answers for the first
// Google account on the device (AccountManager, type com.google) with an ID token that names that
// account, which the stand-in cloud takes through /auth/sso as the Google identity; with no Google
// account it refuses as the provider does (NoCredentialException). It saves and clears nothing. The
// manifest names it for CredentialManager, as the play-services-auth manifest names its provider.
package standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class GoogleCredentialProvider implements CredentialProvider {
    private final Context context;

    public GoogleCredentialProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        boolean googleId = false;
        for (CredentialOption option : request.getCredentialOptions()) {
            googleId |= GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType());
        }
        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
        if (!googleId || accounts.length == 0) {
            executor.execute(() -> callback.onError(new NoCredentialException("no Google account on this device")));
            return;
        }
        String email = accounts[0].name;
        String name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential(email, idToken(email), name, null, name, null, null);
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    /** An unsigned JWT whose subject is the account, in the shape of an ID token. */
    private static String idToken(String email) {
        String claims = "{\"iss\":\"standin\",\"sub\":\"" + email + "\",\"email\":\"" + email + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
            + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".";
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("saving is not provided")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
