/*
 * Builds the single-patti screen for a starline game. Ten tabs labelled 1 to 9 and then 0 are
 * paged by SinglePattiTabAdapter, and a local broadcast with action "intent" reports each tab's
 * amount so a running total can be shown. On submit, the per-tab lists held in GlobalClass are
 * merged into one list of key/val pairs. That list is posted as bet_array fields to
 * placed_starline_bet, with the stored user token as the Authorization header. A reply status of
 * "1" stores the new wallet balances, and the user's confirmation of the success dialog clears the
 * forms and the total. The market and date spinners each show one value taken from the fragment
 * arguments.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.SinglePattiTabAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as its own tab listener, so picking a tab moves the ViewPager to that position; setViews
 * also adds a page listener that moves the tab when the user swipes, keeping both in step.
 */
public class FragmentStarSinglePatti extends Fragment implements TabLayout.BaseOnTabSelectedListener {
    /**
     * Cached in onAttach and used as the Context for preferences, broadcasts, toasts, dialogs and
     * inflation throughout the fragment's life.
     */
    Activity activity;
    TabLayout tabLayout;
    ViewPager viewPager;
    Spinner marketSpinner, dateSpinner;
    /**
     * gameId and bazarId come from the arguments and are sent with the bet; bazarName and time
     * only fill the two spinners.
     */
    String userId = "", singlePattiTitle, gameId = "", bazarId = "", bazarName, time;
    SharedPreference preferences;
    String[] marketItems;
    String[] dateItems;
    Button submitButton;
    GlobalClass app;
    SinglePattiTabAdapter tabAdapter;
    View rootView;
    String bazarType = "", betDate = "";
    TextView totalBetText, walletBalanceText, bonusWalletText, titleText;
    Utility utility;
    ImageView loaderImage;
    /**
     * One slot per tab: indexes 0 to 8 hold tabs "1" to "9" and index 9 holds tab "0". Recreated
     * as all zeros in setViews and after a confirmed bet.
     */
    int[] betValues;
    NestedScrollView scrollView;
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Set here rather than in onCreateView because onCreate already reads preferences through
        // this Activity.
        activity = getActivity( );
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedPreference();
        userId = preferences.getValue(activity, "user_id");
        // The caller must supply arguments containing bazar, bazar_id, time and game_id; a missing
        // key leaves the matching field null.
        bazarName = getArguments().getString("bazar");
        bazarId = getArguments().getString("bazar_id");
        time = getArguments().getString("time");
        gameId = getArguments().getString("game_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_star_single_patti, container, false);
        // All view lookups and listeners are set up before the view is returned, so the receiver
        // registered in onResume finds betValues and totalBetText ready.
        setViews(rootView);
        return rootView;
    }

