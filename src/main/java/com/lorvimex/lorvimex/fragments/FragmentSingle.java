/*
 * Builds a single-digit bet screen: the user picks a market session and a date from two spinners,
 * types amounts against digits 0 to 9 in a grid, and submits them to the server. onCreateView
 * wires the views and seeds the market list with a placeholder. It then starts the market fetch
 * and builds the date and digit lists; the market spinner is filled only when the fetch's response
 * arrives. Spinner selections write bazarId, bazarType and betDate, which the button checks before
 * placed_bet reads the adapter's amounts and posts them, then refreshes the wallet texts from the
 * reply.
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
import com.lorvimex.lorvimex.adapter.SingleAdapter;
import com.lorvimex.lorvimex.model.ModelMarket;
import com.lorvimex.lorvimex.model.ModelSingle;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSingle extends Fragment {

    Activity activity;
    View rootView;
    SingleAdapter adapter;
    ArrayList<ModelSingle> numbers;
    ArrayList<ModelMarket> markets;
    RecyclerView numbersRecycler;
    SharedPreference preferences;
    Button placeBetButton;
    TextView walletText, bonusWalletText, titleText, totalBetText;
    /**
     * Read from stored preferences in onCreateView and sent as user_id with each bet.
     */
    String userId = "";
    /**
     * Fixed game id, sent as game_id with every bet from this screen.
     */
    String gameId = "1";
    /**
     * bazarId and bazarType are set by the market spinner and betDate by the date spinner; all
     * start empty, so the button's checks fail until a real row is chosen in each.
     */
    String bazarId = "", bazarType = "", betDate = "", singleTitle;
    Spinner marketSpinner, dateSpinner;
    GlobalClass globalClass;
    /**
     * Labels shown by the two spinners; each index matches the same index in markets or in the
     * date list, with index 0 as the placeholder.
     */
    String[] marketNames, dateLabels;
    Utility utility;
    NestedScrollView scrollView;
    ImageView loaderImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for use as the Context in later callbacks; it is set here so it exists before
        // onCreateView runs.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_single, container, false);

        // Stores the value 1 on the application-wide GlobalClass object.
        globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(1);

        preferences = new SharedPreference();
        utility = new Utility();

        userId = preferences.getValue(activity, "user_id");
        placeBetButton = rootView.findViewById(R.id.btn_signin);
        scrollView = rootView.findViewById(R.id.ns);
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        numbersRecycler = rootView.findViewById(R.id.recyclerview);
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        titleText = rootView.findViewById(R.id.tv_single_title);
        loaderImage = rootView.findViewById(R.id.img_loader);

        // The loader plays an animated GIF and is made visible only while a network request is
        // pending.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);

        singleTitle = preferences.getValue(activity, "single_title");
        titleText.setText(singleTitle);

        walletText = rootView.findViewById(R.id.txt_wallet);
        // The wallet texts show the stored balances until a successful bet replaces them.
        walletText.setText(preferences.getValue(activity, "wallet_balance"));

        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);
        bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));

        numbers = new ArrayList<>();
        markets = new ArrayList<>();

        // Placeholder row at index 0, so that spinner positions line up with markets indices; its
        // empty id is never stored because the listener ignores position 0.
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

        // getBazar returns at once and fills the market spinner later from its callback, while the
        // date and digit lists are built right away.
        getBazar();
        populateDate();
        populateNumber();

        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market and the date are checked here. betDate stays empty until a date row
                // other than the first is chosen.
                if (bazarId.isEmpty()) {
                    Toast.makeText(activity, "Select Market", Toast.LENGTH_SHORT).show();
                } else if (bazarType.isEmpty()) {
                    Toast.makeText(activity, "Select Type", Toast.LENGTH_SHORT).show();
                } else if (betDate.isEmpty()) {
                    Toast.makeText(activity, "Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    utility.hideKeypad(activity);
                    placed_bet();
                }
            }
        });

        return rootView;
    }

    /**
     * Requests the market list with the stored token as Authorization and turns each market into
     * two spinner rows. Only a status of "1" fills the spinner; any other status leaves the market
     * spinner without an adapter.
     */
    private void getBazar() {
        loaderImage.setVisibility(View.VISIBLE);
        String url = SharedPreference.BASE_URL + "bazar_list_get_status";
        Log.e("TAG", "url " + url);
        // The constructor arguments are the library's flag for its no-response workaround (off),
        // the HTTP port 80 and the HTTPS port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String message = response.optString("message");
                JSONArray bazarListArray = response.optJSONArray("bazar_list");
                if (status.equals("1")) {
                    // Each market adds an open row and then a close row, so with two markets A and
                    // B the list becomes placeholder, A open, A close, B open, B close at
                    // positions 0 to 4.
                    for (int i = 0; i < bazarListArray.length(); i++) {
                        try {
                            JSONObject object = bazarListArray.getJSONObject(i);
                            ModelMarket market = new ModelMarket();
                            market.setId(object.optString("id"));
                            // parseTime turns the server's 24-hour time into 12-hour text, e.g.
                            // 18:30:00 becomes 06:30 PM.
                            market.setBazar(object.optString("bazar") + " Open " + parseTime(object.optString("open_time")));
                            market.setOpen_close("open");
                            market.setActive(object.optString("open_active_status"));
                            market.setStatus(object.optString("status"));
                            market.setCreated_date(object.optString("created_date"));
                            market.setOpen_active_status(object.optString("open_active_status"));
                            markets.add(market);

                            market = new ModelMarket();
                            market.setId(object.optString("id"));
                            market.setBazar(object.optString("bazar") + " Close " + parseTime(object.optString("close_time")));
                            market.setOpen_close("close");
                            market.setActive(object.optString("close_active_status"));
                            market.setStatus(object.optString("status"));
                            market.setCreated_date(object.optString("created_date"));
                            // The close row stores close_active_status in its open_active_status
                            // field, which is the field MarketSpinnerAdapter checks, so each row
                            // is enabled by its own session's status.
                            market.setOpen_active_status(object.optString("close_active_status"));
                            markets.add(market);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    populateMarket();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            // Failures with a JSON body are passed to the String overload, so both kinds hide the
            // loader and show the same toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }
        });
    }

    /**
     * Builds ten rows, one per digit 0 to 9, in a two-column grid; the adapter is given
     * totalBetText so it can update the total as amounts change.
     */
    private void populateNumber() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        numbersRecycler.setLayoutManager(layoutManager);
        numbersRecycler.addItemDecoration(new SpacesItemDecoration(2, 5, false));

        for (int i = 0; i < 10; i++) {
            ModelSingle single = new ModelSingle();
            single.setNumbers(i);
            numbers.add(single);
        }
        adapter = new SingleAdapter(activity, numbers, totalBetText);
        numbersRecycler.setAdapter(adapter);
    }

    /**
     * Runs only after a successful market fetch, copying each market's label into marketNames in
     * the same order, so a spinner position indexes markets directly.
     */
    private void populateMarket() {
        marketNames = new String[markets.size()];
        for (int i = 0; i < markets.size(); i++) {
            marketNames[i] = markets.get(i).getBazar();
        }

        MarketSpinnerAdapter customSpinnerAdapter = new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketNames);
        marketSpinner.setAdapter(customSpinnerAdapter);

        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // Position 0 is the placeholder; choosing it leaves any earlier market choice in
                // place.
                if (position > 0) {
                    bazarId = markets.get(position).getId();
                    // bazarType is "open" or "close", depending on which of the market's two rows
                    // was picked.
                    bazarType = markets.get(position).getOpen_close();
                    Toast.makeText(activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                }
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Offers three dates: index 1 is today, 2 is tomorrow and 3 is the day after, each formatted
     * as dd MMM yyyy in English.
     */
    private void populateDate() {
        dateLabels = new String[4];
        dateLabels[0] = "Select Date";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        for (int i = 1; i < 4; i++) {
            // A fresh Calendar on each pass keeps the offset at i - 1 days from now rather than
            // adding up across passes.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, i - 1);
            String day = sdf.format(cal.getTime());
            Log.e("TAG", "day " + day);
            dateLabels[i] = day;
        }

        DateSpinnerAdapter customSpinnerAdapter = new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateLabels);
        dateSpinner.setAdapter(customSpinnerAdapter);

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                if (position > 0) {
                    // Converts the label to yyyy-MM-dd for the server; parseDate gives null if the
                    // label cannot be parsed.
                    betDate = parseDate(dateLabels[position]);
                    Toast.makeText(activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                }
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Collects the typed amounts and posts them with the market, type and date; on status "1" it
     * updates the balances and clears the grid.
     */
    private void placed_bet() {
        List<HashMap<String, Integer>> betsList = new ArrayList<>();
        for (int i = 0; i < adapter.array_edt.length; i++) {
            // Only entries above 9 are sent, and the index is the digit: 50 typed for digit 3
            // becomes bet_array[3]=50, while 5 typed for digit 4 is left out.
            if (adapter.array_edt[i] > 9) {
                HashMap<String, Integer> hashMaps = new HashMap<>();
                hashMaps.put("key", i);
                hashMaps.put("val", adapter.array_edt[i]);
                betsList.add(hashMaps);
            }
        }

        // The button stays hidden while the request runs and is shown again in every callback, so
        // it cannot be pressed twice in the meantime.
        placeBetButton.setVisibility(View.GONE);
        loaderImage.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();

        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("bazar_id", bazarId);
        params.put("bazar_type", bazarType);
        params.put("bet_date", betDate);
        for (int i = 0; i < betsList.size(); i++) {
            params.put("bet_array[" + betsList.get(i).get("key") + "]", betsList.get(i).get("val"));
        }

        String url = SharedPreference.BASE_URL + "placed_bet";
        Log.e("TAG", "url " + url);
        Log.e("TAG", "param " + params);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                String status = response.optString("status");
                String message = response.optString("message");
                // The server message is shown whether or not the bet was accepted.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {

                    // The new balances come from the point and extra_point fields; they are saved
                    // first and then read back into the two wallet texts.
                    preferences.save(activity, "wallet_balance", response.optString("point"));
                    preferences.save(activity, "bonus_wallet_balance", response.optString("extra_point"));
                    walletText.setText(preferences.getValue(activity, "wallet_balance"));
                    bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));

                    // Resets the typed amounts in the grid and scrolls to the top for the next
                    // bet; the chosen market and date are kept.
                    adapter.clearForm((ViewGroup) rootView.findViewById(R.id.recyclerview));
                    scrollView.scrollTo(0,0);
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
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                loaderImage.setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }
        });
    }

    /**
     * Turns a date spinner label into yyyy-MM-dd; returns null when the text does not match dd MMM
     * yyyy.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat inputSdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Parsing the input date string to a Date object and formatting it into the desired output format
            return outputSdf.format(inputSdf.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts HH:mm:ss text to hh:mm a, and returns null when the input does not match.
     */
    public String parseTime(String inputTime) {
        SimpleDateFormat inputSdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputSdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            // Parsing the input date string to a Date object and formatting it into the desired output format
            return outputSdf.format(inputSdf.parse(inputTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the seconds from time2 to time1, that is time1 minus time2; e.g. 10:00:30 and
     * 10:00:00 on the same day give 30. A parse failure of either leaves 0, and the hh pattern
     * reads hours as 1 to 12.
     */
    private int substractTime(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        int total_time = 0;
        try {
            Date date1 = format.parse(time2);
            Date date2 = format.parse(time1);
            long difference = date2.getTime() - date1.getTime();
            // The millisecond gap is divided by 1000 before the int cast.
            total_time = (int) (difference / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return total_time;
    }

    /**
     * Spinner adapter for market labels that greys out and disables the placeholder and any row
     * whose session status is "disabled". It reads markets by position, so objects and markets
     * must stay in the same order.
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

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Disabled rows cannot be chosen in the drop-down, so a disabled session does not reach
         * the selection listener from there.
         */
        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                return !markets.get(position).getOpen_active_status().equals("disabled");
            }
        }

        private View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View row = LayoutInflater.from(activity).inflate(R.layout.row_spinner_tv, parent, false);
            TextView spinText = row.findViewById(R.id.tv_spin);
            spinText.setText(objects[position]);
            if (position == 0) {
                spinText.setTextColor(Color.GRAY);
                spinText.setEnabled(false);
            } else {
                if (markets.get(position).getOpen_active_status().equals("disabled")) {
                    spinText.setTextColor(Color.GRAY);
                    spinText.setEnabled(false);
                } else {
                    spinText.setEnabled(true);
                    spinText.setTextColor(Color.BLACK);
                }
            }
            return row;
        }
    }

    /**
     * Follows the same display rules as the market adapter, but only the placeholder row is
     * disabled.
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

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                return true;
            }
        }

        private View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(activity).inflate(R.layout.row_spinner_tv, parent, false);
            TextView spinText = row.findViewById(R.id.tv_spin);
            spinText.setText(objects[position]);
            if (position == 0) {
                spinText.setTextColor(Color.GRAY);
                spinText.setEnabled(false);
            } else {
                spinText.setEnabled(true);
                spinText.setTextColor(Color.BLACK);
            }
            return row;
        }
    }
}
