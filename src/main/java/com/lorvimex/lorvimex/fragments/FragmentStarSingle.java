/*
 * Shows a bet slip where the user enters an amount for each digit 0 to 9 on one market and time,
 * and posts those amounts to the server. onAttach stores the activity and onCreate reads the
 * market, ids and time from the fragment arguments. onCreateView then builds the views, fills two
 * one-entry spinners and the ten-row digit grid. The submit button collects amounts from the grid
 * adapter's array_edt and posts them with the stored user token. A successful reply replaces the
 * stored and shown wallet balances and clears the grid.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.SpacesItemDecoration;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.SingleAdapter;
import com.lorvimex.lorvimex.model.ModelSingle;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FragmentStarSingle extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreate from the arguments and preferences, so they hold real values before
     * onCreateView builds the views that use them.
     */
    String userId = "";
    String gameId = "";
    String bazarId = "";
    String bazarType = "";
    String betDate = "";

    View rootView;
    /**
     * Set in onAttach, which runs before onCreate, so the preference reads and adapters below can
     * use it as their context.
     */
    Activity activity;
    SharedPreference preferences;

    Spinner marketSpinner;
    Spinner dateSpinner;
    Button submitButton;
    Utility utility;

    String singleTitle;
    TextView titleView;
    RecyclerView numbersList;
    ArrayList<ModelSingle> models;
    SingleAdapter adapter;
    ImageView loaderView;
    NestedScrollView scrollView;
    TextView totalBetView;
    TextView walletView;
    TextView bonusWalletView;

    String[] dateItems;
    String[] marketItems;

    String marketName = "";
    String betTime = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Shows the single bet time passed in the arguments, using the shared spinner row layout for
     * both the closed spinner and its dropdown.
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

        /**
         * Inflates a new row on every call instead of reusing convertView, which costs little
         * because the array holds one entry.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = LayoutInflater.from(activity).inflate(R.layout.row_spinner_tv, parent, false);
            TextView textView = row.findViewById(R.id.tv_spin);
            textView.setText(objects[position]);

            return row;
        }

        // The first entry acts as a non-selectable header
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same layout and header rule as the date adapter, but fed the market name.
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

        /**
         * Each call builds a fresh row from row_spinner_tv and shows the entry at that position.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = LayoutInflater.from(activity).inflate(R.layout.row_spinner_tv, parent, false);
            TextView textView = row.findViewById(R.id.tv_spin);
            textView.setText(objects[position]);

            return row;
        }

        // The first entry acts as a non-selectable header
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * getArguments() must be non-null here, or the first getString call throws. A missing key only
     * yields null, which then reaches the spinners.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new SharedPreference();
        userId = preferences.getValue(activity, "user_id");

        marketName = getArguments().getString("bazar");
        bazarId = getArguments().getString("bazar_id");
        betTime = getArguments().getString("time");
        gameId = getArguments().getString("game_id");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_star_single, container, false);
        setViews(rootView);
        return rootView;
    }

    /**
     * Builds and wires every view. It must run after onCreate, since the spinners read marketName
     * and betTime and the wallet views read stored balances.
     */
    private void setViews(View rootView)
    {
        preferences = new SharedPreference();
        utility = new Utility();
        userId = preferences.getValue(activity, "user_id");

        submitButton = rootView.findViewById(R.id.btn_signin);
        scrollView = rootView.findViewById(R.id.ns);
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        numbersList = rootView.findViewById(R.id.recyclerview);
        totalBetView = rootView.findViewById(R.id.tv_total_bet);
        titleView = rootView.findViewById(R.id.tv_single_title);
        loaderView = rootView.findViewById(R.id.img_loader);

        // Glide plays the animated dice resource in the loader view, which placed_bet shows while
        // a request is running.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderView);

        singleTitle = preferences.getValue(activity, "single_title");
        titleView.setText(singleTitle);

        models = new ArrayList<>();
        walletView  = rootView.findViewById(R.id.txt_wallet);
        bonusWalletView = rootView.findViewById(R.id.txt_wallet_bonus);

        walletView.setText(preferences.getValue(activity, "wallet_balance"));
        bonusWalletView.setText(preferences.getValue(activity, "bonus_wallet_balance"));

        // Order matters only for populateNumber, which creates the adapter that placed_bet later
        // reads, so the button must not submit before this runs.
        populateMarket();
        populateDate();
        populateNumber();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keypad is hidden first so the last typed amount is out of the way before the
                // bet is sent.
                utility.hideKeypad(activity);
                placed_bet();
            }
        });
    }

    private void populateMarket()
    {
        // The market spinner holds exactly one entry, the market name from the arguments, so there
        // is nothing for the user to choose.
        marketItems = new String[1];
        marketItems[0] = marketName;

        MarketSpinnerAdapter adapter = new MarketSpinnerAdapter(activity,R.layout.row_spinner_tv,marketItems);
        marketSpinner.setAdapter(adapter);
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                // Dropping focus after a selection keeps the spinner from holding focus once an
                // item is picked.
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?>  parent) {

            }
        });
    }

    private void populateDate()
    {
        // Like the market spinner, the date spinner holds only the time passed in the arguments.
        dateItems = new String[1];
        dateItems[0] = betTime;

        DateSpinnerAdapter adapter = new DateSpinnerAdapter(activity,R.layout.row_spinner_tv,dateItems);
        dateSpinner.setAdapter(adapter);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Lays out the ten digits in a two-column grid, so five rows, and hands totalBetView to the
     * adapter along with the models.
     */
    private void populateNumber()
    {
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        numbersList.setLayoutManager(manager);

        numbersList.addItemDecoration(new SpacesItemDecoration(2,5,false));

        // Model i gets number i, so list position and digit match. placed_bet relies on this when
        // it sends the array index as the bet key.
        for(int i = 0; i < 10; i ++)
        {
            ModelSingle modelSingle = new ModelSingle();
            modelSingle.setNumbers(i);
            models.add(modelSingle);
        }

        adapter = new SingleAdapter(activity,models,totalBetView);
        numbersList.setAdapter(adapter);
    }

    private void setListeners()
    {

    }

    /**
     * Converts a day, short month name and year to year-month-day. It returns null if the input
     * does not match the pattern.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        String parsedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            parsedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Reformats a 12-hour clock string: "09:05:00" parses to 9:05 in the morning and prints "09:05
     * AM". It returns null when parsing fails.
     */
    public String parseTime(String inputTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
        String parsedDate = null;
        try {
            Date time = inputFormat.parse(inputTime);
            parsedDate = outputFormat.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    // Seconds from serverTime until openTime, 0 if either cannot be parsed
    private int substractTime(String openTime, String serverTime)
    {
        int seconds = 0;
        // Both strings go through this one pattern, so they must share the same layout for the
        // difference to mean anything.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);
        Date date1 = null;
        try
        {
            date1 = formatter.parse(serverTime);
            Date date2 = formatter.parse(openTime);
            // For a server time of 10:00:00 and an open time of 10:01:30 on the same day, the
            // difference is 90000 ms, giving 90 seconds. An open time earlier than the server time
            // gives a negative result.
            long mills = date2.getTime() - date1.getTime();
            // Integer division drops any part of a second, so 1999 ms becomes 1.
            seconds = (int) (mills / 1000);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return seconds;
    }

    /**
     * Sends every qualifying digit amount in one POST and updates the wallet from the reply. The
     * button is hidden for the whole request and comes back in every handler.
     */
    private void placed_bet()
    {
        // Only numbers with an amount above 9 are submitted
        List<Map<String, Object>> betsList = new ArrayList<>();
        for(int i = 0 ; i < adapter.array_edt.length; i++)
        {
            // The lowest amount sent is 10. Amounts of 9 or less are dropped without any message
            // to the user.
            if (adapter.array_edt[i] > 9) {
                Map<String, Object> bet = new HashMap<String, Object>();
                bet.put("key", i);
                bet.put("val", adapter.array_edt[i]);
                betsList.add(bet);
            }
        }

        // Swapping the button for the loader stops a second tap from sending the same bets twice
        // while this request is running.
        submitButton.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);

        // starline_id carries bazarId. If no digit qualified, the request still goes out, with
        // only the three ids.
        final String url = SharedPreference.BASE_URL + "placed_starline_bet";
        RequestParams mParams = new RequestParams();
        mParams.put("user_id",userId);
        mParams.put("game_id",gameId);
        mParams.put("starline_id",bazarId);

        for(int i = 0 ; i < betsList.size(); i++) {
            // Each bet becomes an indexed form field, for example 50 on digit 3 is sent as
            // bet_array[3]=50.
            mParams.put("bet_array[" + betsList.get(i).get("key") + "]", betsList.get(i).get("val"));
        }

        Log.e("TAG","url " + url);
        Log.e("TAG","param " + mParams);
        // false leaves the client's no-response workaround off. 80 and 443 are the HTTP and HTTPS
        // ports it uses.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // The stored token is sent as the raw Authorization header value, with no scheme prefix
        // added.
        client.addHeader("Authorization",preferences.getValue(activity, "user_token"));

        client.post(url, mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                // optString returns an empty string for a missing key, so a reply without status
                // falls through as not successful and only shows its message.
                String status = response.optString("status");
                String msg = response.optString("message");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                // Only status "1" counts as success. Any other status has already had its message
                // toasted and leaves the form as it is.
                if(status.equals("1")) {
                    // The wallet balances come from the server's point and extra_point fields, and
                    // the views are then reloaded from preferences so they match what is stored.
                    preferences.save(activity,"wallet_balance",response.optString("point"));
                    preferences.save(activity,"bonus_wallet_balance",response.optString("extra_point"));

                    walletView.setText(preferences.getValue(activity, "wallet_balance"));
                    bonusWalletView.setText(preferences.getValue(activity, "bonus_wallet_balance"));

                    // clearForm gets the grid's own view group so the adapter can reset the
                    // entered amounts after a placed bet.
                    adapter.clearForm((ViewGroup) rootView.findViewById(R.id.recyclerview));
                    scrollView.scrollTo(0, 0);
                    utility.hideKeypad(activity);
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Game")
                            .setContentText("Bet placed successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request restores the button, hides the loader and says so. The wallet
                // views and entered amounts stay unchanged.
                loaderView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Sends JSON error replies through the string handler, so both failure kinds
                // restore the button the same way. A null errorResponse is logged as "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }
}
