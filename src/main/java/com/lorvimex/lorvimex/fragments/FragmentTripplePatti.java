/*
 * Lets the user stake amounts on the ten numbers whose three digits are equal and post them for a
 * chosen market session and date. onCreateView reads the user id, title and wallet balances from
 * SharedPreference, seeds the market list with a prompt entry, starts the market request, and
 * fills the date spinner and the number grid. Choosing spinner items fills marketId, marketType
 * and betDate; the submit button checks those three and calls placed_bet, which gathers amounts
 * from the grid adapter and posts them. A successful post stores and shows the returned balances
 * and clears the grid.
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
import com.lorvimex.lorvimex.adapter.TrippleAdapter;
import com.lorvimex.lorvimex.model.ModelMarket;
import com.lorvimex.lorvimex.model.ModelSingle;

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

public class FragmentTripplePatti extends Fragment {
    /**
     * Kept so the bet success callback can find the recycler again when clearing the form.
     */
    View rootView;
    String pattiTitle;
    NestedScrollView scrollView;
    Activity activity;
    String userId = "";
    RecyclerView numberRecycler;
    ArrayList<ModelSingle> numbers;
    GlobalClass globalClass;
    TextView walletView, bonusWalletView;
    /**
     * Parallel to markets: entry i is the label of markets.get(i), so one spinner position indexes
     * both.
     */
    String marketNames[];
    /**
     * Prompt at 0, then today and the next two days as "dd MMM yyyy" labels.
     */
    String dateLabels[];
    String gameId = "5";
    TextView totalBetView;
    TextView titleView;
    Spinner marketSpinner, dateSpinner;
    /**
     * Index 0 is the placeholder added in onCreateView; each server market then adds an open entry
     * followed by a close entry.
     */
    ArrayList<ModelMarket> markets;
    /**
     * marketId, marketType and betDate stay empty until a non-prompt spinner item is chosen; the
     * submit check relies on that.
     */
    String marketId = "";
    String marketType = "";
    String betDate = "";
    TrippleAdapter adapter;
    SharedPreference sharedPreference;
    Utility utility;
    ImageView loaderView;
    Button submitButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_tripple_patti, container, false);

        // Uses the activity stored in onAttach and needs the application object to be a
        // GlobalClass, or the cast throws.
        globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(5);
        sharedPreference = new SharedPreference();
        utility = new Utility();
        userId = sharedPreference.getValue(activity, "user_id");
        submitButton = rootView.findViewById(R.id.btn_signin);
        scrollView = rootView.findViewById(R.id.ns);
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        numberRecycler = rootView.findViewById(R.id.recyclerview);
        totalBetView = rootView.findViewById(R.id.tv_total_bet);
        titleView = rootView.findViewById(R.id.tv_single_title);
        loaderView = rootView.findViewById(R.id.img_loader);
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderView);
        pattiTitle = sharedPreference.getValue(activity, "tripple_title");
        titleView.setText(pattiTitle);
        walletView = rootView.findViewById(R.id.txt_wallet);
        bonusWalletView = rootView.findViewById(R.id.txt_wallet_bonus);
        walletView.setText(sharedPreference.getValue(activity, "wallet_balance"));
        bonusWalletView.setText(sharedPreference.getValue(activity, "bonus_wallet_balance"));
        numbers = new ArrayList<>();
        markets = new ArrayList<>();
        // The placeholder keeps markets aligned with spinner positions; its empty fields are not
        // read, since selection and rendering treat position 0 separately.
        ModelMarket m1 = new ModelMarket();
        m1.setId("");
        m1.setBazar("Select Market");
        m1.setOpen_close("");
        m1.setActive("");
        m1.setStatus("");
        m1.setCreated_date("");
        m1.setOpen_active_status("");
        m1.setClose_active_status("");
        markets.add(m1);
        // getBazar is asynchronous: the market spinner is only filled in its success callback,
        // while the date spinner and grid below are built at once.
        getBazar();
        populateDate();
        populateNumber();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Market, session and date are checked here. betDate is sent as whatever the date
                // spinner last set.
                if (marketId.isEmpty()) {
                    Toast.makeText(activity, "Select Market", Toast.LENGTH_SHORT).show();
                } else if (marketType.isEmpty()) {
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    private void getBazar() {
        loaderView.setVisibility(View.VISIBLE);
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "bazar_list_get_status");
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", sharedPreference.getValue(activity, "user_token"));

        client.get(SharedPreference.BASE_URL + "bazar_list_get_status", null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                loaderView.setVisibility(View.GONE);
                // A failed market request leaves the market spinner with no entries, so marketId
                // stays empty and submit keeps asking for a market.
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                Log.e("TAG", "suc2" + jsonObject);
                loaderView.setVisibility(View.GONE);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");
                JSONArray bazar_list = jsonObject.optJSONArray("bazar_list");
                // Other status values also leave the market spinner unfilled.
                if (status.equals("1")) {
                    for (int i = 0; i < bazar_list.length(); i++) {
                        try {
                            // getJSONObject throws for a non-object element; that element is
                            // skipped and the loop goes on.
                            JSONObject obj = bazar_list.getJSONObject(i);
                            ModelMarket marketOpen = new ModelMarket();
                            marketOpen.setId(obj.optString("id"));
                            // Gives a label such as "X Open 09:15 AM"; if open_time does not
                            // parse, the null from parseTime is appended as the text "null".
                            marketOpen.setBazar(obj.optString("bazar") + " Open " + parseTime(obj.optString("open_time")));
                            marketOpen.setOpen_close("open");
                            marketOpen.setActive(obj.optString("open_active_status"));
                            marketOpen.setStatus(obj.optString("status"));
                            marketOpen.setCreated_date(obj.optString("created_date"));
                            // The open entry stores open_active_status and the close entry
                            // close_active_status in this same field, so MarketSpinnerAdapter can
                            // disable either session alone through one getter.
                            marketOpen.setOpen_active_status(obj.optString("open_active_status"));
                            markets.add(marketOpen);

                            ModelMarket marketClose = new ModelMarket();
                            marketClose.setId(obj.optString("id"));
                            marketClose.setBazar(obj.optString("bazar") + " Close " + parseTime(obj.optString("close_time")));
                            marketClose.setOpen_close("close");
                            marketClose.setActive(obj.optString("close_active_status"));
                            marketClose.setStatus(obj.optString("status"));
                            marketClose.setCreated_date(obj.optString("created_date"));
                            marketClose.setOpen_active_status(obj.optString("close_active_status"));
                            markets.add(marketClose);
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
     * Converts a date spinner label from "dd MMM yyyy" to "yyyy-MM-dd" for bet_date, or returns
     * null if it does not parse; labels from populateDate use the same pattern and locale, so they
     * convert.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = null;
        try {
            formattedDate = fmtOut.format(fmt.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * Turns "09:15:00" into "09:15 AM". Returns null when the input does not match "HH:mm:ss".
     */
    public String parseTime(String inputTime) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String formattedTime = null;
        try {
            formattedTime = fmtOut.format(fmt.parse(inputTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    private void populateDate() {
        dateLabels = new String[4];
        dateLabels[0] = "Select Date";
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        for (int i = 1; i < 4; i++) {
            Calendar calendar = Calendar.getInstance();
            // Offsets of i - 1 give today, tomorrow and the day after at positions 1, 2 and 3.
            calendar.add(Calendar.DATE, i - 1);
            String day = formatter.format(calendar.getTime());
            Log.e("TAG", "day " + day);
            dateLabels[i] = day;
        }

        dateSpinner.setAdapter(new DateSpinnerAdapter(activity, R.layout.row_spinner_tv,
                dateLabels));
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = (String) parentView.getItemAtPosition(position);

                // Position 0 is the prompt; a callback at that position, such as the spinner's
                // first one, leaves betDate empty.
                if (position > 0) {
                    betDate = parseDate(dateLabels[position]);
                    Toast.makeText(activity, "Selected : " + selectedItem, Toast.LENGTH_SHORT).show();
                }
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void populateMarket() {
        // Rebuilt from markets each time, so the two arrays match in length and order.
        marketNames = new String[markets.size()];
        for (int i = 0; i < markets.size(); i++) {
            marketNames[i] = markets.get(i).getBazar();
        }

        marketSpinner.setAdapter(new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv,
                marketNames));
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = (String) parentView.getItemAtPosition(position);

                // Position 0 is skipped and disabled entries cannot be picked from the dropdown,
                // so marketId and marketType come only from enabled sessions.
                if (position > 0) {
                    marketId = markets.get(position).getId();
                    // marketType is "open" or "close" and is sent as bazar_type.
                    marketType = markets.get(position).getOpen_close();
                    Toast.makeText(activity, "Selected : " + selectedItem, Toast.LENGTH_SHORT).show();
                }
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void populateNumber() {
        // Two-column grid with 5 spacing between items and none on the outer edges.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        numberRecycler.setLayoutManager(gridLayoutManager);
        int spanCount = 2;
        int spacing = 5;
        boolean includeEdge = false;
        numberRecycler.addItemDecoration(new SpacesItemDecoration(spanCount, spacing, includeEdge));
        // i is written three times and parsed: i = 0 gives "000", stored as 0, and i = 7 gives
        // 777.
        for (int i = 0; i < 10; i++) {
            ModelSingle model = new ModelSingle();
            model.setNumbers(Integer.parseInt(i + "" + i + "" + i));
            numbers.add(model);
        }
        // The adapter receives totalBetView along with the ten models.
        adapter = new TrippleAdapter(activity, numbers, totalBetView);
        numberRecycler.setAdapter(adapter);
    }

    private void placed_bet() {
        // Only amounts greater than 9 are sent, each paired with its index in array_edt:
        // array_edt[4] = 50 becomes triple_patti[4] = 50, while array_edt[2] = 9 is left out.
        ArrayList<HashMap<String, Integer>> arrayData = new ArrayList<>();
        for (int i = 0; i < adapter.array_edt.length; i++) {
            if (adapter.array_edt[i] > 9) {
                HashMap<String, Integer> map = new HashMap<String, Integer>();
                map.put("key", i);
                map.put("val", adapter.array_edt[i]);
                arrayData.add(map);
            }
        }

        // With the button hidden while the post is open it cannot be pressed again; every callback
        // path shows it again.
        submitButton.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("user_id", userId);
        mRequestParams.put("bazar_id", marketId);
        mRequestParams.put("bazar_type", marketType);
        mRequestParams.put("bet_date", betDate);

        for (int i = 0; i < arrayData.size(); i++) {
            // Keys take the form triple_patti[index]; with no qualifying amounts only the four
            // base fields are posted.
            mRequestParams.put("triple_patti[" + arrayData.get(i).get("key") + "]", arrayData.get(i).get("val"));
        }

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "triple_patti_bet");
        Log.e("TAG", "param " + mRequestParams);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", sharedPreference.getValue(activity, "user_token"));

        client.post(SharedPreference.BASE_URL + "triple_patti_bet", mRequestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                loaderView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Forwards JSON error bodies to the string overload so the loader hides and the
                // button returns.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                Log.e("TAG", "suc2" + jsonObject);
                loaderView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");
                // The server message is shown whatever the status.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    // The returned point and extra_point become the new wallet and bonus balances,
                    // saved to preferences and then read back for display.
                    sharedPreference.save(activity, "wallet_balance", jsonObject.optString("point"));
                    sharedPreference.save(activity, "bonus_wallet_balance", jsonObject.optString("extra_point"));
                    walletView.setText(sharedPreference.getValue(activity, "wallet_balance"));
                    bonusWalletView.setText(sharedPreference.getValue(activity, "bonus_wallet_balance"));
                    // Clears the grid's entry fields through the adapter, then scrolls to the top
                    // and hides the keyboard.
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
        });
    }

    /**
     * Returns firstString minus secondString in whole seconds, both parsed as "yyyy-MM-dd
     * hh:mm:ss"; two times on the same day 30 seconds apart give 30. A parse failure on either
     * string returns 0, the same as equal times.
     */
    private int substractTime(String firstString, String secondString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        Date firstDate;
        Date secondDate;
        int total = 0;
        try {
            secondDate = sdf.parse(secondString);
            firstDate = sdf.parse(firstString);
            long diff = firstDate.getTime() - secondDate.getTime();
            total = (int) (diff / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Used by getView and getDropDownView alike, so the collapsed spinner and its list render the
     * same way; position 0 and any market whose open_active_status is "disabled" are grey and
     * cannot be picked.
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
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                return false;
            } else {
                // Reads markets at the label's position, so marketNames and markets must keep the
                // same length and order.
                return !markets.get(position).getOpen_active_status().equals("disabled");
            }
        }

        private View getCustomView(int i, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // A new row is inflated on each call; convertView is not reused.
            View row = inflater.inflate(R.layout.row_spinner_tv, parent, false);
            TextView label = row.findViewById(R.id.tv_spin);
            label.setText(objects[i]);
            if (i == 0) {
                label.setTextColor(Color.GRAY);
                label.setEnabled(false);
            } else {
                if (markets.get(i).getOpen_active_status().equals("disabled")) {
                    label.setTextColor(Color.GRAY);
                    label.setEnabled(false);
                } else {
                    label.setEnabled(true);
                    label.setTextColor(Color.BLACK);
                }
            }
            return row;
        }
    }

    /**
     * Renders like the market adapter, but only the prompt at position 0 is disabled.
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
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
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

        private View getCustomView(int i, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View row = inflater.inflate(R.layout.row_spinner_tv, parent, false);
            TextView label = row.findViewById(R.id.tv_spin);
            label.setText(objects[i]);
            if (i == 0) {
                label.setTextColor(Color.GRAY);
                label.setEnabled(false);
            } else {
                label.setEnabled(true);
                label.setTextColor(Color.BLACK);
            }
            return row;
        }
    }
}
