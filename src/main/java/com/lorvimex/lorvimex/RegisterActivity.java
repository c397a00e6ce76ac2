/*
 * Collects name, user name, email, mobile and password, checks them in that order, and posts them
 * with the device's ANDROID_ID and an FCM token to the register endpoint under
 * SharedPreference.BASE_URL. The token field starts as a fixed string and is replaced only when
 * the Firebase instance ID task succeeds, so a request sent before then carries the fixed string.
 * The server's status field decides the outcome: "1" shows its message as a toast and closes the
 * screen, and anything else shows the message in a dialog and keeps the form.
 */
package com.lorvimex.lorvimex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Opened from LoginActivity's "Register Now". A new account goes to register; on success the
 * screen closes back to the login.
 */
public class RegisterActivity extends Utility implements View.OnClickListener {

    /**
     * The dice animation shown while a request runs; every response path hides it again.
     */
    ImageView loaderImage;
    EditText nameInput, userNameInput, emailInput, mobileInput, passwordInput;
    Button registerButton;
    ConstraintLayout rootLayout;

    //FCM
    String fcmToken = "fcm_123";

    //Device ID
    String deviceId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // The task completes asynchronously; tying the listener to this activity means it is
        // dropped if the activity stops first, leaving the fixed token in place.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        fcmToken = instanceIdResult.getToken();
                        Log.e("TAG", "fcm " + fcmToken);
                    }
                });

        //get device id
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Runs after setContentView, since every findViewById in setViews needs the inflated
        // layout.
        setViews();
    }

    private void setViews() {
        loaderImage = findViewById(R.id.img_loader);

        Glide.with(this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderImage);

        nameInput = findViewById(R.id.edt_name);
        userNameInput = findViewById(R.id.edt_username);
        emailInput = findViewById(R.id.edt_email);
        mobileInput = findViewById(R.id.edt_mobile);
        passwordInput = findViewById(R.id.edt_password);
        registerButton = findViewById(R.id.btn_register);
        rootLayout = findViewById(R.id.cons);

        registerButton.setOnClickListener(this);
        // Taps on the background layout also go to onClick, where they only hide the keyboard.
        rootLayout.setOnClickListener(this);
    }

    /**
     * Stops at the first failing field, so only one error is shown at a time. Only emptiness is
     * checked for the first four fields and the text is not trimmed; the password needs at least 6
     * characters, so "abc12" (5) is refused and "abc123" passes.
     */
    private void validation() {

        String name = nameInput.getText().toString();
        String username = userNameInput.getText().toString();
        String email = emailInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (name.isEmpty()) {
            setError(nameInput, "Enter Name");
        } else if (username.isEmpty()) {
            setError(userNameInput, "Enter User Name");
        } else if (email.isEmpty()) {
            setError(emailInput, "Enter Email");
        } else if (mobile.isEmpty()) {
            setError(mobileInput, "Enter Mobile Number");
        } else if (password.isEmpty() || password.length() < 6) {
            setError(passwordInput, "Enter min 6-digit password");
        } else {
            hideKeypad(this);
            register(name, username, email, mobile, password);
        }
    }

    /**
     * Not cancelable: back or an outside tap does not close it, only the OK button does.
     */
    private void alert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    @Override
    public void onClick(View v) {
        // Any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_register: {
                validation();
                break;
            }
            case R.id.cons: {
                hideKeypad(this);
                break;
            }
        }
    }

    private void register(String name, String username, String email, String mobile, String password) {
        // Shown before the request starts, so it stays visible for the whole round trip.
        loaderImage.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("username", username);
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("device_id", deviceId);
        params.put("fcm_reg_token", fcmToken);

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "register");
        // Ports 80 and 443 are used for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(SharedPreference.BASE_URL + "register", params, new JsonHttpResponseHandler() {
            // Handles failures whose body is plain text: it logs and hides the loader and tells
            // the user nothing, so the form stays filled for another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                loaderImage.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Forwards the JSON error form to the text form; String.valueOf turns a null body
                // into "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2 " + response);

                loaderImage.setVisibility(View.GONE);

                // optString gives "" for a missing key, so a response without status goes to the
                // dialog, with an empty message if message is missing too.
                String status = response.optString("status");
                String message = response.optString("message");

                if (status.equals("1")) {
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    // Closes this screen, returning to the activity below it on the back stack.
                    finish();
                } else {
                    alert(message);
                }
            }
        });
    }
}
