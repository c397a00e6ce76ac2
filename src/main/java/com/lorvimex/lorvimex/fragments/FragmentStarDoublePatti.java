/*
 * Lets a user enter star-line double patti bets across ten tabbed pages and submit them in one
 * request. Each page, supplied by DoublePattiTabAdapter, reports its running amount through a
 * local broadcast with action "intentd". The receiver folds that amount into a per-tab array so
 * the screen can show a total. When the button is pressed, the bet entries themselves are read
 * from ten lists held on the GlobalClass application object and posted with the user, game and
 * starline ids; a status "1" reply refreshes the stored wallet balances and clears the pages.
 * onAttach must run before onCreate so the preference reads have an activity, and the fragment
 * arguments must carry "bazar", "bazar_id", "time" and "game_id".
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
import com.lorvimex.lorvimex.adapter.DoublePattiTabAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class FragmentStarDoublePatti extends Fragment implements TabLayout.BaseOnTabSelectedListener {

    /**
     * Built in setViews with the tab count, and used again after a successful bet to clear the
     * inputs on every page.
     */
    DoublePattiTabAdapter tabAdapter;
    ViewPager viewPager;
    /**
     * Set in onAttach and used as the Context for preferences, toasts, dialogs and inflation. It
     * is null until the fragment is attached.
     */
    Activity activity;
    Button placeBetButton;
    NestedScrollView scrollView;
    TabLayout tabLayout;
    ImageView loaderImage;
    /**
     * userId, gameId and bazarId become the user_id, game_id and starline_id request parameters.
     * bazarName and gameTime are each shown as the only entry of their spinner.
     */
    String userId = "", bazarName, bazarId = "", betDate = "", selectedMarket = "", gameTime, doublePattiTitle;
    Spinner marketSpinner, dateSpinner;
    String[] marketItems, dateItems;
    SharedPreference preference;
    GlobalClass globalClass;
    /**
     * Holds one amount per tab, in tab order: indices 0 to 8 hold tabs "1" to "9" and index 9
     * holds tab "0". It feeds only the displayed total, not the request.
     */
    int[] bets;
    TextView totalBetText, walletText, bonusWalletText, titleText;
    Utility utility;
    String gameId = "";
    /**
     * Kept so the success dialog callback can find the pager after onCreateView has returned.
     */
    View rootView;

    /**
     * Receives per-tab amounts from the pages while the fragment is resumed. The "patti" extra
     * names the tab and "val" is that tab's new amount, which replaces the slot rather than adding
     * to it. A missing "val" stores 0, and a "patti" value outside "0" to "9" changes no slot but
     * still recomputes the total.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int total;
            if (intent.getStringExtra("patti").equals("1"))
                bets[0] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("2"))
                bets[1] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("3"))
                bets[2] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("4"))
                bets[3] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("5"))
                bets[4] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("6"))
                bets[5] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("7"))
                bets[6] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("8"))
                bets[7] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("9"))
                bets[8] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("0"))
                bets[9] = intent.getIntExtra("val", 0);

            // The total is summed over all ten slots on every broadcast, so a page that reports a
            // lower amount lowers the total. Example: with bets {20, 0, 0, ...}, tab "3" reporting
            // 10 sets bets[2] to 10 and shows "Total Bet: 30".
            total = 0;
            for (int i = 0; i < bets.length; i++)
                total += bets[i];

            totalBetText.setText("Total Bet: " + total);
        }
    };


    /**
     * Gathers the entries from the ten GlobalClass lists in tab order, 1 to 9 then 0, into one
     * flat list and then posts it. A null list is skipped, so a page that was never filled adds
     * nothing. Each entry is copied into a fresh map holding only its "key" and "val".
     */
    private void placed_bet() {
        ArrayList<HashMap<String, Integer>> betList = new ArrayList<>();
        ArrayList<HashMap<String, Integer>> arr = globalClass.getArr_double_frag1();

        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {

                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));

                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag2();

        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {

                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));

                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag3();

        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {

                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));

                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag4();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));
                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag5();

        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {

                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));

                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag6();

        if (arr != null) {

            for (int i = 0; i < arr.size(); i++) {

                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));

                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag7();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));
                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }


        arr = globalClass.getArr_double_frag8();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));
                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag9();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));
                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        arr = globalClass.getArr_double_frag0();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                Log.e("TAG", "arr " + arr.get(i).get("key") + "--" + arr.get(i).get("val"));
                HashMap<String, Integer> h = new HashMap<String, Integer>();
                h.put("key", arr.get(i).get("key"));
                h.put("val", arr.get(i).get("val"));
                betList.add(h);
            }
        }

        // SHOW LOADER HERE

        placeBetButton.setVisibility(View.GONE);
        // The button is hidden and the animated loader shown while the request runs, so the bets
        // cannot be sent a second time. Both the failure path and the success path restore the
        // button and hide the loader.
        loaderImage.setVisibility(View.VISIBLE);


        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("starline_id", bazarId);

        // Each entry becomes a parameter named after its key; for example, key 112 with val 50 is
        // sent as bet_array[112]=50. An empty list sends only the three ids.
        for (int i = 0; i < betList.size(); i++) {
            params.put("bet_array[" + betList.get(i).get("key") + "]", betList.get(i).get("val"));
        }

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "placed_starline_bet");
        Log.e("TAG", "param " + params);

        // false leaves the library's NoHttpResponse workaround off, and 80 and 443 are the HTTP
        // and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The stored "user_token" goes out as the Authorization header value.
        client.addHeader("Authorization", preference.getValue(activity, "user_token"));
        client.post(SharedPreference.BASE_URL + "placed_starline_bet", params, new JsonHttpResponseHandler() {

            // Runs when the request fails with a text body or with no body. It hides the loader,
            // restores the button and shows a generic toast.
            @Override
            public void onFailure(int i, Header[] headers, String
                    s, Throwable throwable) {
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            // A failure that carries a JSON body is routed to the text overload, so both failure
            // kinds reset the screen the same way.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(i, headers, String.valueOf(errorResponse), throwable);
            }

            // The reply's "message" is toasted whatever the status is. Only status "1" updates the
            // balances and opens the success dialog; any other status just restores the button.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

                Log.e("TAG", "suc2" + jsonObject);
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                if (status.equals("1")) {

                    // "point" and "extra_point" are saved first, and the labels are then filled
                    // from preferences. This keeps the screen in step with what later reads of
                    // "wallet_balance" and "bonus_wallet_balance" return.
                    preference.save(activity, "wallet_balance", jsonObject.optString("point"));
                    preference.save(activity, "bonus_wallet_balance", jsonObject.optString("extra_point"));
                    walletText.setText(preference.getValue(activity, "wallet_balance"));
                    bonusWalletText.setText(preference.getValue(activity, "bonus_wallet_balance"));

                    // Returns the scroll position to the top and hides the keypad before the
                    // success dialog is shown.
                    scrollView.scrollTo(0, 0);
                    utility.hideKeypad(activity);
                    SweetAlertDialog pDialog1 = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog1.setTitleText("Game")
                            .setContentText("Bet placed successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The pages are cleared and the per-tab amounts reset only
                                    // when the user confirms the dialog. The loop then sums ten
                                    // zeros, so the label reads "Total Bet: 0".
                                    sweetAlertDialog.dismissWithAnimation();
                                    tabAdapter.clearForm((ViewGroup) rootView.findViewById(R.id.pager));
                                    bets = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                                    int total = 0;
                                    for (int i = 0; i < bets.length; i++)
                                        total += bets[i];

                                    totalBetText.setText("Total Bet: " + total);
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Fills the date spinner with gameTime as its single item. The selection listener only clears
     * focus and does not store the chosen text.
     */
    private void populateDate() {
        dateItems = new String[1];
        dateItems[0] = gameTime;
        dateSpinner.setAdapter(new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateItems));
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the market spinner with bazarName as its single item, wired the same way as the date
     * spinner.
     */
    private void populateMarket() {
        marketItems = new String[1];
        marketItems[0] = bazarName;
        marketSpinner.setAdapter(new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketItems));
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Binds the views and fills them from preferences, and the order of steps matters. preference
     * and globalClass are created before anything reads them. The tabs are added before the
     * adapter is built, because the adapter receives tabLayout.getTabCount(), which is 10 at that
     * point.
     */
    private void setViews(View rootView) {

        preference = new SharedPreference();
        globalClass = (GlobalClass) activity.getApplicationContext();
        utility = new Utility();
        scrollView = rootView.findViewById(R.id.ns);
        placeBetButton = rootView.findViewById(R.id.btn_signin);

        userId = preference.getValue(activity, "user_id");
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        titleText = rootView.findViewById(R.id.tv_doublep_title);
        loaderImage = rootView.findViewById(R.id.img_loader);

        // Loads the dice GIF from raw resources into the loader image, which is shown while a bet
        // request runs.
        Glide.with(this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderImage);

        doublePattiTitle = preference.getValue(activity, "doublepatti_title");
        titleText.setText(doublePattiTitle);

        walletText = rootView.findViewById(R.id.txt_wallet);
        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);

        walletText.setText(preference.getValue(activity, "wallet_balance"));
        bonusWalletText.setText(preference.getValue(activity, "bonus_wallet_balance"));
        // Starts every tab amount at zero each time the view is created.
        bets = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        ArrayList<Integer> pattiList = new ArrayList<>();

        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);

        // Tab labels run 1 to 9 and then 0, which matches the index mapping the receiver uses for
        // bets.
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

        tabAdapter = new DoublePattiTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), globalClass);
        viewPager.setAdapter(tabAdapter);

        // Tab and pager are kept in step both ways. A tapped tab moves the pager through
        // onTabSelected, and a swiped page selects its tab through TabLayoutOnPageChangeListener.
        tabLayout.addOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Hides the keypad, then gathers the entries and posts them.
        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utility.hideKeypad(activity);
                placed_bet();
            }
        });

        populateMarket();
        populateDate();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because onCreate runs after onAttach and needs a Context for its preference
        // read.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new SharedPreference();
        userId = preference.getValue(activity, "user_id");
        // getArguments() must be non-null. A key that is absent from the arguments leaves its
        // field null.
        bazarName = getArguments().getString("bazar");
        bazarId = getArguments().getString("bazar_id");
        gameTime = getArguments().getString("time");
        gameId = getArguments().getString("game_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_star_double_patti, container, false);
        setViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the receiver is unregistered here and registered again in onResume, page updates
        // count only while the fragment is in the foreground. Amounts broadcast while it is paused
        // do not reach the total.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only intents with action "intentd" reach mMessageReceiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter("intentd"));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Converts a "dd MMM yyyy" string with English month abbreviations into "yyyy-MM-dd". Input
     * that does not parse has its stack trace printed, and null is returned.
     */
    public String parseDate(String time) {
        String inputPattern = "dd MMM yyyy";
        String outputPattern = "yyyy-MM-dd";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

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
     * Reformats a "hh:mm:ss" string to "hh:mm a" and drops the seconds; for example, "09:15:00"
     * becomes "09:15 AM". Input that cannot be parsed returns null.
     */
    public String parseTime(String time) {
        String inputPattern = "hh:mm:ss";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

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
     * Spinner adapter that renders both the closed spinner and its dropdown rows with
     * row_spinner_tv, taking the tv_spin text from the backing array.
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
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        /**
         * convertView is not reused, so every call inflates a new row. With one-item arrays this
         * means one inflation per draw.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View mySpinner = inflater.inflate(R.layout.row_spinner_tv, parent, false);

            TextView main_text = mySpinner.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);
            return mySpinner;
        }

        /**
         * Position 0 reports as disabled, so the first row cannot be picked from the dropdown.
         * With the one-item array from populateDate that is the only row, and the spinner still
         * shows it as its selection.
         */
        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                // Disable the first item from Spinner
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Renders rows the same way as DateSpinnerAdapter and also disables its first row; it serves
     * the market spinner.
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
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        private View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View mySpinner = inflater.inflate(R.layout.row_spinner_tv, parent, false);

            TextView main_text = mySpinner.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);
            return mySpinner;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                // Disable the first item from Spinner
                return false;
            } else {
                return true;
            }
        }
    }


}
