/*
 * Exercises RegisterActivity against the GameServer that StandIn.server() starts on the port taken
 * from SharedPreference.BASE_URL. One test follows the login screen's link, registers a new
 * account and then signs in with it. The other checks the field errors and the refusal of an
 * existing username. fill is the single entry point that types all five fields and presses
 * register.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    static {
        // Runs once when the class loads, so the server is listening before any activity sends a
        // request.
        StandIn.server();
    }

    private static void fill(RegisterActivity register, String name, String username, String email, String mobile, String password) {
        ((EditText) register.findViewById(R.id.edt_name)).setText(name);
        ((EditText) register.findViewById(R.id.edt_username)).setText(username);
        ((EditText) register.findViewById(R.id.edt_email)).setText(email);
        ((EditText) register.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) register.findViewById(R.id.edt_password)).setText(password);
        // Each call overwrites all five fields, so a later call in the same test carries nothing
        // over from an earlier one.
        register.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registerThenLogin() {
        LoginActivity login = LoginActivityTest.startLogin();
        login.findViewById(R.id.tv_account).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String username = StandIn.unique("player");
        // unique() appends a nanoTime fragment and a counter, so repeated runs against the one
        // server do not collide on username, email or mobile.
        fill(register, "New Player", username, username + "@example.com", StandIn.unique("8"), "secret1");
        // Registration finishes the activity once the server replies, so the toast is read only
        // after that.
        StandIn.waitFor(register::isFinishing);
        assertEquals("Registered successfully, please login", ShadowToast.getTextOfLatestToast());

        LoginActivity again = LoginActivityTest.startLogin();
        LoginActivityTest.signIn(again, username, "secret1");
        LoginActivityTest.assertOpensMain(again);
        // user_name in the preferences shows that the sign-in stored the newly registered account.
        assertEquals(username, new SharedPreference().getValue(again, "user_name"));
    }

    @Test
    public void emptyFieldShortPasswordAndTakenNameAreRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "New Player", "", "x@example.com", "8000", "secret1");
        assertEquals("Enter User Name", ((EditText) register.findViewById(R.id.edt_username)).getError().toString());

        fill(register, "New Player", "someone", "x@example.com", "8000", "12345");
        assertEquals("Enter min 6-digit password", ((EditText) register.findViewById(R.id.edt_password)).getError().toString());

        // Only the username repeats an account the server already holds; the mobile comes fresh
        // from unique().
        fill(register, "New Player", GameServer.SEEDED_USER, "x@example.com", StandIn.unique("8"), "secret1");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("User name already taken",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refusal shows a dialog and leaves the form open for another try.
        assertTrue(!register.isFinishing());
    }
}
