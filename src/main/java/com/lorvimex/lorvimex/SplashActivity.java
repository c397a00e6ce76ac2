/*
 * Shows an animated loader, fetches app settings from the backend and then sends the user to the
 * main or login screen. onCreate starts fetch_static. A response with status "1" stores the
 * WhatsApp and mobile values and hands app_setting to checkVersion, which either shows an update
 * dialog or calls Proceed directly. Proceed reads login_status from the preferences, starts the
 * next screen and finishes the splash. A network failure offers a Retry dialog that repeats
 * fetch_static, while onCreate separately requests a Firebase instance token and reads the device
 * ANDROID_ID into fields.
 */
package com.lorvimex.lorvimex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate before fetch_static runs, since every callback reads and writes through
     * it.
     */
    SharedPreference preferences;
    String fcmToken, deviceToken;
    ImageView loaderView;

    private void fetch_static() {
        loaderView.setVisibility(View.VISIBLE);
        String url = SharedPreference.BASE_URL + "static_data";
        Log.e("TAG", "url " + url);

        // A new client is built on each call, so each Retry uses a fresh one on the standard ports
        // 80 and 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // Reads the literal key "user_token", the same string as PREFS_USER_TOKEN; before any
        // login getValue gives null here.
        client.addHeader("Authorization", preferences.getValue(SplashActivity.this, "user_token"));
        client.get(url, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc" + response);
                String status = response.optString("status");
                String message = response.optString("message");
                JSONObject obj_data = response.optJSONObject("static_data");
                // Only status "1" saves the contact numbers and moves on through checkVersion. Any
                // other status never reaches Proceed, so the splash screen stays up.
                if (status.equals("1")) {
                    // optString yields an empty string for a missing field, so an absent number is
                    // saved as "" rather than skipped.
                    preferences.save(SplashActivity.this, SharedPreference.PREFS_whatsapp, obj_data.optString("whatsapp"));
                    preferences.save(SplashActivity.this, SharedPreference.PREFS_mobile, obj_data.optString("mobile"));

                    JSONObject data_setting = response.optJSONObject("app_setting");
                    checkVersion(data_setting);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);

                // On failure the loader is hidden and Retry asks for the settings again.
                loaderView.setVisibility(View.GONE);
                new AlertDialog.Builder(SplashActivity.this).setMessage("Something went wrong, please try again")
                        .setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                fetch_static();
                            }
                        }).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // Routes the JSON-bodied failure to the string overload so both failure kinds show
                // the same Retry dialog; a null errorResponse is logged as the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }
        });
    }

    /**
     * Expects a color resource id, not a color value; on Lollipop and later it tints the status
     * bar, on older versions the action bar background.
     */
    public void changeColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), color));
        } else {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
        }
    }


    // Offers an update when the server has a newer version code; "Skip" is only shown while the installed version meets the minimum.
    public void checkVersion(JSONObject appsetting) {
        String id = appsetting.optString("id");
        String is_run_mode = appsetting.optString("is_run_mode");
        String name = appsetting.optString("name");
        String uri_current = appsetting.optString("uri_current");
        String version_code_current = appsetting.optString("version_code_current");
        String version_code_min = appsetting.optString("version_code_min");
        String update_info = appsetting.optString("update_info");
        String update_date = appsetting.optString("update_date");

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int verCode;
            String verName = pInfo.versionName;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // On Android P and later the long version code is cast to int, which keeps only
                // its lower 32 bits.
                verCode = (int) pInfo.getLongVersionCode();
            } else {
                verCode = pInfo.versionCode;
            }


            // A blank or non-numeric version code makes parseInt throw, and the catch below turns
            // that into Proceed.
            if (Integer.parseInt(version_code_current) > verCode) {
                final AlertDialog alert = new AlertDialog.Builder(this).create();

                alert.setTitle("Update Found");
                alert.setMessage(update_info);
                alert.setCancelable(false);
                // Update opens the URL from the app_link string resource, not the uri_current
                // value read above.
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_link))));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_link))));
                        }
                    }
                });

                // Example: server current "12", installed 10 opens the dialog; with min "11" no
                // Skip is added and the dialog cannot be cancelled, so only Update remains; with
                // min "9" Skip leads to Proceed.
                if (Integer.parseInt(version_code_min) <= verCode) {
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Skip", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.dismiss();
                            Proceed();
                        }
                    });
                }
                alert.show();
            } else {
                Proceed();
            }

        } catch (Exception e) {
            // Any exception, such as missing package info or an unparsable version code, skips the
            // update check and goes on to the next screen.
            Proceed();
        }


    }

    public void Proceed() {
        Intent _mIntent;
        // Only the exact string "true" counts as logged in; null, before the first login or after
        // clearing, leads to LoginActivity.
        String chek_login = preferences.getValue(SplashActivity.this, "login_status");
        if (chek_login != null && chek_login.equals("true")) {
            _mIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(_mIntent);
            // finish takes the splash off the back stack so Back does not return to it.
            finish();
        } else {
            _mIntent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(_mIntent);
            finish();
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = new SharedPreference();

        loaderView = findViewById(R.id.img_loader);
        // The GIF plays while fetch_static runs; the failure handler hides it before showing
        // Retry.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderView);
        fetch_static();

        // The token arrives asynchronously through this listener and is only kept in fcmToken and
        // logged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(
                SplashActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        fcmToken = instanceIdResult.getToken();
                        Log.e("TAG", "fcm " + fcmToken);
                    }
                });

        // ANDROID_ID is a per-device identifier read at once, unlike the Firebase token.
        deviceToken = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        Log.e("TAG", "fcm " + fcmToken);
        Log.e("TAG", "device_token " + deviceToken);

    }


}
