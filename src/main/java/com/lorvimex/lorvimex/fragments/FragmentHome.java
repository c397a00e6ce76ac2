/*
 * Shows the app's home screen. It loads one authenticated JSON request and uses the reply to fill
 * the result lists, the notice board, the toolbar clock and the stored game-rate titles. onAttach
 * keeps the host activity, onCreate reads the saved user data and checks the phone-call
 * permission, and onCreateView finds the views, starts the text and GIF animations, sets up the
 * three recycler lists and calls fetch_homescreen when a network is available. The response
 * handler fills the list fields, hands them to adapters and to the shared GlobalClass, and saves
 * rate titles through SharedPreference. onClick opens WhatsApp or the Expert Forum or Starline
 * fragments, or toggles the notice panel.
 */
package com.lorvimex.lorvimex.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.MainActivity;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.ResultAdapter;
import com.lorvimex.lorvimex.adapter.StarlineAdapterHome;
import com.lorvimex.lorvimex.adapter.ViewpagerAdapter;
import com.lorvimex.lorvimex.adapter.WinnerAdapter;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: every view registered in setListeners comes back through
 * onClick, which tells them apart by view id.
 */
public class FragmentHome extends Fragment implements View.OnClickListener {

    //Slider
    public static final int LOOPS = 1000;
    /**
     * Set only by populateKing. PAGES is the number of king entries and FIRST_PAGE is half of
     * PAGES times LOOPS. For example, 4 entries give PAGES 4 and FIRST_PAGE (4 × 1000) / 2 = 2000.
     */
    public static int PAGES;
    public static int FIRST_PAGE;
    /**
     * Because it is static, the slide position is shared by every instance of this fragment and
     * survives view recreation. populateKing's runnable wraps it back to 0 once it reaches the
     * list size.
     */
    private static int currentPage;

    //Clock
    TextView toolbarTitle;

    //Notice board
    TextView noticeText;

    //My layout
    RelativeLayout expertForumLayout;

    //My button
    Button expertForumButton;

    //global class
    GlobalClass globalApp;

    //Mylayout
    LinearLayout noticeLayout;
    /**
     * toggleCard and arrowIcon work together with noticeLayout. A tap on the card shows or hides
     * the panel, and the arrow turns to match.
     */
    CardView toggleCard;
    ImageView arrowIcon;

    //Call
    TextView phoneText;

    //Card
    CardView starlineCard;

    //Sharedpref
    SharedPreference preferences;

    //Strings
    String mobileNumber;
    /**
     * Both numbers are read from preferences in onCreateView. whatsappNumber becomes the phone
     * parameter of the chat link built by openWhatsApp.
     */
    String whatsappNumber;

    //Arraylist
    ArrayList<HashMap<String, String>> gameList;
    /**
     * These lists are created empty in each onCreateView and then only appended to by the
     * home_screen response, so each new view starts without entries from an earlier one.
     */
    ArrayList<HashMap<String, String>> winnerList;
    ArrayList<HashMap<String, String>> kingList;
    ArrayList<HashMap<String, String>> bazarList;
    ArrayList<HashMap<String, String>> bazarResultList;
    ArrayList<HashMap<String, String>> starlineList;

    //Viewpager
    ViewPager pager;

    //Imageview
    ImageView whatsAppIcon;

    //Loader
    ImageView loaderImage;

    //Recycler views
    RecyclerView winnersList;
    RecyclerView resultsList;
    RecyclerView starlineResultsList;

    //shimmer
    Shimmer shimmer;

    //Imageview
    ImageView gifImage;
    ImageView secondGifImage;

    //Utility
    Utility utility;

    //Activity
    Activity activity;

    //Shimmer text views
    ShimmerTextView bulletinBoardText;
    ShimmerTextView starlineResultText;
    ShimmerTextView kingText;
    ShimmerTextView winnerText;
    ShimmerTextView playText;
    ShimmerTextView checkoutText;
    ShimmerTextView playMatkaText;

    //Strings
    String userId = "";
    /**
     * These are filled from saved preferences in onCreate, under the keys shown there, before any
     * view exists.
     */
    String loginStatus = "";
    String profilePic = "";
    String userName = "";
    String userEmail = "";
    String password = "";
    String userPhone = "";
    String loginVia = "";


