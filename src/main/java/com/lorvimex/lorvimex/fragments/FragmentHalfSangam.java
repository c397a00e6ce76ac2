/*
 * A betting screen that collects half-sangam bets, shows them in a two-column grid, keeps a
 * running total and posts them with a chosen market and date. There are two kinds of bet: an open
 * ank with a close patti, or a close ank with an open patti. The market spinner is filled from a
 * server list, and the date spinner offers today and the next two days. The add buttons append to
 * sangamBets, which the grid adapter shares. The spinners set marketId, openClose and betDate,
 * which the submit button checks before placed_bet sends everything and, on success, stores the
 * new wallet balances.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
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
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.SpacesItemDecoration;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.HalfSangamAdapter;
import com.lorvimex.lorvimex.model.ModelHalfSangam;
import com.lorvimex.lorvimex.model.ModelMarket;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose views and the bet list live in fields, so the click listeners, spinner
 * callbacks and HTTP handlers created in onCreateView can all reach them.
 */
public class FragmentHalfSangam extends Fragment {
    View rootView;
    String halfTitle;
    TextView titleView,addAnkButton,addPattiButton,walletView,bonusWalletView,totalBetView;
    Activity activity;
    Utility utility;
    /**
     * Bets in the order they were added. The same list object is handed to HalfSangamAdapter, so
     * it is cleared and appended to in place and is never replaced.
     */
    ArrayList<ModelHalfSangam> sangamBets;
    /**
     * Index 0 is the "Select Market" placeholder, so spinner position p maps straight to
     * markets.get(p) and marketNames[p].
     */
    ArrayList<ModelMarket> markets;
    Spinner marketSpinner,dateSpinner;
    RecyclerView recyclerView;
    NestedScrollView scrollView;
    ImageView loaderView;
    SharedPreference preference;
    String [] marketNames,dateOptions;
    HalfSangamAdapter adapter;
    EditText openAnkInput,closePattiInput,closeAnkInput,openPattiInput,amountInput1,amountInput2;
    /**
     * These start empty, and the submit check treats an empty marketId, openClose or betDate as
     * not yet chosen. gameId is not read in this fragment.
     */
    String  userId="",gameId="6",marketId="", openClose="",betDate="";
    Button submitButton;
    GlobalClass globalClass;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every toast, preference read and adapter here uses this Activity, so it must be set
        // before onCreateView runs, which onAttach guarantees.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_half_sangam,container,false);

        // The cast succeeds only if the application context is a GlobalClass instance.
        globalClass = (GlobalClass)activity.getApplicationContext();
        globalClass.setFrag(6);
        preference = new SharedPreference();
        utility = new Utility();
        // The user id, wallet balances, title and token all come from values stored earlier under
        // these keys and are read once per view creation, apart from the token, which is read for
        // each request.
        userId = preference.getValue(activity,"user_id");
        submitButton = rootView.findViewById(R.id.btn_signin);
        scrollView = rootView.findViewById(R.id.ns);
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        totalBetView = rootView.findViewById(R.id.tv_total_bet);
        titleView = rootView.findViewById(R.id.tv_single_title);
        openAnkInput = rootView.findViewById(R.id.open_ank);
        closePattiInput = rootView.findViewById(R.id.close_patti);
        closeAnkInput = rootView.findViewById(R.id.close_ank);
        openPattiInput = rootView.findViewById(R.id.open_patti);
        amountInput1 = rootView.findViewById(R.id.amount1);
        amountInput2 = rootView.findViewById(R.id.amount2);
        addAnkButton = rootView.findViewById(R.id.add1);
        addPattiButton = rootView.findViewById(R.id.add2);
        loaderView = rootView.findViewById(R.id.img_loader);
        // The animated dice image is the loader that getBazar and placed_bet show while a request
        // is pending.
        Glide.with(this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderView);
        halfTitle = preference.getValue(activity,"half_title");
        titleView.setText(halfTitle);
        walletView = rootView.findViewById(R.id.txt_wallet);
        bonusWalletView = rootView.findViewById(R.id.txt_wallet_bonus);

        walletView.setText(preference.getValue(activity,"wallet_balance"));
        bonusWalletView.setText(preference.getValue(activity,"bonus_wallet_balance"));

