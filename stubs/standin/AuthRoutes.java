// Sign-in area of the stand-in cloud (see CloudStandIn), as AuthApiService sends it and
// AuthFacadeImpl reads it: a sign-in by email or phone gets a session and a one-time code (EMAIL_CODE
// or SMS_CODE), and the right code answers with tokens (OpenApiTokenData); a link does the same for
// the signed-in account and adds the identity to it. SSO takes the provider's token as the identity,
// since no provider is asked. A refresh token gives new tokens once. Errors are AuthError bodies.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class AuthRoutes {
    private AuthRoutes() {}

    static void register(CloudStandIn cloud) {
        cloud.route("POST", "/auth/init", call -> init(call, null));
        cloud.route("POST", "/auth/link/init", call -> init(call, call.user()));
        cloud.route("POST", "/auth/respond", call -> respond(call, null));
        cloud.route("POST", "/auth/link/respond", call -> respond(call, call.user()));
        cloud.route("POST", "/auth/init/sso", call -> sso(call, null));
        cloud.route("POST", "/auth/link/init/sso", call -> sso(call, call.user()));
        cloud.route("POST", "/auth/sso", call -> sso(call, null));
        cloud.route("POST", "/auth/refresh", AuthRoutes::refresh);
    }

    /** {email} or {phone}: 201 with the session and the challenge whose code was sent. */
    private static Reply init(Call call, Accounts.User linkTo) throws IOException {
        JsonObject body = call.json();
        String email = string(body, "email"), phone = string(body, "phone");
        String issuer, principal, challenge;
        if (email != null && !email.isBlank()) {
            issuer = ".email";
            principal = email.trim().toLowerCase(Locale.ROOT);
            challenge = "EMAIL_CODE";
        } else if (phone != null && !phone.isBlank()) {
            issuer = ".phone";
            principal = phone.trim();
            challenge = "SMS_CODE";
        } else {
            return Reply.json(400, CloudStandIn.authError("INTERNAL_ERROR", "email or phone is needed"));
        }
        JsonObject initiation = new JsonObject();
        initiation.addProperty("session", call.cloud.accounts.begin(issuer, principal, challenge, linkTo));
        initiation.addProperty("challenge", challenge);
        return Reply.json(201, initiation);
    }

    /** {session, challenge, response}: tokens for a sign-in, 200 for a link; INVALID_RESPONSE for a wrong code. */
    private static Reply respond(Call call, Accounts.User linkTo) throws IOException {
        JsonObject body = call.json();
        Accounts accounts = call.cloud.accounts;
        Accounts.SignIn signIn = accounts.answer(string(body, "session"), string(body, "challenge"), string(body, "response"), linkTo);
        if (signIn == null) {
            return Reply.json(400, CloudStandIn.authError("INVALID_RESPONSE", "wrong code"));
        }
        if (linkTo == null) return Reply.json(200, accounts.issue(accounts.signIn(signIn.issuer, signIn.principal)));
        return link(accounts, linkTo, signIn.issuer, signIn.principal);
    }

    /** {sso: {issuer, code}} or {authData: {issuer: code}}: tokens at once, or the identity linked. */
    private static Reply sso(Call call, Accounts.User linkTo) throws IOException {
        JsonObject body = call.json();
        String issuer = null, code = null;
        if (body.get("sso") instanceof JsonObject sso) {
            issuer = string(sso, "issuer");
            code = string(sso, "code");
        } else if (body.get("authData") instanceof JsonObject data && !data.isEmpty()) {
            Map.Entry<String, JsonElement> first = data.entrySet().iterator().next();
            issuer = first.getKey();
            code = first.getValue().getAsString();
        }
        if (issuer == null || code == null) return Reply.json(400, CloudStandIn.authError("INTERNAL_ERROR", "sso is needed"));
        Accounts accounts = call.cloud.accounts;
        if (linkTo == null) return Reply.json(200, accounts.issue(accounts.signIn(issuer, code)));
        return link(accounts, linkTo, issuer, code);
    }

    private static Reply link(Accounts accounts, Accounts.User user, String issuer, String principal) {
        if (!accounts.link(user, issuer, principal)) {
            return Reply.json(409, CloudStandIn.authError("INTERNAL_ERROR", "the identity belongs to another account"));
        }
        JsonObject o = new JsonObject();
        o.add("identities", CloudStandIn.GSON.toJsonTree(user.identities));
        return Reply.json(200, o);
    }

    /** The refresh token in the Authorization header: new tokens, and the old refresh token no longer counts. */
    private static Reply refresh(Call call) {
        String token = call.bearer();
        Accounts.User user = token == null ? null : call.cloud.accounts.refresh(token);
        if (user == null) return Reply.json(401, CloudStandIn.authError("INTERNAL_ERROR", "refresh token not valid"));
        return Reply.json(200, call.cloud.accounts.issue(user));
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
