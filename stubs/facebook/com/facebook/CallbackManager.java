/*
 * Stand-in for the Facebook Android SDK (a sign-in service that cannot be reached here): only the
 * members LoginActivity and NavigationAdapter call. It signs in one stand-in user, with no server.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The stand-in signs in without another activity, so no result is ever its own.
                    return false;
                }
            };
        }
    }
}
