package com.lorvimex.lorvimex;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of LoginActivity, and a helper that other classes create with new Utility(). Such an
 * instance is never attached as an activity, so each method works only from its arguments.
 */
public class Utility extends AppCompatActivity {

    /**
     * Shows the message on the field and moves the focus there.
     */
    public void setError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    /**
     * Hides the keyboard of the activity's focused view, if any.
     */
    public void hideKeypad(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
