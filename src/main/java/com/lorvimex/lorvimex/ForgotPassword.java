/*
 * Runs a three-step password reset screen. First the mobile number is posted to the forgetpassword
 * endpoint, then the code the user received is posted to checkotp, and finally a new password is
 * posted to resetpass together with the stored id and code. On each click the four text inputs are
 * copied into fields, and a validation method either marks an input with an error or starts the
 * matching request. Each request shows the loader image, and its callbacks hide it and either
 * advance the screen by toggling view visibility or show a message.
 */
package com.lorvimex.lorvimex;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {
    EditText mobileInput, passwordInput, confirmPasswordInput, otpInput;
    Button submitButton, verifyButton, resetButton;
    TextView otpLabel;
    NestedScrollView scrollLayout;
    ConstraintLayout cardLayout;
    ImageView loaderImage;
    /**
     * These hold the trimmed input texts as of the latest click, plus the id returned by the
     * server. They start as empty strings, so the isEmpty checks never see null.
     */
    String mobile = "", otpHash = "", password = "", confirmPassword = "", userId = "";
    Utility utility;

    /**
     * Shows msg in a dialog that back press or an outside touch cannot close. The OK button only
     * dismisses it and leaves the screen state as it was.
     */
    private void alert(String msg){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(msg);
        alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    private void mobileValidation(String mobile) {
        // Only emptiness is checked here, so any non-empty text, such as "12", goes straight to
        // the server.
        if (mobile.isEmpty()) {
            utility.setError(mobileInput,"Enter Your Mobile Number");
        } else {
            sendMobile(mobile);
        }
    }

    private void otpValidation() {
        // otpHash holds the trimmed OTP text copied in onClick, so this tests the same value that
        // is then sent.
        if (otpHash.isEmpty()) {
            utility.setError(otpInput,"Enter OTP");
        } else {
                sendOtp(otpInput.getText().toString().trim());
        }
    }

    /**
     * Used only after a successful reset: OK also hides the keyboard and calls finish(), which
     * closes this screen.
     */
    private void passwordAlert(String msg){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(msg);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        utility.hideKeypad(ForgotPassword.this);
                        finish();
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    private void passwordValidation() {
        // The length test alone already rejects empty text. For example "abc12" (5 characters)
        // fails here, while "abc123" with confirmation "abc124" passes this step and fails on the
        // mismatch check.
        if (password.isEmpty() || password.length() < 6) {
            utility.setError(passwordInput, "Enter min 6-digit Password");
        } else if (confirmPassword.isEmpty()) {
            utility.setError(confirmPasswordInput, "Re-Enter Password");
        } else if (!password.equals(confirmPassword)) {
            utility.setError(confirmPasswordInput, "Password Mismatch");
        } else{
            sendPassword(password);
        }
    }

    private void sendMobile(String mobile){
        // The loader stays visible until one of the callbacks below hides it.
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        String url = SharedPreference.BASE_URL + "forgetpassword";
        Log.e("TAG","url "+url);
        Log.e("TAG","param "+params);
        // A new client is built for each request, with 80 and 443 as its HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2"+ response);
                loaderImage.setVisibility(View.GONE);
                // optString returns an empty string for a missing key. A reply without status
                // therefore falls to the alert branch, with an empty message if message is missing
                // too.
                String status = response.optString("status");
                String msg = response.optString("message");
                if (status.equals("1")) {
                    response.optString("hash");
                    // The id kept here is sent as the id parameter of the resetpass request.
                    userId = response.optString("id");
                    // verifyMobile also stores mobile in the field, which the OTP request sends.
                    verifyMobile(mobile);
                } else {
                    alert(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 "+ responseString);
                Log.e("TAG", "fail1 "+ throwable);
                loaderImage.setVisibility(View.GONE);
                alert("Something went wrong, please try again");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures with a JSON body are passed to the String overload, so the user sees
                // the same generic alert; a null body is logged as the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    private void sendOtp(String otp){
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // mobile is the field read from the hidden, still-filled mobile input on the latest click.
        params.put("mobile", mobile);
        params.put("hash", otp);
        String url = SharedPreference.BASE_URL + "checkotp";
        Log.e("TAG","url "+url);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2"+ response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String msg = response.optString("message");
                if (status.equals("1")) {
                    // The id is taken again from this reply, replacing the one stored in the first
                    // step.
                    userId = response.optString("id");
                    verifyOtp();
                } else {
                    alert(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 "+ responseString);
                Log.e("TAG", "fail1 "+ throwable);
                loaderImage.setVisibility(View.GONE);
                alert("Something went wrong, please try again");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    private void sendPassword(String password){
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // userId comes from the most recent successful server reply, and otpHash from the OTP
        // input as read on this click.
        params.put("id", userId);
        params.put("password", password);
        params.put("hash", otpHash);
        String url = SharedPreference.BASE_URL + "resetpass";
        Log.e("TAG","url "+url);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2"+ response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String msg = response.optString("message");
                if (status.equals("1")) {
                    // On success the server's message is shown, and the screen closes when OK is
                    // pressed.
                    passwordAlert(msg);
                } else {
                    alert(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 "+ responseString);
                Log.e("TAG", "fail1 "+ throwable);
                loaderImage.setVisibility(View.GONE);
                alert("Something went wrong, please try again");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * This activity handles all five clicks in onClick; taps on the two layouts only hide the
     * keyboard.
     */
    private void setListeners(){
        verifyButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        scrollLayout.setOnClickListener(this);
    }

    private void setViews(){
        ImageView iv = findViewById(R.id.imageView);
        mobileInput = findViewById(R.id.edt_email);
        otpInput = findViewById(R.id.edt_otp);
        passwordInput = findViewById(R.id.edt_password);
        confirmPasswordInput = findViewById(R.id.edt_cpassword);
        verifyButton = findViewById(R.id.btn_verify);
        submitButton = findViewById(R.id.btn_submit);
        resetButton = findViewById(R.id.btn_reset);
        otpLabel = findViewById(R.id.tv_otp);
        loaderImage = findViewById(R.id.img_loader);
        // Glide loads the dice1 raw resource as an animated GIF into the loader, which each
        // request shows and hides.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);
        scrollLayout = findViewById(R.id.n_layout);
        cardLayout = findViewById(R.id.c_layout);
        // utility must exist before any click, because the validation and keypad calls use it.
        utility = new Utility();
        setListeners();
    }

    /**
     * Moves past the mobile step. The mobile input and verify button are hidden, and the OTP and
     * password inputs and the reset button are shown.
     */
    private void verifyMobile(String mobile) {
        otpInput.setVisibility(View.VISIBLE);
        passwordInput.setVisibility(View.VISIBLE);
        confirmPasswordInput.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
        mobileInput.setVisibility(View.GONE);
        verifyButton.setVisibility(View.GONE);
        otpLabel.setText("An OTP has been sent to "+mobile);
        utility.hideKeypad(this);
        // Storing mobile here lets sendOtp send it even though its input is now hidden.
        this.mobile = mobile;
    }

    /**
     * Hides the OTP input, submit button and label, leaving the password inputs and the reset
     * button.
     */
    private void verifyOtp() {
        otpInput.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        passwordInput.setVisibility(View.VISIBLE);
        confirmPasswordInput.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
        otpLabel.setVisibility(View.GONE);
    }

    public void changeColor(int color) {
        // color is a color resource id, not a color value. From Lollipop on the status bar is
        // tinted; older versions recolor the action bar background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), color));
        } else {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        setViews();
    }

    @Override
    public void onClick(View view) {
        // All four inputs are read on every click, whichever view was tapped, so the fields always
        // reflect the current text.
        mobile = mobileInput.getText().toString().trim();
        otpHash = otpInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_verify:
                mobileValidation(mobile);
                break;
            case R.id.btn_submit:
                otpValidation();
                break;
            case R.id.btn_reset:
                passwordValidation();
                break;
            // Taps on the card or scroll layout only dismiss the keyboard.
            case R.id.c_layout: case R.id.n_layout:
                utility.hideKeypad(this);
                break;
            default:
                break;
        }
    }
}
