/*
 * Stand-in for the Facebook Android SDK (a sign-in service that cannot be reached here): only the
 * members LoginActivity and NavigationAdapter call. It signs in one stand-in user, with no server.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
