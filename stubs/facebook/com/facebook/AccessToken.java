/*
 * Stand-in for the Facebook Android SDK (a sign-in service that cannot be reached here): only the
 * members LoginActivity and NavigationAdapter call. It signs in one stand-in user, with no server.
 */
package com.facebook;

/** The token of a signed-in user; it also carries that user's profile for the "me" request. */
public class AccessToken {

    final String userId;
    final String name;
    final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