        sangamBets = new ArrayList<>();
        markets = new ArrayList<>();
        // The placeholder has every field set to an empty string and takes position 0. The spinner
        // callbacks ignore position 0, so its empty id never becomes marketId.
        ModelMarket market = new ModelMarket();
        market.setId("");
        market.setBazar("Select Market");
        market.setOpen_close("");
        market.setActive("");
        market.setStatus("");
        market.setCreated_date("");
        market.setOpen_active_status("");
        market.setClose_active_status("");
        markets.add(market);

        // The order matters: getBazar shows loaderView and appends to markets after the
        // placeholder, and populateNumber must create the adapter before either add button can
        // call notifyDataSetChanged.
        getBazar();
        populateDate();
        populateNumber();


        // Validates the open-ank row in order and shows only the first problem. The close patti
        // must be exactly 3 characters, but the open ank is only checked for being non-empty.
        addAnkButton.setOnClickListener(view -> {
            if(openAnkInput.getText().toString().isEmpty()){
                Toast.makeText(activity, "Enter Open Ank", Toast.LENGTH_SHORT).show();
            }
            else if(closePattiInput.getText().toString().isEmpty()){
                Toast.makeText(activity, "Enter Close Patti", Toast.LENGTH_SHORT).show();
            }
            else if(closePattiInput.getText().toString().length()!=3){
                Toast.makeText(activity, "Enter 3 Digit Close Patti", Toast.LENGTH_SHORT).show();
            }
            else if(amountInput1.getText().toString().isEmpty()){
                Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT).show();
            }
            else{
                ModelHalfSangam sangam = new ModelHalfSangam();
                sangam.setType(1);
                sangam.setOpen_ank(openAnkInput.getText().toString());
                sangam.setClose_patti(closePattiInput.getText().toString());
                // The amount field is parsed as an int. An empty field is rejected just above, so
                // parsing starts from a non-empty string.
                sangam.setAmount(Integer.parseInt(amountInput1.getText().toString()));
                // The row label puts stars where the close half goes, e.g. ank 5 with patti 123
                // shows "***  5*  123".
                sangam.setText("***  "+openAnkInput.getText().toString() + "*  " + closePattiInput.getText().toString());
                sangamBets.add(sangam);
                // Notifies the shared adapter, then clears the three inputs so the next bet starts
                // blank, and refreshes the total.
                adapter.notifyDataSetChanged();
                amountInput1.setText("");
                openAnkInput.setText("");
                closePattiInput.setText("");
                RecalculateTotal();

            }
        });

        // Mirrors the first add button for the other kind, with type 2 and the patti checked for 3
        // characters.
        addPattiButton.setOnClickListener(view -> {
            if(closeAnkInput.getText().toString().isEmpty()){
                Toast.makeText(activity, "Enter Close Ank", Toast.LENGTH_SHORT).show();
            }
            else if(openPattiInput.getText().toString().isEmpty()){
                Toast.makeText(activity, "Enter Open Patti", Toast.LENGTH_SHORT).show();
            }
            else if(openPattiInput.getText().toString().length()!=3){
                Toast.makeText(activity, "Enter 3 Digit Open Patti", Toast.LENGTH_SHORT).show();
            }
            else if(amountInput2.getText().toString().isEmpty()){
                Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT).show();
            }
            else{
                ModelHalfSangam sangam = new ModelHalfSangam();
                sangam.setType(2);
                sangam.setClose_ank(closeAnkInput.getText().toString());
                sangam.setOpen_patti(openPattiInput.getText().toString());
                sangam.setAmount(Integer.parseInt(amountInput2.getText().toString()));
                // Here the patti comes first and the stars trail, e.g. patti 123 with ank 5 shows
                // "123  *5   ***".
                sangam.setText(openPattiInput.getText().toString()+"  *" + closeAnkInput.getText().toString() + "   ***");
                sangamBets.add(sangam);
                adapter.notifyDataSetChanged();
                amountInput2.setText("");
                closeAnkInput.setText("");
                openPattiInput.setText("");
                RecalculateTotal();
            }
        });

        // Market, type and date must all be chosen. openClose is copied from the same market as
        // marketId, so choosing a market sets both.
        submitButton.setOnClickListener(view -> {
            if(marketId.isEmpty()){
                Toast.makeText(activity, "Select Market", Toast.LENGTH_SHORT).show();
            }
            else if(openClose.isEmpty()){
                Toast.makeText(activity, "Select Type", Toast.LENGTH_SHORT).show();
            }
            else if(betDate.isEmpty()){
                Toast.makeText(activity, "Select Date", Toast.LENGTH_SHORT).show();
            }

            else{
                utility.hideKeypad(activity);
                placed_bet();
            }

        });


        return rootView;
    }


    /**
     * Splits sangamBets into two groups of parallel arrays, one per bet kind, so ank, patti and
     * amount for a bet share the same index within their group. Any type other than 1 falls into
     * the second group.
     */
    private void placed_bet() {
        JSONArray openAnk = new JSONArray();
        JSONArray closePatti = new JSONArray();
        JSONArray sangamPrice = new JSONArray();

        JSONArray closeAnk = new JSONArray();
        JSONArray openPatti = new JSONArray();
        JSONArray sangam_amount = new JSONArray();

        for (int i = 0; i < sangamBets.size(); i++) {
            ModelHalfSangam sangam = sangamBets.get(i);
            if(sangam.getType() == 1){
                openAnk.put(sangam.getOpen_ank());
                closePatti.put(sangam.getClose_patti());
                sangamPrice.put(sangam.getAmount());
            }
            else{
                closeAnk.put(sangam.getClose_ank());
                openPatti.put(sangam.getOpen_patti());
                sangam_amount.put(sangam.getAmount());
            }
        }

        // Hiding the submit button while the request is pending keeps it from being sent a second
        // time. Both failure paths and the success path show it again.
        submitButton.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("user_id",userId);
        params.put("half_sangam_dropdown",marketId);
        params.put("bet_date",betDate);

        // The index restarts at 0 for each kind. For bets [type 1 A, type 2 B, type 1 C], A is
        // sangam_open_ank[0], C is sangam_open_ank[1] and B is sangam_close_ank[0], with prices
        // under the matching indices.
        for (int i = 0; i < openAnk.length(); i++) {
            params.put("sangam_open_ank["+i+"]",openAnk.opt(i));
        }

        for (int i = 0; i < closePatti.length(); i++) {
            params.put("sangam_close_patti["+i+"]",closePatti.opt(i));
        }

        for (int i = 0; i < sangamPrice.length(); i++) {
            params.put("half_sangam_price["+i+"]",sangamPrice.opt(i));
        }
        for (int i = 0; i < closeAnk.length(); i++) {
            params.put("sangam_close_ank["+i+"]",closeAnk.opt(i));
        }


        for (int i = 0; i < openPatti.length(); i++) {
            params.put("sangam_open_patti["+i+"]",openPatti.opt(i));
        }


        for (int i = 0; i < sangam_amount.length(); i++) {
            params.put("half_sangam_amount["+i+"]",sangam_amount.opt(i));
        }
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "half_sangam_bet" );
        Log.e("TAG", "param "+params );

        // The library client with its bad-SSL workaround off and the default HTTP port 80 and
        // HTTPS port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The stored user token is sent as the Authorization header, as getBazar also does.
        client.addHeader("Authorization",preference.getValue(activity,"user_token"));
        client.post(SharedPreference.BASE_URL + "half_sangam_bet", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                String status = response.optString("status");
                String msg = response.optString("message");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                // Only status "1" counts as placed. Any other status shows the server message, and
                // the bets stay listed.
                if (status.equals("1")) {
                    // The new balances come back as "point" and "extra_point". They are saved
                    // first and then read back into the labels, so screens that read these keys
                    // later see the same values.
                    preference.save(activity, "wallet_balance", response.optString("point"));
                    preference.save(activity, "bonus_wallet_balance", response.optString("extra_point"));
                    walletView.setText(preference.getValue(activity,"wallet_balance"));
                    bonusWalletView.setText(preference.getValue(activity,"bonus_wallet_balance"));
                    // Clearing the shared list and notifying empties the grid. totalBetView is not
                    // reset in this method.
                    sangamBets.clear();
                    adapter.notifyDataSetChanged();
                    scrollView.scrollTo(0,0);
                    utility.hideKeypad(activity);

                    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText("Game")
                            .setContentText("Bet placed successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }

            // A failed request restores the button, hides the loader and says so. The bets stay
            // for another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                loaderView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-error overload hands the body text to the string overload, so both
                // failure kinds share one cleanup. A null body becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * Loads the market list once per view creation and appends each entry to markets after the
     * placeholder. The spinner adapter is built only on status "1", so on failure or another
     * status the market spinner gets no adapter and no market can be chosen.
     */
    private void getBazar() {
        loaderView.setVisibility(View.VISIBLE);
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "bazar_list_get_status"  );

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization",preference.getValue(activity,"user_token"));
        client.get(SharedPreference.BASE_URL + "bazar_list_get_status", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderView.setVisibility(View.GONE);
                String status = response.optString("status");
                String msg = response.optString("message");
                // This may be null if the response has no "bazar_list" array.
                JSONArray array = response.optJSONArray("bazar_list");

                if (status.equals("1")) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = null;
                        // A bad entry is logged and skipped, and the loop carries on with the
                        // rest.
                        try {
                            object = array.getJSONObject(i);
                            ModelMarket market = new ModelMarket();
                            market.setId(object.optString("id"));
                            // The label is the bazar name plus its formatted open time, e.g.
                            // open_time "13:30:00" is shown as "01:30 PM". If the time does not
                            // parse, parseTime returns null and the label ends in "null".
                            market.setBazar(object.optString("bazar")+" "+parseTime(object.optString("open_time")));
                            // Every market loaded here is marked "open", so the openClose chosen
                            // with it is never empty.
                            market.setOpen_close("open");
                            market.setActive(object.optString("open_active_status"));
                            market.setStatus(object.optString("status"));
                            market.setCreated_date(object.optString("created_date"));
                            market.setOpen_active_status(object.optString("open_active_status"));
                            markets.add(market);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    populateMarket();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                loaderView.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * Builds four entries: a header at 0, then today, tomorrow and the day after at 1 to 3, each
     * as "dd MMM yyyy".
     */
    private void populateDate() {
        dateOptions = new String[4];
        dateOptions[0] = "Select Date";
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Each step takes a fresh Calendar for now and adds j-1 days, so j = 1 adds 0, j = 2 adds
        // 1 and j = 3 adds 2.
        for (int j = 1; j < 4; j++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, (j-1));
            String date = targetFormat.format(cal.getTime());
            Log.e("TAG","day "+date);
            dateOptions[j] = date;
        }
        DateSpinnerAdapter adapter = new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateOptions);
        dateSpinner.setAdapter(adapter);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String selectedItemText = (String)adapterView.getItemAtPosition(position);
                // Position 0 is the header and leaves betDate as it was. A Spinner also reports
                // its first position when its adapter is set, so this guard keeps the initial call
                // from choosing a date.
                if(position > 0){
                    // The shown "dd MMM yyyy" text is turned back into "yyyy-MM-dd" for the
                    // request. If it fails to parse, betDate becomes null.
                    betDate =  parseDate(dateOptions[position]);
                    Toast.makeText(activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                }
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds marketNames from markets in the same order, so name, spinner position and market
     * object all share one index. It runs after the list request succeeds, when markets holds the
     * placeholder and every parsed entry.
     */
    private void populateMarket() {
        marketNames = new String[markets.size()];
        for (int i = 0; i < markets.size(); i++) {
            marketNames[i] = markets.get(i).getBazar();
        }
        MarketSpinnerAdapter adapter = new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketNames);
        marketSpinner.setAdapter(adapter);
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String selectedItemText = (String)adapterView.getItemAtPosition(position);
                if(position > 0){
                    // The id and open/close value are read from the same index as the tapped name.
                    // Position 0 is skipped here as in the date spinner.
                    marketId = markets.get(position).getId();
                    openClose=markets.get(position).getOpen_close();
                    Toast.makeText(activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                }
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void populateNumber() {
        // Two columns with 5 spacing between items and none at the outer edges. The adapter gets
        // the shared bet list and the total label.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spanCount = 2;
        int spacing = 5;
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacing, includeEdge));
        adapter = new HalfSangamAdapter(activity,sangamBets,totalBetView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the date options with row_spinner_tv for both the closed spinner and the dropdown.
     * Position 0 is drawn grey and cannot be picked.
     */
    class  DateSpinnerAdapter extends ArrayAdapter<String> {
        private String[] objects;
        public DateSpinnerAdapter(Context context, @LayoutRes int resource, String[] objects) {
            super(context, resource, objects);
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
         * Inflates a fresh row on every call without reusing convertView, and styles it by
         * position.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View row = inflater.inflate(R.layout.row_spinner_tv, parent, false);
            TextView label = row.findViewById(R.id.tv_spin);
            label.setText(objects[position]);
            if (position == 0) {//Special style for dropdown header
                label.setTextColor(Color.GRAY);
                label.setEnabled(false);
            } else {
                label.setEnabled(true);
                label.setTextColor(Color.BLACK);
            }
            return row;
        }

        /**
         * Returning false for the header keeps it from being chosen in the dropdown, while it can
         * still show as the starting selection.
         */
        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }
    }


    /**
     * Like the date adapter, but it also greys out and blocks any market whose open_active_status
     * is "disabled", and it reads that status from markets at the same position.
     */
    class  MarketSpinnerAdapter extends ArrayAdapter<String> {
        private String[] objects;
        public MarketSpinnerAdapter(Context context, @LayoutRes int resource, String[] objects) {
            super(context, resource, objects);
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
            View row = inflater.inflate(R.layout.row_spinner_tv, parent, false);
            TextView label = row.findViewById(R.id.tv_spin);
            label.setText(objects[position]);
            if (position == 0) {//Special style for dropdown header
                label.setTextColor(Color.GRAY);
                label.setEnabled(false);
            } else {
                // The label is greyed here, but it is isEnabled below that actually blocks the
                // pick. The two checks must stay alike so a row's look matches whether it can be
                // chosen.
                if(markets.get(position).getOpen_active_status().equals("disabled")){
                    label.setTextColor(Color.GRAY);
                    label.setEnabled(false);
                }
                else{
                    label.setEnabled(true);
                    label.setTextColor(Color.BLACK);
                }
            }
            return row;
        }

        /**
         * Position 0 is checked first because the placeholder's status is empty and is never
         * compared against "disabled".
         */
        @Override
        public boolean isEnabled(int position) {
            if(position == 0){
                return false;
            }
            else{
                if(markets.get(position).getOpen_active_status().equals("disabled")){
                    return false;
                }
                else{
                    return true;
                }

            }
        }
    }

    /**
     * Sums the amounts of all bets and shows the result, e.g. amounts 10 and 20 give "Total Point:
     * 30". A long total keeps many int amounts from overflowing the sum.
     */
    public void RecalculateTotal (){
        long total = 0;
        for (int i = 0; i <sangamBets.size() ; i++) {
            total = total + sangamBets.get(i).getAmount();
        }
        totalBetView.setText("Total Point: "+total);
        HideKeyBoard();
    }

    /**
     * Called after each add so the keyboard closes once a bet is entered.
     */
    public void HideKeyBoard(){
        InputMethodManager imm = (InputMethodManager)  activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Converts "dd MMM yyyy" to "yyyy-MM-dd", with English month names on both sides so the text
     * the spinner shows always parses whatever the device locale. It returns null if parsing
     * fails.
     */
    public String parseDate(String time) {
        String inputPattern = "dd MMM yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        // str stays null unless both parse and format succeed, and that null is what the caller
        // gets on failure.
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
     * Formats "HH:mm:ss" as "hh:mm a", e.g. "13:30:00" becomes "01:30 PM". It returns null if the
     * text does not parse.
     */
    public  String parseTime(String time) {
        String inputPattern = "HH:mm:ss";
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
     * Returns the number of whole seconds start_time lies after close_time, negative if it lies
     * before, and 0 if either text fails to parse. For example, a start 90 seconds later than the
     * close on the same day gives 90.
     */
    private int substractTime(String start_time, String close_time) {
        // "hh" is the 12-hour field, so both texts are read as 12-hour clock times with no AM/PM
        // marker.
        String inputPattern = "yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        Date startTime = null;
        Date endTime = null;
        int seconds = 0;
        try {
            endTime = inputFormat.parse(close_time);
            startTime =inputFormat.parse(start_time);
            // Dividing the millisecond difference by 1000 truncates toward zero, and the cast to
            // int keeps the result within int range only for gaps shorter than about 68 years.
            seconds = (int) ((startTime.getTime() - endTime.getTime()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }
}
