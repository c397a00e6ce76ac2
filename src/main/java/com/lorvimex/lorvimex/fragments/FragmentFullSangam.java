/*
 * Builds a screen where the user puts together a list of full sangam bets, each made of an open
 * patti, a close patti and an amount, then posts the whole list for one chosen market and date.
 * onCreateView wires the views, seeds the market list with a placeholder, starts the market
 * download in getBazar, fills the date spinner and attaches the grid adapter to the shared
 * sangamBets list. The add button validates the inputs, builds the display text and appends the
 * bet to that list. The place button checks the selection fields that the spinner listeners set,
 * then placed_bet sends everything. On success it stores the new wallet balances and empties the
 * list.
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
import com.lorvimex.lorvimex.adapter.FullSangamAdapter;
import com.lorvimex.lorvimex.model.ModelFullSangam;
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

public class FragmentFullSangam extends Fragment {

    View rootView;
    GlobalClass globalClass;
    /**
     * Host activity captured in onAttach. It is the Context for toasts, preferences, inflaters and
     * the UI updates made from HTTP callbacks, and onCreateView dereferences it straight away.
     */
    Activity activity;
    SharedPreference preferences;

    String userId = "", fullTitle;

    Button placeBetButton;
    RecyclerView recyclerView;
    NestedScrollView scrollView;
    ImageView loaderImage;

    FullSangamAdapter adapter;
    /**
     * The bets composed so far. The grid adapter receives this same list instance, so each add or
     * clear here is followed by notifyDataSetChanged to keep the grid in step.
     */
    ArrayList<ModelFullSangam> sangamBets;

    TextView titleText, totalBetText;

    Utility utility;

    /**
     * Markets shown in the market spinner. Index 0 is the "Select Market" placeholder added in
     * onCreateView, and server markets follow in response order, so a spinner position is also an
     * index into this list.
     */
    ArrayList<ModelMarket> markets;

    String [] dateLabels,marketLabels;
    Spinner marketSpinner;
    Spinner dateSpinner;

    /**
     * selectedDate holds the yyyy-MM-dd form produced by parseDate, not the label shown in the
     * spinner. Both fields stay empty until a non-placeholder entry is chosen, and the place-bet
     * checks rely on that.
     */
    String selectedDate = "", selectedMarketId = "";
    /**
     * Copied from the chosen market. getBazar sets "open" for every server market, so this is
     * empty only while no market has been picked.
     */
    String selectedOpenClose = "";
    String gameId="7";

    EditText openPattiInput;
    EditText closePattiInput;
    EditText amountInput;
    TextView addButton;

    TextView bonusWalletText;
    TextView walletText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The fragment framework calls onAttach before onCreateView, so activity is set by the
        // time onCreateView reads the application context and preferences from it.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_full_sangam, container, false);

        // The application object must be a GlobalClass, or this cast throws.
        globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(7);
        preferences = new SharedPreference();
        utility = new Utility();
        // Read once each time the view is created; placed_bet sends this value as user_id.
        userId = preferences.getValue(activity, "user_id");

        placeBetButton = rootView.findViewById(R.id.btn_signin);

        scrollView = rootView.findViewById(R.id.ns);

        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        titleText = rootView.findViewById(R.id.tv_single_title);

        openPattiInput = rootView.findViewById(R.id.open_patti);
        closePattiInput = rootView.findViewById(R.id.close_patti);
        amountInput = rootView.findViewById(R.id.amount1);
        addButton = rootView.findViewById(R.id.add1);
        loaderImage = rootView.findViewById(R.id.img_loader);

        // Animated dice loader. The same image is shown while market data loads and while a bet
        // request is in flight.
        Glide.with(this)
                .asGif()
                .load(R.raw.dice1)
                .into(loaderImage);

        fullTitle = preferences.getValue(activity, "full_title");
        titleText.setText(fullTitle);


        walletText = rootView.findViewById(R.id.txt_wallet);
        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);

        // These are the last balances stored in preferences. placed_bet rewrites both keys after a
        // successful bet and refreshes these views from them.
        walletText.setText(preferences.getValue(activity, "wallet_balance"));
        bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));

        sangamBets = new ArrayList<>();

        markets = new ArrayList<>();

        // Placeholder at position 0, so spinner positions line up with market indices. Its empty
        // id can never pass the place-bet checks, and both spinner adapters disable position 0.
        ModelMarket defaultMarket = new ModelMarket();
        defaultMarket.setId("");
        defaultMarket.setBazar("Select Market");
        defaultMarket.setOpen_close("");
        defaultMarket.setActive("");
        defaultMarket.setStatus("");
        defaultMarket.setCreated_date("");
        defaultMarket.setOpen_active_status("");
        defaultMarket.setClose_active_status("");

        markets.add(defaultMarket);

        // This order matters. The placeholder must already be in markets before getBazar's
        // response appends to it, and populateNumber must create adapter before any add click
        // calls notifyDataSetChanged.
        getBazar();

        populateDate();

        populateNumber();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure with one toast. Length is
                // checked on the raw text, so "012" counts as three digits.
                if(openPattiInput.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Enter Open Patti", Toast.LENGTH_SHORT).show();
                } else if(openPattiInput.getText().toString().length() != 3) {
                    Toast.makeText(activity, "Enter 3 Digit Open Patti", Toast.LENGTH_SHORT).show();
                } else if(closePattiInput.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Enter Close Patti", Toast.LENGTH_SHORT).show();
                } else if(closePattiInput.getText().toString().length() != 3) {
                    Toast.makeText(activity, "Enter 3 Digit Close Patti", Toast.LENGTH_SHORT).show();
                } else if(amountInput.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {

                    ModelFullSangam modelFullSangam = new ModelFullSangam();

                    modelFullSangam.setOpen_patti(openPattiInput.getText().toString());
                    modelFullSangam.setClose_patti(closePattiInput.getText().toString());
                    // All three inputs must parse as int, here and below. The digit loops then
                    // work on the numeric value, so a leading zero adds nothing: "012" sums to 3,
                    // the same as "12".
                    modelFullSangam.setAmount(Integer.parseInt(amountInput.getText().toString()));

                    // The middle jodi is the last digit of each patti's digit sum
                    int openSum=0;
                    String sangamValue;
                    int tempOpen = Integer.parseInt(openPattiInput.getText().toString());

                    // Each pass strips the last decimal digit until nothing is left. For an input
                    // of 000 the loop never runs and the sum stays 0.
                    while(tempOpen > 0) {
                        int j = tempOpen % 10;
                        tempOpen /=10;
                        openSum += j;
                    }

                    int tempClose = Integer.parseInt(closePattiInput.getText().toString());
                    int closeSum=0;
                    while(tempClose > 0) {
                        int j = tempClose % 10;
                        tempClose /=10;
                        closeSum += j;
                    }
                    // Worked example: open 123 sums to 6 and close 459 sums to 18. Taking each mod
                    // 10 gives 6 and 8, so jodi is "68" and the stored text is "123-68-459". Both
                    // parts are single digits, so jodi always has exactly two characters.
                    openSum = openSum % 10;
                    closeSum = closeSum % 10;


                    String jodi = openSum+""+closeSum;
                    sangamValue = openPattiInput.getText().toString() + "-" + jodi + "-" + closePattiInput.getText().toString();
                    modelFullSangam.setText(sangamValue);


                    // Appending before notifying keeps the grid and the list in sync. The fields
                    // are then cleared for the next entry, and RecalculateTotal sums the whole
                    // list, not just this bet.
                    sangamBets.add(modelFullSangam);
                    adapter.notifyDataSetChanged();

                    amountInput.setText("");
                    closePattiInput.setText("");
                    openPattiInput.setText("");
                    RecalculateTotal();
                }
            }
        });

        // A market and a date have to be picked before any request is sent. The bet list is sent
        // as it is.
        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selectedMarketId.isEmpty()) {
                    Toast.makeText(activity, "Select Market", Toast.LENGTH_SHORT).show();
                }else if(selectedOpenClose.isEmpty()) {
                    Toast.makeText(activity, "Select Type", Toast.LENGTH_SHORT).show();
                } else if(selectedDate.isEmpty()) {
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
     * Fetches the market list, sending the stored token as the Authorization header, and appends
     * each entry to markets. The loader shows until a callback hides it. populateMarket runs only
     * when status is "1", so on any other status, or on failure, the market spinner gets no
     * adapter and no market can be chosen.
     */
    private void getBazar() {
        loaderImage.setVisibility(View.VISIBLE);

        String url = SharedPreference.BASE_URL + "bazar_list_get_status";
        Log.e("TAG", "url " + url);
        // false turns off the library's NoHttpResponseException workaround; 80 and 443 are the
        // HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.addHeader( "Authorization" , preferences.getValue(activity, "user_token"));
        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {

                Log.e("TAG", "fail1 " + response);
                Log.e("TAG", "fail1 " + e);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // Routes JSON error bodies into the string overload, so the loader reset and the
                // toast live in one place.
                onFailure(statusCode, headers, String.valueOf(errorResponse), e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("TAG", "suc2" + response);
                loaderImage .setVisibility(View.GONE);

                String status = response.optString("status");
                String message = response.optString("message");
                // optString returns "" rather than null for missing keys, so the status comparison
                // below always has a string to compare.
                JSONArray bazarArray = response.optJSONArray("bazar_list");

                if(status.equals("1")) {

                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // added.
                    for(int i=0; i<bazarArray.length(); i++) {
                        try {
                            JSONObject bazarObject = bazarArray.getJSONObject(i);
                            ModelMarket m = new ModelMarket();

                            m.setId(bazarObject.optString("id"));
                            // The label is the market name followed by its open time in 12-hour
                            // form; for example, open_time "13:30:00" becomes "01:30 PM".
                            m.setBazar(bazarObject.optString("bazar") + " " + parseTime(bazarObject.optString("open_time")));
                            m.setOpen_close("open");
                            // active and open_active_status get the same value.
                            // MarketSpinnerAdapter reads open_active_status to grey out and refuse
                            // markets marked "disabled", and since optString never yields null,
                            // its equals check always has a string to work on.
                            m.setActive(bazarObject.optString("open_active_status"));
                            m.setStatus(bazarObject.optString("status"));
                            m.setCreated_date(bazarObject.optString("created_date"));
                            m.setOpen_active_status(bazarObject.optString("open_active_status"));

                            markets.add(m);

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
     * Posts every bet in sangamBets as parallel indexed fields, so bet i appears as
     * sangam_amount[i], sangam_open[i] and sangam_close[i], counting from 0. The button is hidden
     * while the request runs and both callbacks show it again, so it cannot be tapped until a
     * response or failure arrives.
     */
    private void placed_bet() {

        placeBetButton.setVisibility(View.GONE);
        loaderImage.setVisibility(View.VISIBLE);
        String url = SharedPreference.BASE_URL + "full_sangam_bet";
        RequestParams params = new RequestParams();
        params.put("user_id", userId);

        // The chosen market id goes under full_sangam_dropdown. selectedOpenClose is only checked
        // before sending, never sent.
        params.put("full_sangam_dropdown", selectedMarketId);
        params.put("bet_date", selectedDate);


        for(int i=0; i < sangamBets.size(); i++) {

            params.put("sangam_amount["+i+"]", sangamBets.get(i).getAmount());
            params.put("sangam_open["+i+"]", sangamBets.get(i).getOpen_patti());
            params.put("sangam_close["+i+"]", sangamBets.get(i).getClose_patti());

        }
       Log.e("TAG", "url " + url);
       Log.e("TAG", "param " + params);

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader( "Authorization" , preferences.getValue(activity, "user_token"));
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {

                loaderImage .setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + response);
                Log.e("TAG", "fail1 " + e);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("TAG", "suc2" + response);
                loaderImage .setVisibility(View.GONE);
                placeBetButton.setVisibility(View.VISIBLE);

                String status = response.optString("status");
                String message = response.optString("message");


                // The server message is shown whatever the status, so a rejection reaches the user
                // through this toast.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                if(status.equals("1")) {

                    // The new balances arrive as point and extra_point. They are stored first and
                    // the views are then refreshed from preferences, so the text matches what the
                    // next onCreateView will show.
                    preferences.save(activity, "wallet_balance", response.optString("point"));
                    preferences.save(activity, "bonus_wallet_balance", response.optString("extra_point"));

                    walletText.setText(preferences.getValue(activity, "wallet_balance"));
                    bonusWalletText.setText(preferences.getValue(activity, "bonus_wallet_balance"));

                    // Only a status of "1" clears the list. On any other status the composed bets
                    // stay in place for another attempt.
                    sangamBets.clear();
                    adapter.notifyDataSetChanged();
                    scrollView.scrollTo(0, 0);
                    utility.hideKeypad(activity);

                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText("Game")
                            .setContentText("Bet placed successfully!")

                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog
                                            .dismissWithAnimation();
                                }
                            })
                            .show();
                }

            }


        });

    }


    /**
     * Index 0 is the placeholder, and indexes 1 to 3 are today, tomorrow and the day after. Each
     * is formatted as "dd MMM yyyy" in English so parseDate can read it back.
     */
    private void populateDate() {
        dateLabels = new String[4];
        dateLabels[0] = "Select Date";

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        for(int i=1; i<4; i++) {
            // A fresh Calendar on each pass keeps the offset at i - 1 days from now instead of
            // letting it build up.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i - 1);
            String day = sdf.format(calendar.getTime());
            Log.e("TAG", "day " + day);

            dateLabels[i] = day;
        }

        DateSpinnerAdapter adapterDate = new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateLabels);
        dateSpinner.setAdapter(adapterDate);

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedItemText = (String) parent.getItemAtPosition(position);

                // Position 0 is skipped because the spinner reports its initial selection once the
                // adapter is set. Only real dates update selectedDate.
                if (position > 0) {
                    // Converts the label to yyyy-MM-dd for the request. The labels were made with
                    // parseDate's input pattern, so this parse succeeds.
                    selectedDate = parseDate(dateLabels[position]);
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
     * Rebuilds the labels from markets, so position i in the spinner is markets.get(i). The
     * listener below relies on that to look up the id.
     */
    private void populateMarket() {
        marketLabels = new String[markets.size()];

        for(int i=0 ; i<markets.size(); i++) {
            marketLabels[i] = markets.get(i).getBazar();
        }

        MarketSpinnerAdapter market_adapter = new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketLabels);
        marketSpinner.setAdapter(market_adapter);

        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedItemText = (String) parent.getItemAtPosition(position);

                if (position > 0) {
                    // Only enabled rows can be picked from the dropdown, so a market that
                    // MarketSpinnerAdapter refuses does not reach this branch through a user
                    // choice.
                    selectedMarketId = markets.get(position).getId();
                    selectedOpenClose = markets.get(position).getOpen_close();
                    Toast.makeText(activity, "Selected : " + selectedItemText, Toast.LENGTH_SHORT).show();
                }

                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private void populateNumber() {

        // Two columns. The adapter gets the shared bet list and also totalBetText.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 5, false));
        adapter = new FullSangamAdapter(activity, sangamBets, totalBetText);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Parses both strings as "yyyy-MM-dd hh:mm:ss" and returns startTime minus endTime in whole
     * seconds. For example, a start 30 seconds after the end gives 30, and a start before the end
     * gives a negative value. If either string fails to parse, the result stays 0.
     */
    private int substractTime(String startTime, String endTime) {

        int result = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(endTime);
            Date date2 = sdf.parse(startTime);
            // The millisecond difference is divided by 1000 before the int cast, which truncates
            // toward zero.
            result = (int) ((date2.getTime() - date1.getTime())/1000);
        }
        catch(ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Falls back to a new, unattached View when nothing has focus, so there is still a view to ask
     * for a window token.
     */
    public void HideKeyBoard() {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sums the whole list in a long; for example, bets of 10, 20 and 50 show "Total Point: 80". It
     * then hides the keyboard.
     */
    public void RecalculateTotal() {
        long totalamt = 0;

        for (int i=0;i<sangamBets.size();i++){
            totalamt += sangamBets.get(i).getAmount();
        }
        totalBetText.setText("Total Point: "+totalamt);
        HideKeyBoard();
    }

    /**
     * Turns a "dd MMM yyyy" label into "yyyy-MM-dd", and returns null if the text does not match.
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
     * Converts "HH:mm:ss" to "hh:mm a". Returns null when the text does not match the pattern.
     */
    public String parseTime(String time) {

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
     * Spinner adapter for dateLabels. It greys out and disables row 0, so the placeholder shows as
     * a hint and cannot be picked from the dropdown.
     */
    class DateSpinnerAdapter extends ArrayAdapter<String> {

        // Values to be displayed on the Spinner
        private String[] objects;

        public DateSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        // Gets the separate row for each list element
        private View getCustomView(final int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.row_spinner_tv, parent, false);

            TextView main_text = layout.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);

            if (position == 0) {
                main_text.setTextColor(Color.GRAY);
                main_text.setEnabled(false);
            } else {
                main_text.setEnabled(true);
                main_text.setTextColor(Color.BLACK);
            }

            return layout;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // The closed spinner and its dropdown share one row builder, so the placeholder looks
            // grey in both.
            return getCustomView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Returning false stops row 0 from being chosen in the dropdown.
         */
        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Works like DateSpinnerAdapter, but also disables any market whose open_active_status is
     * "disabled". It reads markets by position, so the labels passed in must be built from markets
     * in the same order.
     */
    class MarketSpinnerAdapter extends ArrayAdapter<String> {

        // Values to be displayed on the Spinner
        private String[] objects;

        public MarketSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        // Gets the separate row for each list element
        private View getCustomView(final int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.row_spinner_tv, parent, false);

            TextView main_text = layout.findViewById(R.id.tv_spin);
            main_text.setText(objects[position]);

            if (position == 0) {
                main_text.setTextColor(Color.GRAY);
                main_text.setEnabled(false);
            } else {
                // Position 0 is tested first, so the placeholder's status is never consulted.
                if(markets.get(position).getOpen_active_status().equals("disabled")) {
                    main_text.setTextColor(Color.GRAY);
                    main_text.setEnabled(false);
                } else {
                    main_text.setEnabled(true);
                    main_text.setTextColor(Color.BLACK);
                }

            }

            return layout;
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
                return false;
            } else {

                // Matches the colouring in getCustomView, so a grey market row is also one the
                // dropdown will not select.
                if(markets.get(position).getOpen_active_status().equals("disabled")) {
                    return false;
                } else {
                    return true;
                }

            }
        }
    }


}