    /**
     * Explains why the call permission is needed. The positive button opens this app's page in the
     * system settings, where the user can grant the permission by hand. startActivityForResult
     * uses code 98, the same code that the permission requests use.
     */
    private void alertPermission() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.permission));

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                //Open settings
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name tells
                // ACTION_APPLICATION_DETAILS_SETTINGS which app's details page to open.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 98);
            }
        });
        // Close only dismisses the dialog; the permission state is left as it was.
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Runs from onCreate. When CALL_PHONE is not granted, it requests the permission and then
     * calls requestCallPermission, which either shows alertPermission's dialog or shows the system
     * prompt. When the permission is already held, nothing happens.
     */
    private void checkCallPermission() {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //Ask for permission
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 98);
            requestCallPermission();
        }

    }

    //Call phone
    public void callPhoneNumber(String phone) {
        // ACTION_CALL places the call directly, without showing the dialer first, and needs
        // CALL_PHONE. Without that permission the method returns without doing anything, so
        // tapping the phone number has no effect until the permission is granted. For example,
        // phone "12345" becomes the URI tel:12345.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        activity.startActivity(callIntent);
    }

    /**
     * Requests app_data with the saved user token as the Authorization header. The loader is shown
     * first and hidden only on success, so a failed request leaves it on screen. On status "1" the
     * method reads the app_setting fields and the installed version name and code.
     */
    private void fetch_app_data() {

        loaderImage.setVisibility(View.VISIBLE);

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "app_data");

        // The two numbers are the ports the client uses for http and https URLs.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The value saved under "user_token" is sent unchanged as the Authorization header on
        // every request from this fragment.
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.get(SharedPreference.BASE_URL + "app_data", null, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);

                //Show loader
                loaderImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("TAG", "suc" + response);

                //Hide loader
                loaderImage.setVisibility(View.GONE);

                String status = response.optString("status");
                String message = response.optString("message");

                JSONObject appSetting = response.optJSONObject("app_setting");

                // appSetting is read only when status is "1". Each optString call returns an empty
                // string for a missing field instead of throwing.
                if (status.equals("1")) {

                    String id = appSetting.optString("id");
                    String isRunMode = appSetting.optString("is_run_mode");
                    String name = appSetting.optString("name");
                    String uriCurrent = appSetting.optString("uri_current");
                    String versionCodeCurrent = appSetting.optString("version_code_current");
                    String versionCodeMin = appSetting.optString("version_code_min");
                    String updateInfo = appSetting.optString("update_info");
                    String updateDate = appSetting.optString("update_date");

                    try {
                        // Looks up this app's own package with flags 0 to get its version name and
                        // code. A NameNotFoundException is only printed.
                        PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        String version = pInfo.versionName;
                        int verCode = pInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends one authenticated GET to home_screen. On status "1" it fills every list field, binds
     * the starline and bazar result adapters, stores the bazar and rate lists in GlobalClass,
     * saves seven rate titles and sets the notice text. The library delivers callbacks on the
     * thread that started the request, which is the main thread when called from onCreateView, so
     * the handlers can touch views directly.
     */
    private void fetch_homescreen() {

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "home_screen");

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.get(SharedPreference.BASE_URL + "home_screen", null, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);

                //Hide loader
                loaderImage.setVisibility(View.GONE);
            }

            // The library calls this overload when the error body is JSON. Forwarding it to the
            // string overload makes both kinds of failure log and hide the loader the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("TAG", "suc" + response);

                //Hide loader
                loaderImage.setVisibility(View.GONE);

                String status = response.optString("status");
                String message = response.optString("message");

                JSONObject homeScreen = response.optJSONObject("home_screen");

                // home_screen is read before status is checked; a reply without it, as any status
                // but "1" may be, gives an empty time.
                String timee = homeScreen == null ? "" : homeScreen.optString("today_time");

                parseDate(timee);

                if (status.equals("1")) {

                    // showClock receives the toolbar title view and only the HH:mm:ss part of
                    // today_time. For example, a stamp whose time part is 14:30:05 passes
                    // "14:30:05".
                    MainActivity clock = new MainActivity();
                    clock.showClock(toolbarTitle, parseTime(homeScreen.optString("today_time")));

                    //Bazar
                    JSONArray bazarArray = homeScreen.optJSONArray("bazar");

                    for (int i = 0; i < bazarArray.length(); i++) {

                        JSONObject bazarListResp = bazarArray.optJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", bazarListResp.optString("id"));
                        map.put("bazar", bazarListResp.optString("bazar"));
                        map.put("open_time", bazarListResp.optString("open_time"));
                        map.put("close_time", bazarListResp.optString("close_time"));
                        map.put("status", bazarListResp.optString("status"));
                        map.put("created_date", bazarListResp.optString("created_date"));
                        bazarList.add(map);
                    }
                    // GlobalClass receives this same list object, so other screens read these
                    // bazar entries without another request.
                    globalApp.setArr_bazar(bazarList);

                    //Starline result
                    JSONArray starlineArray = homeScreen.optJSONArray("starline_result");

                    for (int i = 0; i < starlineArray.length(); i++) {

                        JSONObject starlineListResp = starlineArray.optJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", starlineListResp.optString("id"));
                        map.put("service_digit", starlineListResp.optString("service_digit"));
                        map.put("service_result", starlineListResp.optString("service_result"));
                        map.put("service_time", starlineListResp.optString("service_time"));
                        map.put("submit_status", starlineListResp.optString("submit_status"));
                        map.put("show", starlineListResp.optString("show"));
                        map.put("show_result", starlineListResp.optString("show_result"));
                        starlineList.add(map);
                    }

                    // The adapter is built after the loop, so it starts with the complete starline
                    // list and needs no change notification.
                    StarlineAdapterHome adapter = new StarlineAdapterHome(activity, starlineList);
                    starlineResultsList.setAdapter(adapter);

                    //Bazar result
                    JSONArray bazarResultArray = homeScreen.optJSONArray("bazar_result");

                    for (int i = 0; i < bazarResultArray.length(); i++) {

                        JSONObject bazarResultListResp = bazarResultArray.optJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", bazarResultListResp.optString("id"));
                        map.put("bazar", bazarResultListResp.optString("bazar"));
                        map.put("open_time", bazarResultListResp.optString("open_time"));
                        map.put("close_time", bazarResultListResp.optString("close_time"));
                        map.put("status", bazarResultListResp.optString("status"));
                        map.put("created_date", bazarResultListResp.optString("created_date"));
                        map.put("open_digit", bazarResultListResp.optString("open_digit"));
                        map.put("open_result", bazarResultListResp.optString("open_result"));
                        map.put("open_stat", bazarResultListResp.optString("open_stat"));
                        map.put("close_digit", bazarResultListResp.optString("close_digit"));
                        map.put("close_result", bazarResultListResp.optString("close_result"));
                        map.put("close_stat", bazarResultListResp.optString("close_stat"));

                        bazarResultList.add(map);
                    }

                    // populateResult runs only after the loop, so its ResultAdapter is created
                    // over the filled bazarResultList.
                    populateResult();

                    /** Parse json **/
                    JSONArray gameArray = homeScreen.optJSONArray("game");

                    for (int i = 0; i < gameArray.length(); i++) {

                        JSONObject gameListResp = gameArray.optJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", gameListResp.optString("id"));
                        map.put("game", gameListResp.optString("game"));
                        map.put("game_slug", gameListResp.optString("game_slug"));
                        map.put("bet_amount", gameListResp.optString("bet_amount"));
                        map.put("win_amount", gameListResp.optString("win_amount"));
                        map.put("status", gameListResp.optString("status"));
                        map.put("date", gameListResp.optString("date"));
                        gameList.add(map);
                    }

                    // The seven titles come from fixed positions: entry 0 is saved as single_title
                    // and entry 6 as full_title. The game array must therefore hold at least seven
                    // entries in that order; otherwise get throws IndexOutOfBoundsException.
                    String single, jodi, singlePatti, doublePatti, tripple, half, full;

                    // Each title has the form game (bet : win). For example, game "A" with
                    // bet_amount "10" and win_amount "95" gives "A (10 : 95)".
                    single = gameList.get(0).get("game") + " ("
                            + gameList.get(0).get("bet_amount") + " : " +
                            gameList.get(0).get("win_amount") + ")";

                    jodi = gameList.get(1).get("game") + " ("
                            + gameList.get(1).get("bet_amount") + " : " +
                            gameList.get(1).get("win_amount") + ")";

                    singlePatti = gameList.get(2).get("game") + " ("
                            + gameList.get(2).get("bet_amount") + " : " +
                            gameList.get(2).get("win_amount") + ")";

                    doublePatti = gameList.get(3).get("game") + " ("
                            + gameList.get(3).get("bet_amount") + " : " +
                            gameList.get(3).get("win_amount") + ")";

                    tripple = gameList.get(4).get("game") + " ("
                            + gameList.get(4).get("bet_amount") + " : " +
                            gameList.get(4).get("win_amount") + ")";

                    half = gameList.get(5).get("game") + " ("
                            + gameList.get(5).get("bet_amount") + " : " +
                            gameList.get(5).get("win_amount") + ")";

                    full = gameList.get(6).get("game") + " ("
                            + gameList.get(6).get("bet_amount") + " : " +
                            gameList.get(6).get("win_amount") + ")";

                    // Saving the titles in preferences lets other screens show the rate labels
                    // without fetching them again.
                    preferences.save(activity, "single_title", single);
                    preferences.save(activity, "jodi_title", jodi);
                    preferences.save(activity, "singlepatti_title", singlePatti);
                    preferences.save(activity, "doublepatti_title", doublePatti);
                    preferences.save(activity, "tripple_title", tripple);
                    preferences.save(activity, "half_title", half);
                    preferences.save(activity, "full_title", full);
                    globalApp.setArr_rates(gameList);


                    // notice_board is an object whose own notice_board field holds HTML. If that
                    // field is missing, getString throws JSONException, which is caught and
                    // printed, and the notice text stays unchanged.
                    JSONObject noticeJson = homeScreen.optJSONObject("notice_board");
                    try {
                        Spanned notice;

                        String noticeParse = noticeJson.getString("notice_board");
                        notice = Html.fromHtml(noticeParse);

                        // String.valueOf on the Spanned keeps only its plain text, so the HTML
                        // tags are dropped and no styling reaches the TextView.
                        noticeText.setText(String.valueOf(notice));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Builds an api.whatsapp.com send link from the stored number and a URL-encoded greeting, and
     * restricts the intent to the com.whatsapp package. When no activity in that package can
     * handle the link, resolveActivity returns null and the tap does nothing.
     */
    private void openWhatsApp() {
        PackageManager packageManager = activity.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            // URLEncoder turns each space into '+' and '!' into %21, so the greeting is sent as
            // Hello+Admin+%21.
            String url = "https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=" + URLEncoder.encode("Hello Admin !", "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                activity.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds kingList to the pager and starts a Timer. After 2500 ms, and then every 2500 ms, the
     * Timer posts one step to a Handler, so the pager moves on the thread that created the
     * Handler. With 3 entries the pager shows items 0, 1 and 2, then currentPage resets and the
     * cycle starts again at 0.
     */
    private void populateKing() {

        PAGES = kingList.size();
        FIRST_PAGE = (PAGES * LOOPS) / 2;

        pager.setAdapter(new ViewpagerAdapter(activity, kingList));

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                // The check runs before the increment, so currentPage passes 0 to size−1 and then
                // wraps. With an empty list it stays at 0.
                if (currentPage == kingList.size()) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so it posts to the
                // handler instead of touching the pager itself.
                handler.post(runnable);
            }
        }, 2500, 2500);
    }

    /**
     * Creates a ResultAdapter over bazarResultList and sets it on the results recycler, replacing
     * any adapter that was there.
     */
    private void populateResult() {

        ResultAdapter homeAdapter = new ResultAdapter(activity, bazarResultList);
        resultsList.setAdapter(homeAdapter);
    }

    /**
     * Creates a WinnerAdapter over winnerList and sets it on the winners recycler.
     */
    private void populateWinners() {
        WinnerAdapter winnerAdapter = new WinnerAdapter(activity, winnerList);
        winnersList.setAdapter(winnerAdapter);
    }

    /**
     * shouldShowRequestPermissionRationale is true after the user has denied once without choosing
     * not to be asked again. In that case the dialog explains the request and offers Settings;
     * otherwise the system prompt is shown with code 98.
     */
    private void requestCallPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
            alertPermission();
        } else {
            //Ask for permission
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 98);
        }
    }

    /**
     * Must run after onCreateView has found these views; before that, the fields are null and
     * setOnClickListener would throw.
     */
    private void setListeners() {

        whatsAppIcon.setOnClickListener(this);
        expertForumLayout.setOnClickListener(this);
        expertForumButton.setOnClickListener(this);
        starlineCard.setOnClickListener(this);
        toggleCard.setOnClickListener(this);

    }

    /**
     * Stores the host activity before onCreate runs, because onCreate reads the toolbar, the
     * preferences and the application object through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {

        // The switch matches registered view ids; an id without a case is ignored.
        switch (v.getId()) {

            case R.id.btn_expert_forum:
                Fragment expertFrag1 = new FragmentExpertForum();
                FragmentManager fragmentManager1 = getFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                // Each navigation replaces the content of framelayout and adds the change to the
                // back stack, so Back returns to this home fragment.
                fragmentTransaction1.replace(R.id.framelayout, expertFrag1, "home");
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();
                break;

            case R.id.card1:
                // The panel's visibility is the toggle state. A visible panel is hidden and the
                // arrow returns to 0 degrees around the X axis; a hidden panel is shown and the
                // arrow flips to 180 degrees.
                if (noticeLayout.getVisibility() == View.VISIBLE) {
                    noticeLayout.setVisibility(View.GONE);
                    arrowIcon.animate().rotationX(0);
                } else {
                    noticeLayout.setVisibility(View.VISIBLE);
                    arrowIcon.animate().rotationX(180);
                }
                break;

            case R.id.card_starline:

                // Starline opens only once the home_screen response has put more than one entry in
                // gameList; before that, the tap does nothing. The whole list is passed as a
                // Serializable argument under "key".
                if (gameList.size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key", gameList);
                    FragmentStarline fragStarline = new FragmentStarline();
                    fragStarline.setArguments(bundle);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.framelayout, fragStarline, "home");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    // setFrag stores a number in GlobalClass on each navigation: 10 here, 121 for
                    // the expert forum layout, and 0 when the home view is created.
                    globalApp.setFrag(10);
                }
                break;

            case R.id.ic_whats:
                openWhatsApp();
                break;

            case R.id.rl_expert_forum:
                globalApp.setFrag(121);
                Fragment expertFrag = new FragmentExpertForum();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.framelayout, expertFrag, "home");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

        }
    }

    /**
     * Puts the placeholder "time" in the host toolbar's title until showClock receives the server
     * time. It then loads the stored user data and checks the call permission. It depends on
     * activity having been set in onAttach and on the activity's layout containing the toolbar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.tvTitle);
        toolbarTitle.setText("time");

        //Shared preferences
        preferences = new SharedPreference();

        // The cast succeeds only when the manifest's application class is GlobalClass; otherwise
        // it throws ClassCastException.
        globalApp = ((GlobalClass) activity.getApplicationContext());

        /* Get user data */
        loginStatus = preferences.getValue(activity, "login_status");
        userId = preferences.getValue(activity, "user_id");
        profilePic = preferences.getValue(activity, "profile_pic");
        userName = preferences.getValue(activity, "user_name");
        userEmail = preferences.getValue(activity, "user_email");
        password = preferences.getValue(activity, "pass");
        userPhone = preferences.getValue(activity, "user_phone");
        loginVia = preferences.getValue(activity, "via");

        utility = new Utility();

        Log.e("TAG", "login_status " + loginStatus);
        Log.e("TAG", "user_id " + userId);
        Log.e("TAG", "pic " + profilePic);
        Log.e("TAG", "name " + userName);
        Log.e("TAG", "email " + userEmail);
        Log.e("TAG", "phone " + userPhone);
        Log.e("TAG", "via " + loginVia);

        //Check call permission
        checkCallPermission();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_home, container, false);

        // Records 0 in GlobalClass each time the home view is created, including a return through
        // the back stack.
        globalApp.setFrag(0);

        // New lists for each view mean that a return through the back stack fetches into empty
        // lists instead of adding duplicates to the old ones.
        gameList = new ArrayList<>();
        winnerList = new ArrayList<>();
        kingList = new ArrayList<>();
        bazarResultList = new ArrayList<>();
        bazarList = new ArrayList<>();
        starlineList = new ArrayList<>();

        //ImageViews
        gifImage = view.findViewById(R.id.img_gif);
        secondGifImage = view.findViewById(R.id.img_gif1);
        ImageView firstImage = view.findViewById(R.id.img);
        ImageView secondImage = view.findViewById(R.id.img1);
        ImageView thirdImage = view.findViewById(R.id.img2);

        pager = view.findViewById(R.id.pager);
        whatsAppIcon = view.findViewById(R.id.ic_whats);
        noticeText = view.findViewById(R.id.tv_notice);

        //Shimmer text views
        playMatkaText = view.findViewById(R.id.tv_play_matka);
        bulletinBoardText = view.findViewById(R.id.tv_bulletin_board);
        phoneText = view.findViewById(R.id.tv_phone);
        phoneText.setVisibility(View.GONE);
        winnerText = view.findViewById(R.id.tv_winner);
        checkoutText = view.findViewById(R.id.tv_checkout);
        starlineResultText = view.findViewById(R.id.tv_starline_result);
        playText = view.findViewById(R.id.tv_play);
        expertForumLayout = view.findViewById(R.id.rl_expert_forum);
        kingText = view.findViewById(R.id.tv_king);

        expertForumButton = view.findViewById(R.id.btn_expert_forum);

        noticeLayout = view.findViewById(R.id.ll_notice);

        toggleCard = view.findViewById(R.id.card1);
        starlineCard = view.findViewById(R.id.card_starline);

        arrowIcon = view.findViewById(R.id.arrow);


        //Apply shimmer
        shimmer = new Shimmer();
        shimmer.start(playMatkaText);
        shimmer.start(bulletinBoardText);
        shimmer.start(checkoutText);
        shimmer.start(playText);
        shimmer.start(winnerText);
        shimmer.start(kingText);
        shimmer.start(starlineResultText);

        //Image loader
        loaderImage = view.findViewById(R.id.img_loader);

        //Glide
        Glide.with(this).asGif().load(R.raw.dice1)
                .into(loaderImage);

        // Glide.with(this) ties each GIF load to this fragment's lifecycle, so the loads stop when
        // the fragment is destroyed.
        Glide.with(this).
                asGif().
                load(R.raw.diamond).
                into(gifImage);

        Glide.with(this).
                asGif().
                load(R.raw.diamond).
                into(secondGifImage);

        //Setup recyclers
        winnersList = view.findViewById(R.id.recyclerview_winners);
        winnersList.setLayoutManager(new LinearLayoutManager(activity));
        winnersList.setFocusable(false);

        resultsList = view.findViewById(R.id.recyclerview_results);
        resultsList.setLayoutManager(new LinearLayoutManager(activity));
        resultsList.setFocusable(false);

        starlineResultsList = view.findViewById(R.id.recyclerview_starline_results);
        // Starline results are laid out in a two-column grid. The two DividerItemDecoration
        // instances draw lines between rows and between columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);

        starlineResultsList.setLayoutManager(mLayoutManager);
        starlineResultsList.addItemDecoration(new DividerItemDecoration(starlineResultsList.getContext(),
                DividerItemDecoration.VERTICAL));
        starlineResultsList.addItemDecoration(new DividerItemDecoration(starlineResultsList.getContext(),
                DividerItemDecoration.HORIZONTAL));
        starlineResultsList.setFocusable(false);

        //Phone number
        mobileNumber = preferences.getValue(activity, "mobile");

        //Whatsapp number
        whatsappNumber = preferences.getValue(activity, "whatsapp");

        phoneText.setVisibility(View.VISIBLE);
        phoneText.setText(mobileNumber);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneNumber(mobileNumber);
            }
        });

        whatsAppIcon.setVisibility(View.VISIBLE);

        // With no network the request is skipped, so the lists stay empty and the toolbar keeps
        // its placeholder text.
        if (utility.isNetworkAvailable(activity)) {

            //Fetch home screen
            fetch_homescreen();
        }

        setListeners();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the shimmer that onCreateView started on the seven text views.
        shimmer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 98 is the code passed to requestPermissions. A denial shows a toast pointing to
        // Settings; a grant needs no further step here.
        if (requestCode == 98) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Show a toast if permission is denied
                Toast.makeText(activity, "Please give call permission from the Settings", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Parses a stamp in the pattern yyyy-MM-dd HH:mm:ss and rewrites it as dd MMM, yyyy, with the
     * month name in the default locale. Text that does not match the input pattern throws
     * ParseException, which is printed, and the method returns null.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM, yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses the same parsing but keeps only HH:mm:ss; for example, a stamp whose time part is
     * 09:05:30 gives "09:05:30". Input and output both use the default time zone, so the clock
     * time is not shifted. Non-matching text gives null.
     */
    public String parseTime(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
