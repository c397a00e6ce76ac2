/*
 * Stand-in for the Facebook Android SDK (a sign-in service that cannot be reached here): only the
 * members LoginActivity and NavigationAdapter call. It signs in one stand-in user, with no server.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Signs the stand-in user in. */
    public LoginResult logIn() {
        currentAccessToken = new AccessToken("1000000000001", "Stand-in User", "standin.user@example.com");
        return new LoginResult(currentAccessToken);
    }

    /** Forgets the signed-in user. */
    public void logOut() {
        currentAccessToken = null;
    }
}
