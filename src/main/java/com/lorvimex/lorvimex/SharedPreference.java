/*
 * Holds the backend address, site links and key names for one private preferences file, plus three
 * helpers that write, read and wipe string values in that file. Each helper opens the file named
 * by PREFS_NAME in private mode. Values written by save are therefore what getValue returns, and
 * clearSharedPreference removes them all at once.
 */
package com.lorvimex.lorvimex;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    // A setting: the system property lorvimex.base_url points the app at another backend.
    public static final String BASE_URL = System.getProperty("lorvimex.base_url", "https://game-site.example/FinalApi/");
    public static final String WEBSITE = "https://www.game-site.example/";
    public static final String TERMS_URL = "https://www.game-site.example/terms-and-conditions";

    /**
     * Every helper opens this same file name, so all keys below share one store; changing it
     * leaves values saved under the old name unreachable.
     */
    public static final String PREFS_NAME = "MATKACO_PREFS";
    /**
     * Key names for save and getValue; the splash screen sometimes passes the literal strings
     * instead, so changing a value here does not change those calls.
     */
    public static final String PREFS_USERNAME = "user_name";
    public static final String PREFS_USERFNAME = "user_fname";
    public static final String PREFS_USEREMAIL = "user_email";
    public static final String PREFS_USERPHONE = "user_phone";
    public static final String PREFS_USERPASS = "pass";
    public static final String PREFS_LOGIN_STATUS = "login_status";
    public static final String PREFS_USER_ID = "user_id";
    public static final String PREFS_LOGINVIA = "via";
    public static final String PREFS_wallet_bal = "wallet_balance";
    public static final String PREFS_bonus_wallet_bal = "bonus_wallet_balance";

    public static final String PREFS_whatsapp = "whatsapp";
    public static final String PREFS_mobile = "mobile";
    public static final String PREFS_USER_TOKEN = "user_token";
    public static final String PREFS_notification = "notification";
    public static final String PREFS_star_notification = "star_notification";
    public static final String PREFS_PROFILE_PIC = "profile_pic";




    public static final String PREFS_single_title = "single_title";
    public static final String PREFS_full_title = "full_title";
    public static final String PREFS_jodi_title = "jodi_title";
    public static final String PREFS_half_title = "half_title";
    public static final String PREFS_tripple_title = "tripple_title";
    public static final String PREFS_singlepatti_title = "singlepatti_title";
    public static final String PREFS_doublepatti_title = "doublepatti_title";


    /**
     * commit writes synchronously, and clear empties the whole file, including the login status
     * and token.
     */
    public void clearSharedPreference(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    /**
     * The file is reopened on every call, and commit blocks until the value is written; a null
     * text removes the key instead of storing it.
     */
    public void save(Context mContext, String key, String text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, text);
        editor.commit();
    }

    /**
     * Returns null when the key was never saved or the file was cleared, so callers must
     * null-check before comparing, as Proceed does.
     */
    public String getValue(Context mContext, String key) {
        SharedPreferences settings;
        String text;
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        text = settings.getString(key, null);
        return text;
    }

}
