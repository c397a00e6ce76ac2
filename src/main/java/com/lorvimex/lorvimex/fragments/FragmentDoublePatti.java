/*
 * Shows a betting form for one game type and posts the chosen bets for a selected market session
 * and date. onCreateView builds the UI: ten digit tabs in a ViewPager backed by
 * DoublePattiTabAdapter, a market spinner filled asynchronously by getBazar, and a date spinner
 * filled by populateDate. Local broadcasts with action "intentd" carry a "patti" digit and a "val"
 * amount, which update betValues and the total label; the receiver listens only between onResume
 * and onPause. The place-bet button needs marketId, openClose and betDate to be set by the
 * spinners first. placed_bet then collects per-tab lists from GlobalClass, posts them, and on
 * success saves the new wallet balances and resets the form.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.lorvimex.lorvimex.adapter.DoublePattiTabAdapter;
import com.lorvimex.lorvimex.model.ModelMarket;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDoublePatti extends Fragment implements TabLayout.BaseOnTabSelectedListener {

    /**
     * Maps the "patti" digit to a slot: "1" to "9" go to indexes 0 to 8 and "0" goes to index 9,
     * the same order as the tabs. Each broadcast replaces that slot's value instead of adding to
     * it. For example, "3" with 50 then "0" with 20 shows 70, and a later "3" with 10 shows 30. An
     * unknown digit changes nothing, but the total is still recomputed. The "patti" extra must be
     * present, because equals is called on it directly.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent

            if (intent.getStringExtra("patti").equals("1")) {
                betValues[0] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("2")) {
                betValues[1] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("3")) {
                betValues[2] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("4")) {
                betValues[3] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("5")) {
                betValues[4] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("6")) {
                betValues[5] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("7")) {
                betValues[6] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("8")) {
                betValues[7] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("9")) {
                betValues[8] = intent.getIntExtra("val", 0);
            } else if (intent.getStringExtra("patti").equals("0")) {
                betValues[9] = intent.getIntExtra("val", 0);
            }

            // The total is rebuilt from all ten slots on every broadcast, so the label always
            // matches the latest value of each tab.
            int sum = 0;

            for (int i = 0; i < betValues.length; i++) {
                sum += betValues[i];
            }

            totalBetText.setText("Total Bet: " + sum);
        }
    };

    /**
     * Host activity, captured in onAttach and used as the Context for preferences, toasts,
     * adapters and broadcasts.
     */
    Activity activity;
    SharedPreference preferences;
    View rootView;
    Button placeBetButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    DoublePattiTabAdapter tabAdapter;

    NestedScrollView scrollView;

    Utility utility;
    String userId = "";
    /**
     * Sent unchanged as game_id with every bet request from this screen.
     */
    String gameId = "4";
    /**
     * Both are set together by the market spinner; an empty value means no market has been picked
     * yet, and the button checks this before posting.
     */
    String marketId = "";
    String openClose = "";

    Spinner marketSpinner, dateSpinner;
    String[] marketNames;
    /**
     * Index 0 is always the "Select Market" placeholder, so spinner positions index straight into
     * this list and into marketNames.
     */
    ArrayList<ModelMarket> markets;

    String[] dateLabels;

    GlobalClass globalClass;
    TextView totalBetText, titleText;
    /**
     * betDate holds the yyyy-MM-dd form produced by parseDate, not the spinner label.
     */
    String doublePattiTitle, betDate = "";
    ImageView loaderImage;
    TextView walletText, bonusWalletText;
    /**
     * Per-tab totals: index 0 to 8 hold tabs "1" to "9", and index 9 holds tab "0".
     */
    int betValues[];

    public FragmentDoublePatti() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later callbacks use this stored reference instead of calling getActivity again.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_doublepatti, container, false);

        preferences = new SharedPreference();
        globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(4);
        utility = new Utility();

        scrollView = rootView.findViewById(R.id.ns);
        placeBetButton = rootView.findViewById(R.id.btn_signin);
        // Read once per view creation and sent as user_id in placed_bet.
        userId = preferences.getValue(activity, "user_id");
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        titleText = rootView.findViewById(R.id.tv_doublep_title);
        loaderImage = rootView.findViewById(R.id.img_loader);
        // The animated loader is shown while getBazar or placed_bet is waiting on the network, and
        // hidden in their callbacks.
        Glide.with(this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderImage);


        doublePattiTitle = preferences.getValue(activity, "doublepatti_title");

        titleText.setText(doublePattiTitle);

        walletText = rootView.findViewById(R.id.txt_wallet);
        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);

        // Shows the last balances saved in preferences; placed_bet refreshes them after a
        // successful bet.
        walletText.setText(preferences.getValue(activity, "wallet_balance"));
        bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));


        // A new zeroed array is made for each created view. Java already zero-fills int arrays, so
        // the explicit assignments leave the values at 0.
        betValues = new int[10];
        betValues[0] = 0;
        betValues[1] = 0;
        betValues[2] = 0;
        betValues[3] = 0;
        betValues[4] = 0;
        betValues[5] = 0;
        betValues[6] = 0;
        betValues[7] = 0;
        betValues[8] = 0;
        betValues[9] = 0;

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);
        // Tab labels run 1 to 9 and then 0, which matches the receiver's mapping of "0" to the
        // last slot.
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

        // The adapter gets the tab count (10) and the shared GlobalClass, which placed_bet later
        // reads the per-tab bet lists from.
        tabAdapter = new DoublePattiTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), globalClass);
        viewPager.setAdapter(tabAdapter);
        // Keeps the tabs and the pager in step in both directions: a tab tap moves the pager
        // through onTabSelected, and a swipe updates the selected tab through
        // TabLayoutOnPageChangeListener.
        tabLayout.addOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // First entry is the "Select Market" hint
        markets = new ArrayList<>();
        // This placeholder gives spinner position 0 a hint row. The adapter disables that row, and
        // its empty fields keep it from setting marketId.
        ModelMarket marketModel0 = new ModelMarket();
        marketModel0.setId("");
        marketModel0.setBazar("Select Market");
        marketModel0.setOpen_close("");
        marketModel0.setActive("");
        marketModel0.setStatus("");
        marketModel0.setCreated_date("");
        marketModel0.setOpen_active_status("");
        marketModel0.setClose_active_status("");
        markets.add(marketModel0);


        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order (market, then type, then date), and only the first
                // missing one is reported. A request is sent only if the network check passes.
                if (marketId.isEmpty()) {
                    Toast.makeText(activity, "Select Market", Toast.LENGTH_SHORT).show();
                } else if (openClose.isEmpty()) {
                    Toast.makeText(activity, "Select Type", Toast.LENGTH_SHORT).show();
                } else if (betDate.isEmpty()) {
                    Toast.makeText(activity, "Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    if (utility.isNetworkAvailable(activity)) {
                        utility.hideKeypad(activity);
                        placed_bet();
                    }
                }
            }
        });

        // When the network check fails, neither spinner gets an adapter, so no market or date can
        // be chosen and the button keeps showing the "Select Market" toast.
        if (utility.isNetworkAvailable(activity)) {
            getBazar();
            populateDate();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering while paused means any broadcasts sent during that time are not counted in
        // the total.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver,
                new IntentFilter("intentd"));
    }

    /**
     * Fetches the market list with the stored token as the Authorization header. A status of "1"
     * turns each market into two spinner entries, one for the open session and one for the close
     * session, and then fills the spinner. Any other status leaves the market spinner without an
     * adapter.
     */
    private void getBazar() {
        loaderImage.setVisibility(View.VISIBLE);

        String url = SharedPreference.BASE_URL + "bazar_list_get_status";
        Log.e("TAG", "url " + url);
        // The arguments are the HTTP and HTTPS ports the client uses.
        final AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                Log.e("TAG", "fail1 " + errorResponse);
                Log.e("TAG", "fail1 " + throwable);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-object failure variant passes its body as text to the string variant,
                // so both paths hide the loader and show the same toast.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jObject) {
                Log.e("TAG", "suc2" + jObject);
                loaderImage.setVisibility(View.GONE);
                String status = jObject.optString("status");
                jObject.optString("message");
                // A status "1" response must include bazar_list; optJSONArray returns null when
                // the key is absent.
                JSONArray dataArray = jObject.optJSONArray("bazar_list");
                if (status.equals("1")) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        try {
                            JSONObject dataObject = dataArray.getJSONObject(i);

                            ModelMarket marketModel = new ModelMarket();
                            marketModel.setId(dataObject.optString("id"));
                            // The label joins the market name, the session word and the 12-hour
                            // time. For example, name X with open_time "09:30:00" gives "X Open
                            // 09:30 AM". If parseTime fails, the label ends with "null".
                            marketModel.setBazar(dataObject.optString("bazar") + " Open " + parseTime(dataObject.optString("open_time")));
                            // The open and close entries share one id; openClose is what tells the
                            // server which session the bet is for.
                            marketModel.setOpen_close("open");
                            marketModel.setActive(dataObject.optString("open_active_status"));
                            marketModel.setStatus(dataObject.optString("status"));
                            marketModel.setCreated_date(dataObject.optString("created_date"));
                            marketModel.setOpen_active_status(dataObject.optString("open_active_status"));
                            markets.add(marketModel);


                            ModelMarket marketModel1 = new ModelMarket();
                            marketModel1.setId(dataObject.optString("id"));
                            marketModel1.setBazar(dataObject.optString("bazar") + " Close " + parseTime(dataObject.optString("close_time")));
                            marketModel1.setOpen_close("close");
                            marketModel1.setActive(dataObject.optString("close_active_status"));
                            marketModel1.setStatus(dataObject.optString("status"));
                            marketModel1.setCreated_date(dataObject.optString("created_date"));
                            // The close entry stores close_active_status in its open_active_status
                            // field, so MarketSpinnerAdapter can run one "disabled" check on every
                            // entry and get the right status for each session.
                            marketModel1.setOpen_active_status(dataObject.optString("close_active_status"));
                            markets.add(marketModel1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    populateMarket();
                }
            }
        });


    }

    /**
     * Builds four labels: the hint, then today, tomorrow and the day after. Each label comes from
     * a new Calendar moved forward by i - 1 days. Format and parse both use the same "dd MMM yyyy"
     * pattern in Locale.ENGLISH, so parseDate can read back every label this method writes,
     * whatever the device locale.
     */
    private void populateDate() {
        dateLabels = new String[4];
        dateLabels[0] = "Select Date";
        SimpleDateFormat dfDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        for (int i = 1; i < 4; i++) {

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, i - 1);
            String day = dfDate.format(cal.getTime());
            Log.e("TAG", "day " + day);
            dateLabels[i] = day;
        }


        dateSpinner.setAdapter(new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateLabels));

        dateSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                        // Android also calls this for the initial position 0; the position check
                        // then leaves betDate empty until the user picks a real date.
                        String selectedItemText = (String) adapterView.getItemAtPosition(position);
                        // If user change the default selection
                        // First item is disable and it is used for hint
                        if (position > 0) {
                            // Notify the selected item text
                            betDate = parseDate(dateLabels[position]);
                            Toast.makeText
                                    (activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        dateSpinner.clearFocus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );


    }

    /**
     * Shows position 0 as a grey, disabled hint row, and isEnabled stops it from being picked in
     * the dropdown. getView and getDropDownView share one renderer, so the closed spinner and the
     * list look the same.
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

        private View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // A new row is inflated on every call and convertView is not reused.
            View mySpinner = inflater.inflate(R.layout.row_spinner_tv, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);

            if (position == 0) {// Set the disable item text color
                main_text.setTextColor(Color.GRAY);
                main_text.setEnabled(false);
            } else {
                main_text.setEnabled(true);
                main_text.setTextColor(Color.BLACK);
            }

            return mySpinner;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {// First item is used as hint
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Copies the labels into an array that lines up with markets, so a spinner position means the
     * same entry in both.
     */
    private void populateMarket() {
        marketNames = new String[markets.size()];
        for (int i = 0; i < markets.size(); i++) {
            marketNames[i] = markets.get(i).getBazar();
        }

        marketSpinner.setAdapter(new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketNames));

        marketSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                        // Selecting position 0 changes nothing, so marketId and openClose stay
                        // empty until a real session is chosen.
                        String selectedItemText = (String) adapterView.getItemAtPosition(position);
                        // If user change the default selection
                        // First item is disable and it is used for hint
                        if (position > 0) {
                            // Notify the selected item text
                            marketId = markets.get(position).getId();
                            // Reads the "open" or "close" tag set in getBazar at the same
                            // position.
                            openClose = markets.get(position).getOpen_close();
                            Toast.makeText
                                    (activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        marketSpinner.clearFocus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
    }

    /**
     * Works like DateSpinnerAdapter, but also greys out and blocks sessions whose stored status is
     * "disabled". It depends on objects and markets having the same length and order.
     */
    class MarketSpinnerAdapter extends ArrayAdapter<String> {

        private String[] objects;

        public MarketSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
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

        private View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View mySpinner = inflater.inflate(R.layout.row_spinner_tv, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);

            if (position == 0) {// Set the disable item text color
                main_text.setTextColor(Color.GRAY);
                main_text.setEnabled(false);
            } else if (markets.get(position).getOpen_active_status().equals("disabled")) {
                main_text.setTextColor(Color.GRAY);
                main_text.setEnabled(false);
            } else {
                main_text.setEnabled(true);
                main_text.setTextColor(Color.BLACK);
            }

            return mySpinner;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {// First item is used as hint
                return false;
            } else if (markets.get(position).getOpen_active_status().equals("disabled")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Collects the ten per-tab lists from GlobalClass in tab order 1 to 9 and then 0, copying each
     * key and val pair into a new map; a null list is skipped. It then posts them with the market,
     * session and date. On success it updates the stored and shown balances and offers a dialog
     * that clears the form.
     */
    private void placed_bet() {
        ArrayList<HashMap<String, Integer>> totalarray = new ArrayList<HashMap<String, Integer>>();

        ArrayList<HashMap<String, Integer>> arr = globalClass.getArr_double_frag1();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag2();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag3();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag4();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag5();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag6();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag7();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag8();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag9();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        arr = globalClass.getArr_double_frag0();
        if (arr != null) {
            for (int j = 0; j < arr.size(); j++) {
                Log.e("TAG", "arr " + arr.get(j).get("key") + "--" + arr.get(j).get("val"));
                HashMap<String, Integer> map = new HashMap<>();
                map.put("key", arr.get(j).get("key"));
                map.put("val", arr.get(j).get("val"));
                totalarray.add(map);
            }
        }

        // The button is hidden while the request is in flight so it cannot be pressed again, and
        // both the success and failure callbacks show it again.
        placeBetButton.setVisibility(View.GONE);
        loaderImage.setVisibility(View.VISIBLE);

        String url = SharedPreference.BASE_URL + "placed_bet";

        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("bazar_id", marketId);
        params.put("bazar_type", openClose);
        params.put("bet_date", betDate);
        // Each entry becomes its own form field named by its key. For example, key 112 with val 10
        // is sent as bet_array[112]=10.
        for (int i = 0; i < totalarray.size(); i++) {
            params.put("bet_array[" + totalarray.get(i).get("key") + "]", totalarray.get(i).get("val"));
        }

        Log.e("TAG", "url " + url);
        Log.e("TAG", "param " + params);
        final AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + errorResponse);
                Log.e("TAG", "fail1 " + throwable);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-object failure variant sends its body as text to the string variant,
                // which restores the button and loader.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jObject) {
                Log.e("TAG", "suc2" + jObject);
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                String status = jObject.optString("status");
                String message = jObject.optString("message");
                // The server message is shown whatever the status; only status "1" updates
                // balances and resets the form.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    // The server's point and extra_point replace the saved balances, and the
                    // labels are then read back from preferences so they show exactly what was
                    // saved.
                    preferences.save(activity, "wallet_balance", jObject.optString("point"));
                    preferences.save(activity, "bonus_wallet_balance", jObject.optString("extra_point"));

                    walletText.setText(preferences.getValue(activity, "wallet_balance"));
                    bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));

                    scrollView.scrollTo(0, 0);
                    utility.hideKeypad(activity);

                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Game")
                            .setContentText("Bet placed successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The pager's child pages are cleared only when the user
                                    // confirms the dialog, and the totals below are reset at the
                                    // same moment.
                                    tabAdapter.clearForm((ViewGroup)rootView.findViewById(R.id.pager));

                                    betValues = new int[10];
                                    betValues[0] = 0;
                                    betValues[1] = 0;
                                    betValues[2] = 0;
                                    betValues[3] = 0;
                                    betValues[4] = 0;
                                    betValues[5] = 0;
                                    betValues[6] = 0;
                                    betValues[7] = 0;
                                    betValues[8] = 0;
                                    betValues[9] = 0;

                                    // The array was just zeroed, so this sum is always 0 and the
                                    // label shows "Total Bet: 0".
                                    int sum = 0;

                                    for (int i = 0; i < betValues.length; i++) {
                                        sum += betValues[i];
                                    }

                                    totalBetText.setText("Total Bet: " + sum);
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab; since tabs and pages are in the same order, the
        // positions line up.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Turns a date spinner label into yyyy-MM-dd, using the same pattern and locale populateDate
     * wrote it with. It returns null if the text cannot be parsed.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String finalDate = null;

        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date date = fmt.parse(inputDate);
            finalDate = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalDate;
    }

    /**
     * Converts "HH:mm:ss" to "hh:mm a". For example, "09:30:00" becomes "09:30 AM". Returns null
     * if parsing fails.
     */
    public String parseTime(String inputTime) {
        // HH reads the 24-hour input and hh with a writes 12-hour output, so "13:05:00" becomes
        // "01:05 PM". Locale.ENGLISH keeps the AM/PM markers in English.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputformat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            //Conversion of input String to date
            date = df.parse(inputTime);
            output = outputformat.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return output;
    }
}
