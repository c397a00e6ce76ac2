/*
 * Robolectric tests for LoginActivity: field validation, a wrong password, the password, Google
 * and tv_fb sign-in paths, and failed requests. ForgotPasswordTest also uses startLogin, signIn
 * and assertOpensMain. A successful sign-in is checked the same way each time: the activity
 * finishes, MainActivity starts in a cleared new task, and login_status is stored as the text
 * true. Each path then checks what it saved under via and user_fname.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final GameServer server = StandIn.server();

    static LoginActivity startLogin() {
        // setup runs create, start and resume, so the views and their click listeners exist.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the credentials and presses Login. */
    static void signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.edt_email)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
    }

    static void assertOpensMain(Activity activity) {
        // Waits first because login completes only after the server answers; only then are the
        // started intent and the saved status checked.
        StandIn.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertEquals("true", new SharedPreference().getValue(activity, "login_status"));
    }

    @Test
    public void validationMessages() {
        LoginActivity login = startLogin();
        EditText user = login.findViewById(R.id.edt_email);
        EditText password = login.findViewById(R.id.edt_password);

        signIn(login, "", "secret1");
        // An empty user name stops the check before the password is looked at.
        assertEquals("Enter User Name", user.getError().toString());

        signIn(login, "someone", "12345");
        // A five-character password fails the six-character minimum, and the loader stays hidden.
        assertEquals("Enter min 6-digit password", password.getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.img_loader).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = startLogin();
        signIn(login, GameServer.SEEDED_USER, "not-the-password");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Invalid user name or password", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // null means no activity was started after the failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void seededAccountSignsInAndOpensMain() {
        LoginActivity login = startLogin();
        signIn(login, GameServer.SEEDED_USER, GameServer.SEEDED_PASSWORD);
        assertOpensMain(login);

        SharedPreference preferences = new SharedPreference();
        GameServer.Account account = server.account(GameServer.SEEDED_USER);
        // Token and id are compared with the server's own record for the seeded account.
        assertEquals(account.token, preferences.getValue(login, "user_token"));
        assertEquals(account.id, preferences.getValue(login, "user_id"));
        assertEquals("Demo Player", preferences.getValue(login, "user_fname"));
        assertEquals("normal", preferences.getValue(login, "via"));
    }

    /**
     * Clicking rl2 starts the Google sign-in screen for a result with RC_SIGN_IN; the request is
     * returned so the caller can answer it.
     */
    private static ShadowActivity.IntentForResult pressGoogle(LoginActivity login) {
        login.findViewById(R.id.rl2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.RC_SIGN_IN, request.requestCode);
        return request;
    }

    /** Hands the app a new Google account, as the sign-in screen does. */
    private static void signInWithGoogle(LoginActivity login) {
        ShadowActivity.IntentForResult request = pressGoogle(login);
        // The unique id makes each call present a new Google account.
        String googleId = StandIn.unique("g");
        GoogleSignInAccount account = GoogleSignInAccount.zaa(googleId, null, "tester@example.com", "Tester",
                null, null, null, Long.MAX_VALUE / 1000, googleId, new HashSet<>());
        // Delivering a result to the request's intent runs LoginActivity's result handling with
        // the account extra.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void googleSignInReachesSocialLogin() {
        LoginActivity login = startLogin();
        signInWithGoogle(login);
        assertOpensMain(login);

        assertEquals("google", new SharedPreference().getValue(login, "via"));
        assertEquals("Tester", new SharedPreference().getValue(login, "user_fname"));
    }

    /** Waits for the alert a failed request shows, then checks the loader is gone and closes it. */
    private static void assertSaysItFailed(LoginActivity login) {
        // Waits until a dialog is actually showing, not merely created.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(StandIn.FAILED, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.img_loader).getVisibility());
        alert.dismiss();
    }

    @Test
    public void failedLoginRequestsHideTheLoaderAndSaySo() {
        LoginActivity login = startLogin();
        // The password path and the Google path both run inside whileDown; each must show the
        // FAILED alert and hide the loader, and the activity must stay open.
        StandIn.whileDown(() -> {
            signIn(login, GameServer.SEEDED_USER, GameServer.SEEDED_PASSWORD);
            assertSaysItFailed(login);
            signInWithGoogle(login);
            assertSaysItFailed(login);
        });
        assertTrue(!login.isFinishing());
    }

    @Test
    public void failedGoogleSignInHidesTheLoader() {
        LoginActivity login = startLogin();
        ShadowActivity.IntentForResult request = pressGoogle(login);
        // The loader shows as soon as the Google screen is requested.
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_loader).getVisibility());

        // A cancelled result must hide the loader without finishing the activity.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(View.GONE, login.findViewById(R.id.img_loader).getVisibility());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void facebookSignInThroughItsButton() {
        LoginActivity login = startLogin();
        // No result has to be delivered here; the click alone leads to MainActivity.
        login.findViewById(R.id.tv_fb).performClick();
        assertOpensMain(login);

        assertEquals("fb", new SharedPreference().getValue(login, "via"));
        assertEquals("Stand-in User", new SharedPreference().getValue(login, "user_fname"));
    }
}
