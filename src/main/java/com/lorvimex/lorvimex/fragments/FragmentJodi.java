/*
 * Lets the user place bets on the hundred two-digit numbers 00 to 99, after picking a market and a
 * date from two spinners, and sends them to the placed_bet endpoint. onCreateView seeds the market
 * list with a placeholder and starts the asynchronous market download. It then builds the date
 * spinner and the number grid and wires the place-bet button. Spinner selections write bazarId,
 * bazarType and betDate into fields that the button checks and placed_bet sends, while the amounts
 * come from the JodiAdapter's array_edt. On a successful bet, the wallet balances returned by the
 * server are saved to preferences and shown, the inputs are handed to the adapter's clearForm, and
 * a confirmation dialog appears.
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
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.SpacesItemDecoration;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.JodiAdapter;
import com.lorvimex.lorvimex.model.ModelJodi;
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

public class FragmentJodi extends Fragment {
    Activity activity;
    TextView totalBetText;
    TextView jodiTitleText;
    Button placeBetButton;
    String jodiTitle;
    SharedPreference preferences;
    String userId="";
    /**
     * Sent unchanged as game_id with every bet from this screen.
     */
    String gameId="2";
    /**
     * These three are set by the spinners, and all must be non-empty before the button calls
     * placed_bet.
     */
    String bazarId="";
    String bazarType="";
    String betDate="";
    /**
     * marketNames is rebuilt from markets in the same order, so a spinner position indexes both
     * alike.
     */
    String[] marketNames,dateNames;
    /**
     * Index 0 always holds the "Select Market" placeholder, and server markets follow from index
     * 1.
     */
    ArrayList<ModelMarket> markets;
    ArrayList<ModelJodi> numbers;
    JodiAdapter jodiAdapter;
    Utility utility;
    RecyclerView numberRecycler;
    Spinner marketSpinner,dateSpinner;
    View rootView;
    ImageView loaderImage;
    NestedScrollView scrollView;
    TextView walletText;
    TextView bonusWalletText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_jodi, container, false);
        GlobalClass globalState = (GlobalClass) activity.getApplicationContext();
        globalState.setFrag(2);

        preferences = new SharedPreference();
        utility = new Utility();

        userId = preferences.getValue(activity,"user_id");

        placeBetButton = rootView.findViewById(R.id.btn_signin);
        scrollView = rootView.findViewById(R.id.ns);
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        numberRecycler = rootView.findViewById(R.id.recyclerview);
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        jodiTitleText = rootView.findViewById(R.id.tv_jodi_title);
        loaderImage = rootView.findViewById(R.id.img_loader);
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);

        jodiTitle = preferences.getValue(activity,"jodi_title");
        jodiTitleText.setText(jodiTitle);
        walletText = rootView.findViewById(R.id.txt_wallet);
        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);

        // These labels show the balances last saved in preferences, which a successful bet
        // replaces.
        walletText.setText(preferences.getValue(activity,"wallet_balance"));
        bonusWalletText.setText(preferences.getValue(activity,"bonus_wallet_balance"));

        numbers = new ArrayList<>();
        markets = new ArrayList<>();
        // Placeholder with an empty id and type. While it is the spinner's selection, the button's
        // bazarId check fails and asks the user to choose a market.
        ModelMarket model1 = new ModelMarket();
        model1.setId("");
        model1.setBazar("Select Market");
        model1.setOpen_close("");
        model1.setActive("");
        model1.setStatus("");
        model1.setCreated_date("");
        model1.setOpen_active_status("");
        model1.setClose_active_status("");
        markets.add(model1);
        // getBazar returns at once. The market spinner only gets its adapter when the reply
        // arrives with status "1".
        getBazar();
        populateDate();
        populateNumber();

        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first missing choice is reported.
                if (bazarId.isEmpty()) {
                    Toast.makeText(activity,"Select Market",Toast.LENGTH_SHORT).show();
                }
                else if (bazarType.isEmpty()) {
                    Toast.makeText(activity,"Select Type",Toast.LENGTH_SHORT).show();
                }
                else if (betDate.isEmpty()) {
                    Toast.makeText(activity,"Select Date",Toast.LENGTH_SHORT).show();
                }
                else {
                    utility.hideKeypad(activity);
                    placed_bet();
                }
            }
        });
        return rootView;
    }

    private void getBazar() {
        loaderImage.setVisibility(View.VISIBLE);
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "bazar_list_get_status");
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.addHeader("Authorization",preferences.getValue(activity,"user_token"));
        client.get(SharedPreference.BASE_URL + "bazar_list_get_status", null, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int httpStatus, Header[] headers, String res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int httpStatus, Header[] headers, Throwable t, JSONObject errorResponse) {
                onFailure(httpStatus, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int httpStatus, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String message = response.optString("message");
                JSONArray bazar_list = response.optJSONArray("bazar_list");
                if (status.equals("1")) {
                    for (int i=0;i<bazar_list.length();i++) {
                        try {
                            JSONObject data_item = bazar_list.getJSONObject(i);
                            ModelMarket model = new ModelMarket();
                            model.setId(data_item.optString("id"));
                            // The label joins the market name, the word Jodi and the open time in
                            // 12-hour form, so an open_time of 18:30:00 shows as 06:30 PM.
                            model.setBazar(data_item.optString("bazar")+" Jodi "+parseTime(data_item.optString("open_time")));
                            // Every loaded market gets type "open", so bazarType is non-empty
                            // whenever a real market is selected.
                            model.setOpen_close("open");
                            model.setActive(data_item.optString("open_active_status"));
                            model.setStatus(data_item.optString("status"));
                            model.setCreated_date(data_item.optString("created_date"));
                            // The spinner adapter reads open_active_status to grey out and block
                            // markets marked "disabled".
                            model.setOpen_active_status(data_item.optString("open_active_status"));

                            markets.add(model);
                        } catch (JSONException e) {
                            // A malformed entry is skipped and the loop goes on with the next one.
                            e.printStackTrace();
                        }
                    }
                    // Called after all markets are added, so the names array matches the whole
                    // list.
                    populateMarket();
                }
            }
        });
    }

    private void placed_bet() {

        ArrayList<HashMap<String, Integer>> arrayListBet = new ArrayList<>();
        for (int i = 0; i < jodiAdapter.array_edt.length; i++) {
            // Only amounts of 10 or more are sent, and smaller entries, including 0, are left out.
            // For example, array_edt[7] = 50 is kept with key 7 and value 50.
            if (jodiAdapter.array_edt[i]>9){
                HashMap<String, Integer> hashMap = new HashMap<>();
                hashMap.put("key",i);
                hashMap.put("val",jodiAdapter.array_edt[i]);
                arrayListBet.add(hashMap);
            }
        }

        // The button stays hidden while the request runs so it cannot be tapped again. Both the
        // failure handler and the success handler show it again.
        placeBetButton.setVisibility(View.GONE);
        loaderImage.setVisibility(View.VISIBLE);

        //here post request to get data
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("bazar_id", bazarId);
        params.put("bazar_type", bazarType);
        params.put("bet_date", betDate);

        for (int i=0;i<arrayListBet.size();i++) {
            // Each kept entry becomes a field named after its index, so key 7 with value 50 gives
            // bet_array[7]=50. If no entry reaches 10, the request carries no bet_array fields.
            params.put("bet_array["+arrayListBet.get(i).get("key")+"]",arrayListBet.get(i).get("val"));
        }

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "placed_bet");
        Log.e("TAG", "param " + params);

        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.post(SharedPreference.BASE_URL + "placed_bet", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                loaderImage.setVisibility(View.GONE);
                // The entered amounts are left as they were, so the user can retry right away.
                placeBetButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // Forwards to the string variant so both failure paths restore the button and show
                // the same toast.
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                String status = response.optString("status");
                String message = response.optString("message");
                // The server message is shown whatever the status, so rejections reach the user
                // too.
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    // point and extra_point from the reply become the stored wallet and bonus
                    // balances, which are then read back into the two labels.
                    preferences.save(activity,"wallet_balance",response.optString("point"));
                    preferences.save(activity,"bonus_wallet_balance",response.optString("extra_point"));
                    walletText.setText(preferences.getValue(activity,"wallet_balance"));
                    bonusWalletText.setText(preferences.getValue(activity,"bonus_wallet_balance"));
                    utility.hideKeypad(activity);
                    // clearForm receives the number grid view, and the scroll view then goes back
                    // to the top.
                    jodiAdapter.clearForm((ViewGroup) rootView.findViewById(R.id.recyclerview));
                    scrollView.scrollTo(0,0);
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Game")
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
        });
    }

    private void populateDate() {
        // Four entries: a "Select Date" hint at index 0, then today, tomorrow and the day after.
        int day_no = 4;
        this.dateNames = new String[day_no];
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        dateNames[0] = "Select Date";
        for (int i=1;i<day_no;i++) {
            Calendar cal = Calendar.getInstance();
            // i-1 turns positions 1 to 3 into day offsets 0 to 2 from the current date.
            cal.add(Calendar.DATE, i-1);
            String day = format1.format(cal.getTime());
            Log.e("TAG", "day " + day);
            dateNames[i] = day;
        }
        DateSpinnerAdapter dateSpinnerAdapter = new DateSpinnerAdapter(activity, R.layout.row_spinner_tv,dateNames);
        dateSpinner.setAdapter(dateSpinnerAdapter);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                if (position>0) {
                    // The display string is converted to the yyyy-MM-dd form sent as bet_date.
                    // Position 0 is the hint and leaves betDate as it was.
                    betDate = parseDate(dateNames[position]);
                    Toast.makeText(activity,"Selected : "+text,Toast.LENGTH_SHORT).show();
                }
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populateMarket() {
        marketNames = new String[markets.size()];
        for (int i=0;i<markets.size();i++) {
            marketNames[i] = markets.get(i).getBazar();
        }
        MarketSpinnerAdapter marketSpinnerAdapter = new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv,marketNames);
        marketSpinner.setAdapter(marketSpinnerAdapter);
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                // Read even at position 0, which sets both fields to the placeholder's empty
                // values, so the button then asks for a market.
                bazarId = markets.get(position).getId();
                bazarType = markets.get(position).getOpen_close();
                if (position>0) {
                    Toast.makeText(activity,"Selected : "+text,Toast.LENGTH_SHORT).show();
                }
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void populateNumber() {
        // Two columns, so the 100 numbers fill 50 rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        numberRecycler.setLayoutManager(mLayoutManager);
        SpacesItemDecoration spacesOneItemDecoration = new SpacesItemDecoration(2, 5, false);
        numberRecycler.addItemDecoration(spacesOneItemDecoration);
        for (int i = 0; i < 100; i++) {
            Log.d("jodi number", "populateNumber: "+i);
            ModelJodi model = new ModelJodi();
            // Values below 10 get a leading zero so every label has two digits, for example 5
            // becomes "05".
            if (i < 10) {
                model.setNumbers("0" + String.valueOf(i));
            } else {
                model.setNumbers(String.valueOf(i));
            }
            numbers.add(model);
        }
        // The adapter is built after all 100 entries exist and also receives the total label.
        // placed_bet later reads the amounts from this adapter's array_edt.
        jodiAdapter = new JodiAdapter(activity, numbers,totalBetText);
        numberRecycler.setAdapter(jodiAdapter);
    }

    /**
     * Turns a "dd MMM yyyy" string into "yyyy-MM-dd" and returns null if the input does not parse.
     * Its caller passes an entry from dateNames, built with the same pattern and English locale,
     * so the round trip parses.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date date;
        String str = null;

        try {
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads a 24-hour "HH:mm:ss" time and returns it as "hh:mm AM/PM". Returns null when the input
     * does not parse.
     */
    public String parseTime(String inputTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
        Date date;
        String str = null;

        try {
            date = inputFormat.parse(inputTime);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Market spinner adapter that greys out and blocks the placeholder and any market whose
     * open_active_status is "disabled". It looks up that status in the fragment's markets list by
     * position, so that list and the names array must stay in the same order.
     */
    class MarketSpinnerAdapter extends ArrayAdapter<String> {

        private String[] objects;
        public MarketSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        private View getCustomView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_spinner_tv, parent, false);
            TextView label = view.findViewById(R.id.tv_spin);
            label.setText(objects[position]);
            if (position == 0) {
                label.setTextColor(Color.GRAY);
                label.setEnabled(false);
            } else {
                // optString returns "" rather than null for a missing key, so equals is safe on
                // loaded markets. Only the exact value "disabled" blocks a row.
                if (markets.get(position).getOpen_active_status().equals("disabled")) {
                    label.setTextColor(Color.GRAY);
                    label.setEnabled(false);
                }
                else {
                    label.setEnabled(true);
                    label.setTextColor(Color.BLACK);
                }
            }
            return view;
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

        // Disable the first item from Spinner
        // First item will be use for hint
        @Override
        public boolean isEnabled(int position) {
            // Spinner dropdowns ask isEnabled for each row, so returning false keeps the hint and
            // disabled markets from being chosen. getCustomView applies the matching grey styling.
            if (position == 0) {
                return false;
            }
            else
            {
                if (markets.get(position).getOpen_active_status().equals("disabled")) {
                    return false;
                }
                else {
                    return true;
                }
            }
        }
    }

    /**
     * Date spinner adapter that greys out and blocks only the hint row at index 0, so every listed
     * date can be chosen.
     */
    class DateSpinnerAdapter extends ArrayAdapter<String> {

        private String[] objects;
        public DateSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        private View getCustomView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_spinner_tv, parent, false);
            TextView label = view.findViewById(R.id.tv_spin);
            label.setText(objects[position]);
            if (position == 0) {
                label.setTextColor(Color.GRAY);
                label.setEnabled(false);
            } else {
                label.setEnabled(true);
                label.setTextColor(Color.BLACK);
            }
            return view;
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

        // Disable the first item from Spinner
        // First item will be use for hint
        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                return true;
            }
        }
    }
}