    /**
     * Receives one amount per tab from the tab pages and keeps betValues and the total label
     * current.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The patti extra names the tab: "1" to "9" go to index patti minus one and "0" goes
            // to index 9. For example, patti "3" with val 50 sets betValues[2] to 50. A new value
            // replaces the tab's old one rather than adding to it, a missing val stores 0, and an
            // unlisted patti changes no slot.
            if(intent.getStringExtra("patti").equals("1")){
                betValues[0] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("2")){
                betValues[1] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("3")){
                betValues[2] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("4")){
                betValues[3] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("5")){
                betValues[4] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("6")){
                betValues[5] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("7")){
                betValues[6] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("8")){
                betValues[7] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("9")){
                betValues[8] = intent.getIntExtra("val", 0);
            }
            else if(intent.getStringExtra("patti").equals("0")){
                betValues[9] = intent.getIntExtra("val", 0);
            }
            // The total is rebuilt from all ten slots on every broadcast. For example, 50 in slot
            // 2 and 20 in slot 9 with the rest zero shows "Total Bet: 70".
            int sum = 0;
            for(int i=0;i<betValues.length;i++){
                sum+=betValues[i];
            }
            totalBetText.setText("Total Bet: "+sum);
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Broadcasts sent while the fragment is paused
        // are not received, so the total does not change until it resumes and a tab sends again.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The action string "intent" must match the one the tab pages broadcast with, or no total
        // is ever shown.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver,
                new IntentFilter("intent"));
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the position is passed on; the pager and its adapter decide which page appears.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    private void setViews(View rootView){
        // Preferences and the user id are read again here, so the view always shows the values
        // current when it is created.
        preferences = new SharedPreference();
        utility = new Utility();
        scrollView = rootView.findViewById(R.id.ns);
        userId = preferences.getValue(activity, "user_id");
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        submitButton = rootView.findViewById(R.id.btn_signin);
        // The application object must be a GlobalClass, because the cast fails otherwise; the
        // per-tab bet lists read in placed_bet live on it.
        app = (GlobalClass)activity.getApplicationContext();
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        titleText = rootView.findViewById(R.id.tv_singlep_title);
        loaderImage = rootView.findViewById(R.id.img_loader);
        // Loads the animated dice resource into the loader image, which is shown in place of the
        // submit button while a request is pending.
        Glide
                .with(FragmentStarSinglePatti.this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderImage);
        // The screen title and both wallet figures are shown from saved preferences rather than
        // fetched from the server.
        singlePattiTitle = preferences.getValue(activity, "singlepatti_title");
        betValues = new int[]{0,0,0,0,0,0,0,0,0,0};
        titleText.setText(singlePattiTitle);
        walletBalanceText = rootView.findViewById(R.id.txt_wallet);
        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);
        walletBalanceText.setText(preferences.getValue(activity, "wallet_balance"));
        bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));
        ArrayList<String> tabNameArray = new ArrayList<>();
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);
        // Tab order 1 to 9 then 0 matches both the betValues indexes and the order of the
        // getArr_single_frag calls in placed_bet.
        tabLayout.addTab(tabLayout.newTab().setText("1"));
        tabLayout.addTab(tabLayout.newTab().setText("2"));
        tabLayout.addTab(tabLayout.newTab().setText("3"));
        tabLayout.addTab(tabLayout.newTab().setText("4"));
        tabLayout.addTab(tabLayout.newTab().setText("5"));
        tabLayout.addTab(tabLayout.newTab().setText("6"));
        tabLayout.addTab(tabLayout.newTab().setText("7"));
        tabLayout.addTab(tabLayout.newTab().setText("8"));
        tabLayout.addTab(tabLayout.newTab().setText("9"));
        tabLayout.addTab(tabLayout.newTab().setText("0"));
        // The adapter receives the tab count, which is ten here, and the GlobalClass instance, so
        // its pages can share state through the application object.
        tabAdapter = new SinglePattiTabAdapter(getChildFragmentManager(),
                tabLayout.getTabCount(), app);
        viewPager.setAdapter(tabAdapter);
        tabLayout.addOnTabSelectedListener(this);
        // Together with the listener added just above, this keeps the tab strip and the pager on
        // the same position whichever one the user touches.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keypad is hidden before the request so it does not cover the loader or the
                // result toast.
                utility.hideKeypad(activity);
                placed_bet();
            }
        });
        // Both spinners are filled after the tabs are set up; each holds exactly one item.
        populateMarket();
        populateDate();

    }
    /**
     * Collects the entries from all ten tab lists in GlobalClass into one list, sends them in a
     * single POST and handles the reply.
     */
    private void placed_bet(){
        ArrayList<HashMap<String, Integer>> finalArray = new ArrayList<>();
        // A null list is skipped. Each entry is copied into a new map with the same key and val,
        // and tabs are appended in the order 1 to 9 then 0.
        ArrayList<HashMap<String, Integer>> array = app.getArr_single_frag1();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                Log.e("TAG", "arr " + array.get(i).get("key") + "--" + array.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array.get(i).get("key"));
                hashMap.put("val", array.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array1 = app.getArr_single_frag2();
        if (array1 != null) {
            for (int i = 0; i < array1.size(); i++) {
                Log.e("TAG", "arr " + array1.get(i).get("key") + "--" + array1.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array1.get(i).get("key"));
                hashMap.put("val", array1.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array2 = app.getArr_single_frag3();
        if (array2 != null) {
            for (int i = 0; i < array2.size(); i++) {
                Log.e("TAG", "arr " + array2.get(i).get("key") + "--" + array2.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array2.get(i).get("key"));
                hashMap.put("val", array2.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array3 = app.getArr_single_frag4();
        if (array3 != null) {
            for (int i = 0; i < array3.size(); i++) {
                Log.e("TAG", "arr " + array3.get(i).get("key") + "--" + array3.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array3.get(i).get("key"));
                hashMap.put("val", array3.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array4 = app.getArr_single_frag5();
        if (array4 != null) {
            for (int i = 0; i < array4.size(); i++) {
                Log.e("TAG", "arr " + array4.get(i).get("key") + "--" + array4.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array4.get(i).get("key"));
                hashMap.put("val", array4.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array5 = app.getArr_single_frag6();
        if (array5 != null) {
            for (int i = 0; i < array5.size(); i++) {
                Log.e("TAG", "arr " + array5.get(i).get("key") + "--" + array5.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array5.get(i).get("key"));
                hashMap.put("val", array5.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array6 = app.getArr_single_frag7();
        if (array6 != null) {
            for (int i = 0; i < array6.size(); i++) {
                Log.e("TAG", "arr " + array6.get(i).get("key") + "--" + array6.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array6.get(i).get("key"));
                hashMap.put("val", array6.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array7 = app.getArr_single_frag8();
        if (array7 != null) {
            for (int i = 0; i < array7.size(); i++) {
                Log.e("TAG", "arr " + array7.get(i).get("key") + "--" + array7.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array7.get(i).get("key"));
                hashMap.put("val", array7.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        ArrayList<HashMap<String, Integer>> array8 = app.getArr_single_frag9();
        if (array8 != null) {
            for (int i = 0; i < array8.size(); i++) {
                Log.e("TAG", "arr " + array8.get(i).get("key") + "--" + array8.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array8.get(i).get("key"));
                hashMap.put("val", array8.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        // The list for tab "0" comes last, matching its position as the tenth tab.
        ArrayList<HashMap<String, Integer>> array9 = app.getArr_single_frag0();
        if (array9 != null) {
            for (int i = 0; i < array9.size(); i++) {
                Log.e("TAG", "arr " + array9.get(i).get("key") + "--" + array9.get(i).get("val"));
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key", array9.get(i).get("key"));
                hashMap.put("val", array9.get(i).get("val"));
                finalArray.add(hashMap);
            }

        }
        // The button stays hidden until one of the callbacks below restores it, so the same bet
        // cannot be sent twice while a request is pending.
        submitButton.setVisibility(View.GONE);
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // The server receives the user id, the game id and the starline id from the arguments. The
        // spinner selections are not sent.
        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("starline_id", bazarId);
        // Each entry becomes one form field named by its key. For example, an entry with key 128
        // and val 10 is sent as bet_array[128]=10. An empty merged list sends only the three ids.
        for(int i=0;i<finalArray.size();i++){
            params.put("bet_array["+finalArray.get(i).get("key")+"]", finalArray.get(i).get("val"));
        }
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "placed_starline_bet");
        Log.e("TAG", "param "+params.toString());
        // A non-SSL-ignoring client that uses the standard ports, 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The saved token is sent as the whole header value, with no scheme prefix added.
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.post(SharedPreference.BASE_URL + "placed_starline_bet", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2"+response);
                loaderImage.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                // optString gives an empty string for a missing field, so a reply without a status
                // is treated the same as a rejected bet.
                String status = response.optString("status");
                String message = response.optString("message");
                // The server's message is shown whatever the status, so rejection reasons reach
                // the user through this toast.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if(status.equals("1")){
                    // The new balances are saved first and then read back into the labels, so the
                    // screen shows exactly what is stored.
                    preferences.save(activity, "wallet_balance", response.optString("point"));
                    preferences.save(activity, "bonus_wallet_balance", response.optString("extra_point"));
                    walletBalanceText.setText(preferences.getValue(activity, "wallet_balance"));
                    bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));
                    // Scrolls back to the top so the updated wallet figures are visible behind the
                    // dialog.
                    scrollView.scrollTo(0, 0);
                    utility.hideKeypad(activity);
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Game")
                            .setContentText("Bet placed successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The tab forms are reset only when the user confirms the
                                    // dialog. The pager view is passed so the adapter can reach
                                    // its pages.
                                    tabAdapter.clearForm((ViewGroup)rootView.findViewById(R.id.pager));
                                    // A fresh all-zero array replaces the old one, so the loop
                                    // below always sums to 0 and the label reads "Total Bet: 0".
                                    betValues = new int[]{0,0,0,0,0,0,0,0,0,0};
                                    int sum = 0;
                                    for(int i=0;i<betValues.length;i++){
                                        sum+=betValues[i];
                                    }
                                    totalBetText.setText("Total Bet: "+sum);
                                }
                            })
                            .show();

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                loaderImage.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 "+responseString);
                Log.e("TAG", "fail1 "+throwable);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Passes a JSON error body on as text to the handler above, so both failure paths
                // restore the button and show the same message.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }
    /**
     * The market spinner gets a single entry, the bazar name from the arguments.
     */
    private void populateMarket() {
        marketItems = new String[1];
        marketItems[0] = bazarName;
        MarketSpinnerAdapter adapter3 = new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketItems);
        marketSpinner.setAdapter(adapter3);
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row only clears focus; the starline id that is sent comes from the
                // arguments, not from this spinner.
                String item = (String) parent.getItemAtPosition(position);
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * The date spinner likewise holds one entry, the time string from the arguments, shown as
     * passed.
     */
    private void populateDate() {
        dateItems = new String[1];
        dateItems[0] = time;
        DateSpinnerAdapter adapter2 = new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateItems);
        dateSpinner.setAdapter(adapter2);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Converts day, English month abbreviation and four-digit year into year-month-day with
     * numeric fields. Text that does not parse is logged and null is returned.
     */
    public String parseDate(String time) {
        String inputPattern = "dd MMM yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Converts a 12-hour "hh:mm:ss" string into hours, minutes and an AM/PM marker. For example,
     * "09:30:00" becomes "09:30 AM", because input without a marker is read as AM. Text that does
     * not parse returns null.
     */
    public String parseTime(String time) {
        String inputPattern = "hh:mm:ss";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Builds both the closed spinner view and each dropdown row through getCustomView, so they
     * share the row_spinner_tv layout.
     */
    class MarketSpinnerAdapter extends ArrayAdapter<String> {
        private String[] objects;

        public MarketSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            // Keeps its own reference to the array so getCustomView can index it directly by
            // position.
            this.objects = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                // Disable the first item of Spinner.
                return false;
            } else {
                return true;
            }
        }

        /**
         * A new row is inflated on every call and convertView is never reused. The text comes from
         * the array passed to the constructor.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates against the fragment's Activity with attachToRoot false, so the parent only
            // supplies layout parameters and the spinner attaches the row itself.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View mySpinner = inflater.inflate(R.layout.row_spinner_tv, parent,
                    false);
            TextView main_text = mySpinner.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);

            return mySpinner;
        }
    }
    /**
     * Same row building as MarketSpinnerAdapter, used for the single date entry.
     */
    class DateSpinnerAdapter extends ArrayAdapter<String> {
        private String[] objects;

        public DateSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                // Disable the first item of Spinner.
                return false;
            } else {
                return true;
            }
        }

        /**
         * Like the market adapter, it inflates a fresh row on every call and sets its text from
         * the array given to the constructor.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View mySpinner = inflater.inflate(R.layout.row_spinner_tv, parent,
                    false);
            TextView main_text = mySpinner.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);

            return mySpinner;
        }
    }
}
