/*
 * Runs the sign-in screen, which offers a username and password form, Facebook login and Google
 * sign-in. Each path that gets far enough ends in a POST to the backend's "login" or
 * "social_login" endpoint. onCreate starts an asynchronous FCM token fetch, reads the device ID,
 * builds the views and the Google client, and registers the Facebook callback. Both social flows
 * pass the provider ID, email and name to social_login, and the Google result arrives through
 * onActivityResult. A response status of "1" saves the user through savePref and starts
 * MainActivity as a fresh task; other outcomes hide the loader and show an alert.
 */
package com.lorvimex.lorvimex;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.tv.ShimTextView;
import com.romainpiel.shimmer.Shimmer;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles every view registered in
 * setListeners. setError and hideKeypad are inherited from Utility.
 */
public class LoginActivity extends Utility implements View.OnClickListener {


    /**
     * Busy indicator shared by all sign-in paths. The form, Google and Facebook paths show it
     * before starting work, and their failure and response handlers hide it again.
     */
    ImageView loaderImage;
    SharedPreference preferences;
    EditText emailInput, passwordInput;
    Button signInButton;
    TextView registerText, forgotPassText;
    ConstraintLayout rootLayout;
    RelativeLayout headerLayout, gmailLayout;
    ShimTextView helplineText;
    Shimmer shimmer;

    //FB
    LoginButton loginButton;
    TextView facebookLabel;
    /**
     * Created in setViews. It only receives Facebook results because onActivityResult forwards
     * every activity result to it.
     */
    CallbackManager callbackManager;

    //FCM
    String fcmToken = "fcm_123";

    //Gmail
    GoogleSignInOptions signInOptions;
    GoogleSignInClient googleSignInClient;
    /**
     * Request code that ties the intent launched in gmailSignIn to the Google branch in
     * onActivityResult.
     */
    public static int RC_SIGN_IN = 1;
    GoogleSignInAccount lastSignedInAccount;

    //Device ID
    String deviceId = "";

