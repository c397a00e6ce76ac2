/*
 * Stand-in for the Facebook Android SDK (a sign-in service that cannot be reached here): only the
 * members LoginActivity and NavigationAdapter call. It signs in one stand-in user, with no server.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
