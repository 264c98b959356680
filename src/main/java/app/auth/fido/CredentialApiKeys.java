/*
 * Holds four shared ApiFeature constants, each pairing a feature name string with a long number.
 * Three use 1 and the credential-listing entry uses 2. All are created once, when the class loads.
 */
package app.auth.fido;

import features.ApiFeature;

public abstract class CredentialApiKeys {
    public static final ApiFeature USER_VERIFYING_AUTHENTICATOR_FOR_CREDENTIAL = new ApiFeature("is_user_verifying_platform_authenticator_available_for_credential", 1L);
    public static final ApiFeature USER_VERIFYING_AUTHENTICATOR_AVAILABLE = new ApiFeature("is_user_verifying_platform_authenticator_available", 1L);
    public static final ApiFeature PRIVILEGED_LIST_CREDENTIALS = new ApiFeature("privileged_api_list_credentials", 2L);
    public static final ApiFeature BROWSER_HYBRID_SIGN_PENDING_INTENT = new ApiFeature("get_browser_hybrid_client_sign_pending_intent", 1L);
}
