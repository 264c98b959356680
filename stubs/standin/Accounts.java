// Accounts of the stand-in cloud (see CloudStandIn), in memory for the length of a run: the users,
// each known by its identities (".email" or ".phone" with the address or number, or an SSO issuer
// with the provider's token), the sign-ins that wait for their one-time code, and the tokens that
// were issued (JWTs whose subject is the user's id, as the app reads them).
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Accounts {
    static final long ACCESS_SECONDS = 3600;
    static final long REFRESH_SECONDS = 30L * 24 * 3600;

    public static final class User {
        public final String id = UUID.randomUUID().toString();
        /** Issuer (".email", ".phone" or an SSO issuer) to the principal. */
        public final Map<String, String> identities = new LinkedHashMap<>();
        /** The profile as the app last wrote it (UserProfile's fields). */
        public JsonObject profile = new JsonObject();
        /** The user's devices by mac, in the form that GET /devices lists them. */
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();
        public volatile boolean deleted;
    }

    /** A sign-in (or, with linkTo, the link of a new identity) waiting for its one-time code. */
    static final class SignIn {
        final String issuer;
        final String principal;
        final String challenge;
        final String code;
        final User linkTo;

        SignIn(String issuer, String principal, String challenge, String code, User linkTo) {
            this.issuer = issuer;
            this.principal = principal;
            this.challenge = challenge;
            this.code = code;
            this.linkTo = linkTo;
        }
    }

    private record Token(User user, long expiresAt, boolean refresh) {}

    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private final Map<String, User> byIdentity = new HashMap<>();
    private final Map<String, SignIn> signIns = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    volatile String lastCode;

    Accounts() {
        random.nextBytes(signingKey);
    }

    /** Starts a sign-in: issues a one-time code, "sends" it (prints it) and returns the session id. */
    synchronized String begin(String issuer, String principal, String challenge, User linkTo) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String session = UUID.randomUUID().toString();
        signIns.put(session, new SignIn(issuer, principal, challenge, code, linkTo));
        lastCode = code;
        System.out.println("CloudStandIn: one-time code for " + principal + ": " + code);
        return session;
    }

    /** The sign-in of session (begun for linkTo) when response is its code, used up by this; else null. */
    synchronized SignIn answer(String session, String challenge, String response, User linkTo) {
        SignIn signIn = signIns.get(session);
        if (signIn == null || signIn.linkTo != linkTo || !signIn.challenge.equals(challenge) || !signIn.code.equals(response)) return null;
        signIns.remove(session);
        return signIn;
    }

    /** The account of this identity, made on its first sign-in. */
    synchronized User signIn(String issuer, String principal) {
        return byIdentity.computeIfAbsent(issuer + " " + principal, key -> {
            User user = new User();
            user.identities.put(issuer, principal);
            return user;
        });
    }

    /** Adds an identity to user; false when it belongs to another account. */
    synchronized boolean link(User user, String issuer, String principal) {
        User owner = byIdentity.putIfAbsent(issuer + " " + principal, user);
        if (owner != null && owner != user) return false;
        String old = user.identities.put(issuer, principal);
        if (old != null && !old.equals(principal)) byIdentity.remove(issuer + " " + old);
        return true;
    }

    /** The accounts there are, for the areas whose requests name no user (the voice assistant's). */
    synchronized Set<User> users() {
        return new HashSet<>(byIdentity.values());
    }

    /** Ends the account: its identities are free again, and its tokens answer USER_NOT_FOUND. */
    synchronized void delete(User user) {
        user.deleted = true;
        user.identities.forEach((issuer, principal) -> byIdentity.remove(issuer + " " + principal));
        signIns.values().removeIf(s -> s.linkTo == user);
    }

    /** New tokens for user, in the form of the app's OpenApiTokenData. */
    synchronized JsonObject issue(User user) {
        long now = System.currentTimeMillis();
        String access = jwt(user, now, ACCESS_SECONDS);
        String refresh = jwt(user, now, REFRESH_SECONDS);
        tokens.put(access, new Token(user, now + ACCESS_SECONDS * 1000, false));
        tokens.put(refresh, new Token(user, now + REFRESH_SECONDS * 1000, true));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", ACCESS_SECONDS);
        return o;
    }

    /** The user of an access token that this cloud issued and that has not expired, else null. */
    synchronized User user(String accessToken) {
        Token t = tokens.get(accessToken);
        return t == null || t.refresh || t.expiresAt < System.currentTimeMillis() ? null : t.user;
    }

    /** Uses up a refresh token: its user, or null when it was not issued, expired or already used. */
    synchronized User refresh(String refreshToken) {
        Token t = tokens.get(refreshToken);
        if (t == null || !t.refresh || t.expiresAt < System.currentTimeMillis() || t.user.deleted) return null;
        tokens.remove(refreshToken);
        return t.user;
    }

    private String jwt(User user, long now, long seconds) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.id);
        claims.addProperty("iat", now / 1000);
        claims.addProperty("exp", now / 1000 + seconds);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
            + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
