/*
 * Robolectric tests for the three-step reset in ForgotPassword: first the mobile number, then the
 * OTP, then the new password. Each test adds its own account to the shared GameServer with a
 * unique username and number, so accounts from different tests do not clash. The first test reads
 * the real OTP from the server's record, then proves the reset by signing in through
 * LoginActivityTest's helpers. The second test sends a wrong OTP together with the reset and
 * expects the server's message.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Server returned by StandIn; accounts are added to it and their OTPs are read back from it.
     */
    private final GameServer server = StandIn.server();

    /**
     * Message of the newest dialog; android.R.id.message is the body view of a standard alert.
     */
    private static String alertText() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(ForgotPassword screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Calls toString on the error, so it throws if the field has none; use it only right after a
     * validation failure.
     */
    private static String error(ForgotPassword screen, int id) {
        return ((EditText) screen.findViewById(id)).getError().toString();
    }

    /**
     * Polls until the newest dialog is showing with exactly this text. Tests dismiss each alert
     * before the next step, so every wait sees a new dialog.
     */
    private static void waitForAlert(String text) {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && alertText().equals(text));
    }

    @Test
    public void threeStepsResetThePasswordThenLoginWithIt() {
        String username = StandIn.unique("forgetful");
        String mobile = StandIn.unique("7");
        server.addAccount("Forgetful", username, username + "@example.com", mobile, "oldpass1");
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();

        // step 1: the mobile number
        screen.findViewById(R.id.btn_verify).performClick();
        // An empty number is rejected on the field itself, before any request is sent.
        assertEquals("Enter Your Mobile Number", error(screen, R.id.edt_email));
        type(screen, R.id.edt_email, "1234");
        screen.findViewById(R.id.btn_verify).performClick();
        // A number that is well formed but unknown reaches the server, which answers with this
        // alert.
        waitForAlert("Mobile number is not registered");
        ShadowDialog.getLatestDialog().dismiss();
        type(screen, R.id.edt_email, mobile);
        screen.findViewById(R.id.btn_verify).performClick();
        TextView otpLabel = screen.findViewById(R.id.tv_otp);
        // The label changes only after the server accepts the number; the OTP field then shows and
        // the verify button hides.
        StandIn.waitFor(() -> otpLabel.getText().toString().equals("An OTP has been sent to " + mobile));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edt_otp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_verify).getVisibility());

        // step 2: the OTP
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter OTP", error(screen, R.id.edt_otp));
        type(screen, R.id.edt_otp, "0");
        screen.findViewById(R.id.btn_submit).performClick();
        waitForAlert("Invalid OTP");
        ShadowDialog.getLatestDialog().dismiss();
        // The correct OTP is taken from the server's record for this username.
        type(screen, R.id.edt_otp, server.account(username).otp);
        screen.findViewById(R.id.btn_submit).performClick();
        // A correct OTP hides the OTP label and field, leaving the password fields.
        StandIn.waitFor(() -> otpLabel.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.edt_otp).getVisibility());

        // step 3: the new password
        type(screen, R.id.edt_password, "12345");
        // Five characters is one short of the six-character minimum.
        screen.findViewById(R.id.btn_reset).performClick();
        // Each press stops at the first failing check, in this order: the new password's length,
        // an empty confirmation, then a mismatch.
        assertEquals("Enter min 6-digit Password", error(screen, R.id.edt_password));
        type(screen, R.id.edt_password, "newpass1");
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals("Re-Enter Password", error(screen, R.id.edt_cpassword));
        type(screen, R.id.edt_cpassword, "newpass2");
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals("Password Mismatch", error(screen, R.id.edt_cpassword));
        type(screen, R.id.edt_cpassword, "newpass1");
        screen.findViewById(R.id.btn_reset).performClick();
        waitForAlert("Password changed successfully");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler finishes the screen; idling the main looper lets it run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // Logging in with newpass1 proves the server stored the new password.
        LoginActivity login = LoginActivityTest.startLogin();
        LoginActivityTest.signIn(login, username, "newpass1");
        LoginActivityTest.assertOpensMain(login);
    }

    @Test
    public void aRejectedResetShowsTheServersMessage() {
        String mobile = StandIn.unique("7");
        server.addAccount("Forgetful", StandIn.unique("forgetful"), "forgetful@example.com", mobile, "oldpass1");
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(screen, R.id.edt_email, mobile);
        screen.findViewById(R.id.btn_verify).performClick();
        // btn_reset shows as soon as the number is accepted, so all three fields can be filled
        // without passing the OTP step.
        StandIn.waitFor(() -> screen.findViewById(R.id.btn_reset).getVisibility() == View.VISIBLE);

        type(screen, R.id.edt_otp, "0");
        type(screen, R.id.edt_password, "newpass1");
        type(screen, R.id.edt_cpassword, "newpass1");
        // The OTP goes out with the reset request; the server rejects it, and its message is shown
        // unchanged.
        screen.findViewById(R.id.btn_reset).performClick();
        waitForAlert("Invalid OTP");
    }
}
