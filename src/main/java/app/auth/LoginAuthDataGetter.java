/*
 * Supplies the authentication data that the Pusher Beams token provider sends with its token
 * request after login, putting one api token into both a header and a query parameter.
 */
package app.auth;

import com.pusher.pushnotifications.auth.AuthData;
import com.pusher.pushnotifications.auth.AuthDataGetter;

import java.util.HashMap;

import app.net.AppUtils;

public final class LoginAuthDataGetter implements AuthDataGetter {

    public final LoginFragment fragment;

    public LoginAuthDataGetter(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public AuthData getAuthData() {
        // Read on each call rather than at construction, so it reflects whatever AppUtils holds
        // when Beams asks.
        String api_token = AppUtils.getApiToken(fragment.getActivity());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("api_token", api_token);

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("api_token", api_token);

        return new AuthData(
                headers,
                queryParams
        );
    }
}