    //    social login or normal login
    String userId = "", registerType = "", email = "", password = "",
            mobile = "", profileImage = "", loginVia = "", userName = "", fullName = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before setViews, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_login);

        // The token arrives asynchronously, and the listener is scoped to this activity. Any login
        // request sent before onSuccess runs carries fcmToken's initial value.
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

        // Must exist before setViews runs, because setViews reads the stored helpline number from
        // it.
        preferences = new SharedPreference();

        // Also creates callbackManager and finds loginButton, which registerCallback below needs,
        // so this call must come first.
        setViews();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by signInOptions.
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);

        // The Facebook login result lands here only after onActivityResult has passed it to
        // callbackManager.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("TAG", "onSuccess");
                // The loader stays visible across the Graph request until social_login's response
                // handler hides it.
                loaderImage.setVisibility(View.VISIBLE);

                Log.e("TAG", "accessToken received");

                // Asks for the signed-in user's own profile with the fields set below. Only id,
                // name and email are read back, and optString yields an empty string for any field
                // that is absent.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                //you can get all fb user data from Json object
                                Log.e("TAG", "LoginActivity" + response.toString());
                                // A failed profile request hands no object.
                                if (object == null) {
                                    loaderImage.setVisibility(View.GONE);
                                    alert("Something went wrong, please try again");
                                    return;
                                }

                                userId = object.optString("id");

                                try {
                                    userName = object.optString("name");
                                    email = object.optString("email");

                                    // mobile is the field, which is empty unless an earlier
                                    // response filled it, and the profile image is sent blank.
                                    social_login("fb", userId, email, mobile, userName, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("TAG", "onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("TAG", "onError");
            }
        });
    }

    /**
     * getResult(ApiException.class) rethrows a failed or cancelled sign-in as ApiException. In
     * that case the status code is logged and the loader is hidden. On success, the name, email
     * and ID go to social_login with the profileImage field.
     */
    private void handleGooglePlusResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

            if (acct != null) {
                userName = acct.getDisplayName();
                String personGivenName = acct.getGivenName();
                String personFamilyName = acct.getFamilyName();
                email = acct.getEmail();
                userId = acct.getId();

                social_login("google", userId, email, mobile, userName, profileImage);

            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            loaderImage.setVisibility(View.GONE);
            Log.e("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded unconditionally so the Facebook SDK can claim its own results. The Google
        // branch below is checked afterwards.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGooglePlusResult(task);
        }
    }

    /**
     * Shows the loader and opens the Google account picker. The chosen account comes back through
     * onActivityResult with RC_SIGN_IN.
     */
    private void gmailSignIn() {
        loaderImage.setVisibility(View.VISIBLE);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs the Google client out. The completion listener takes no action.
     */
    private void gmailSignOut() {
        googleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Finds the views, starts the loader animation and the helpline shimmer, creates the Facebook
     * CallbackManager, then wires the click listeners.
     */
    private void setViews() {

        registerText = findViewById(R.id.tv_account);
        loaderImage = findViewById(R.id.img_loader);

        // Loads a GIF from res/raw into the loader ImageView so that it animates whenever it is
        // shown.
        Glide.with(this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderImage);

        // Html.fromHtml renders the two font spans, so the prompt and "Register Now" appear in
        // different colours within one TextView.
        registerText.setText(Html.fromHtml("<font color=#ffffff>Don't have an account?</font> <font color=#f9e935>Register Now</font>"));

        headerLayout = findViewById(R.id.rl1);
        gmailLayout = findViewById(R.id.rl2);
        forgotPassText = findViewById(R.id.tv_forgot_pass);
        emailInput = findViewById(R.id.edt_email);
        passwordInput = findViewById(R.id.edt_password);
        signInButton = findViewById(R.id.btn_signin);
        rootLayout = findViewById(R.id.cons);
        helplineText = findViewById(R.id.tv_contact);
        // Reads the same "mobile" preference that callPhoneNumber dials.
        helplineText.setText("Helpline  " + preferences.getValue(this, "mobile"));
        shimmer = new Shimmer();
        shimmer.start(helplineText);

        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        LinearLayout llfb = findViewById(R.id.llfb);
        facebookLabel = findViewById(R.id.tv_fb);

        setListeners();
    }

    /**
     * Routes clicks to onClick. headerLayout (rl1) is registered but matches no case there, and
     * the Facebook label is handled by onFbClick instead.
     */
    private void setListeners() {
        registerText.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        gmailLayout.setOnClickListener(this);
        forgotPassText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        helplineText.setOnClickListener(this);
    }

    /**
     * Shows the loader, then checks the fields in order, so only the first error is flagged. Each
     * error branch hides the loader again.
     */
    private void validation() {

        loaderImage.setVisibility(View.VISIBLE);

        String username = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (username.isEmpty()) {

            loaderImage.setVisibility(View.GONE);
            setError(emailInput, "Enter User Name");

        } else if (password.isEmpty() || password.length() < 6) {

            loaderImage.setVisibility(View.GONE);
            setError(passwordInput, "Enter min 6-digit password");

        } else {
            // From here the loader stays visible until normal_login's response handler hides it.
            hideKeypad(this);
            normal_login(username, password);
        }
    }

    /**
     * Dials the stored helpline number directly with ACTION_CALL. If CALL_PHONE has not been
     * granted, the method returns silently without asking for the permission.
     */
    public void callPhoneNumber() {

        String mob = preferences.getValue(this, "mobile");
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mob));
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Builds a dialog that cannot be cancelled by back or by an outside tap; only its OK button
     * closes it.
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
        // Dispatches on the clicked view's ID. A tap on the root layout just hides the keyboard,
        // and the Google row starts gmailSignIn.
        switch (v.getId()) {
            case R.id.tv_contact: {
                callPhoneNumber();
                break;
            }
            case R.id.tv_account: {
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            }
            case R.id.btn_signin: {
                validation();
                break;
            }
            case R.id.tv_forgot_pass: {
                startActivity(new Intent(this, ForgotPassword.class));
                break;
            }
            case R.id.cons: {
                hideKeypad(this);
                break;
            }
            case R.id.rl2: {
                gmailSignIn();
                break;

            }
        }
    }

    /**
     * Takes a colour resource ID, not a colour value. On API 21 and later it tints the status bar;
     * on older versions it colours the action bar background instead.
     */
    public void changeColor(int statubarColor) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), statubarColor));
        } else
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(statubarColor)));
    }

    /**
     * Posts the credentials, device ID, FCM token and app version code to the "login" endpoint. On
     * status "1" it saves the returned user and moves to MainActivity.
     */
    private void normal_login(String username, String password) {

        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("device_id", deviceId);
        params.put("fcm_reg_token", fcmToken);
        // If the package lookup throws, the exception is swallowed and the request is sent without
        // app_version.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            int versioncode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode is cast to int, which keeps only the low 32 bits. That part
                // is the plain versionCode.
                versioncode = (int) info.getLongVersionCode();
            } else {
                versioncode = info.versionCode;
            }
            params.put("app_version", versioncode);
        } catch (Exception e) {
        }
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "login");
        // The arguments keep the library's default handling of NoHttpResponseException (false) and
        // use ports 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(SharedPreference.BASE_URL + "login", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                loaderImage.setVisibility(View.GONE);
                alert("Something went wrong, please try again");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Delegates so that a JSON error body and a plain-text error end the same way:
                // logged, loader hidden, generic alert shown.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2");

                loaderImage.setVisibility(View.GONE);

                // optString returns an empty string when a key is missing. A reply without
                // "status" therefore falls to the else branch and alerts with whatever "message"
                // holds.
                String status = response.optString("status");
                String message = response.optString("message");
                String token = response.optString("token");

                // Compares status as a string, so only the exact value "1" counts as success.
                if (status.equals("1")) {
                    JSONObject userObject = response.optJSONObject("user");
                    userId = userObject.optString("id");
                    registerType = userObject.optString("register_type");
                    String fb_id = userObject.optString("fb_id");
                    String gp_id = userObject.optString("gp_id");
                    userName = userObject.optString("username");
                    fullName = userObject.optString("name");
                    email = userObject.optString("email");
                    String hash = userObject.optString("hash");
                    // Qualified because the method parameter password shadows the field. Without
                    // the qualifier, the server's value would overwrite the parameter and never
                    // reach the field.
                    LoginActivity.this.password = userObject.optString("password");
                    mobile = userObject.optString("mobile");
                    String address = userObject.optString("address");
                    profileImage = userObject.optString("image");
                    String first_time_point = userObject.optString("first_time_point");
                    String point = userObject.optString("point");
                    String referrer_id = userObject.optString("referrer_id");
                    String total_single_patti_bet = userObject.optString("total_single_patti_bet");
                    String single_patti_date = userObject.optString("single_patti_date");
                    String total_double_patti_bet = userObject.optString("total_double_patti_bet");
                    String double_patti_date = userObject.optString("double_patti_date");
                    String post_status = userObject.optString("post_status");
                    String otp = userObject.optString("otp");
                    String fcm_reg_token = userObject.optString("fcm_reg_token");
                    String device_id = userObject.optString("device_id");
                    String created_date = userObject.optString("created_date");

                    loginVia = "normal";

                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    // savePref is called with the fields just filled in from the response, not
                    // with the username typed into the form.
                    savePref(token, userId, fullName, userName, email, profileImage, mobile, loginVia, LoginActivity.this.password);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back
                    // in MainActivity does not return to this screen. finish() then ends this
                    // activity as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                } else {
                    alert(message);
                }
            }
        });
    }

    /**
     * Posts the provider name ("fb" or "google"), the provider's user ID, device ID, FCM token,
     * email, mobile and username to "social_login". The profileImage parameter is not sent.
     */
    private void social_login(String loginType, String userId, String userEmail, String mobile, String userName, String profileImage) {

        RequestParams params = new RequestParams();
        params.put("provider", loginType);
        params.put("provider_id", userId);
        params.put("device_id", deviceId);
        params.put("fcm_reg_token", fcmToken);
        params.put("email", userEmail);
        params.put("mobile", mobile);
        params.put("username", userName);

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "social_login");
        Log.e("TAG", "param " + params);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(SharedPreference.BASE_URL + "social_login", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                loaderImage.setVisibility(View.GONE);
                alert("Something went wrong, please try again");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2");

                loaderImage.setVisibility(View.GONE);

                String status = response.optString("status");
                String message = response.optString("message");
                String token = response.optString("token");

                if (status.equals("1")) {
                    // This endpoint nests the user under "user_details", whereas normal_login
                    // reads "user".
                    JSONObject userObject = response.optJSONObject("user_details");

                    // If status is "1" but the object is missing, nothing further happens. The
                    // loader has already been hidden, and the screen stays open without an alert.
                    if (userObject != null) {
                        LoginActivity.this.userId = userObject.optString("id");
                        registerType = userObject.optString("register_type");
                        String fb_id = userObject.optString("fb_id");
                        String gp_id = userObject.optString("gp_id");
                        // Declaring these locals inside the anonymous handler shadows the
                        // enclosing parameters. savePref therefore receives the server's username,
                        // name, email and mobile rather than the values that were sent.
                        String userName = userObject.optString("username");
                        String fullName = userObject.optString("name");
                        String email = userObject.optString("email");
                        String hash = userObject.optString("hash");
                        // No parameter is named password, so this assignment writes the activity's
                        // field.
                        password = userObject.optString("password");
                        String mobile = userObject.optString("mobile");
                        String address = userObject.optString("address");
                        LoginActivity.this.profileImage = userObject.optString("image");
                        String first_time_point = userObject.optString("first_time_point");
                        String point = userObject.optString("point");
                        String referrer_id = userObject.optString("referrer_id");
                        String referral_point = userObject.optString("referral_point");
                        String total_single_patti_bet = userObject.optString("total_single_patti_bet");
                        String single_patti_date = userObject.optString("single_patti_date");
                        String total_double_patti_bet = userObject.optString("total_double_patti_bet");
                        String double_patti_date = userObject.optString("double_patti_date");
                        String post_status = userObject.optString("post_status");
                        String otp = userObject.optString("otp");
                        String fcm_reg_token = userObject.optString("fcm_reg_token");
                        String device_id = userObject.optString("device_id");
                        String created_date = userObject.optString("created_date");

                        // loginType is the captured method argument, so the "via" preference
                        // records "fb" or "google".
                        loginVia = loginType;

                        loaderImage.setVisibility(View.GONE);
                        savePref(token, LoginActivity.this.userId, fullName, userName, email, LoginActivity.this.profileImage, mobile, loginVia, password);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    alert(message);
                }
            }
        });
    }

    /**
     * Writes the session to SharedPreference under fixed keys, with login_status stored as the
     * string "true". Other screens presumably read these same key strings, so any rename must be
     * made on both sides.
     */
    private void savePref(String token, String userId, String name, String userName, String email, String profileImage, String mobile,
                          String loginVia, String password) {

        preferences.save(this, "login_status", "true");
        preferences.save(this, "user_token", token);
        preferences.save(this, "user_id", userId);
        preferences.save(this, "user_name", userName);
        preferences.save(this, "user_fname", name);
        preferences.save(this, "user_email", email);
        preferences.save(this, "profile_pic", profileImage);
        preferences.save(this, "user_phone", mobile);
        preferences.save(this, "via", loginVia);
        preferences.save(this, "pass", password);

    }

    /**
     * Takes a View so it can act as a click handler. It only forwards the click to the hidden
     * LoginButton when the view is facebookLabel, and the result then returns through the callback
     * registered in onCreate.
     */
    public void onFbClick(View view) {

        Log.e("TAG", "email" + email);
        if (view == facebookLabel) {
            loginButton.performClick();
        }

    }
}
