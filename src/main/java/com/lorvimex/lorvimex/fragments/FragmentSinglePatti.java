/*
 * Builds a betting form where the user picks a market and a date, enters amounts across ten tabbed
 * pages, and submits them to the server. onCreateView wires the views, seeds the market list with
 * a placeholder, then loads markets over HTTP and fills the date spinner. Choices in the two
 * spinners set bazarId, bazarType and betDate, and the submit button checks all three before
 * placed_bet runs. A local broadcast receiver, registered only while the fragment is resumed,
 * keeps the shown total in betAmounts. placed_bet collects the entries from ten lists on the
 * shared GlobalClass, posts them, and on success saves the new balances and resets the form.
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
import com.lorvimex.lorvimex.adapter.SinglePattiTabAdapter;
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

/**
 * Implements the tab listener so that tapping a tab moves the ViewPager; the other direction,
 * swiping pages to move the tab, is wired in onCreateView with TabLayoutOnPageChangeListener.
 */
public class FragmentSinglePatti extends Fragment implements
        TabLayout.BaseOnTabSelectedListener {


    SharedPreference preference;
    /**
     * gameId stays "3" and is sent as game_id with every bet. The other strings start empty, and
     * the submit button refuses to post while bazarId, bazarType or betDate is still empty.
     */
    String gameId = "3", bazarId = "", bazarType = "", userId = "", betDate = "";
    TabLayout tabLayout;
    ViewPager viewPager;
    Spinner marketSpinner, dateSpinner;
    Activity activity;
    TextView walletText, bonusWalletText, titleText, totalBetText;
    /**
     * marketLabels runs parallel to markets: label i is markets.get(i).getBazar(), so one spinner
     * position indexes both. dateLabels holds the prompt and three day labels.
     */
    String[] marketLabels, dateLabels;
    /**
     * Index 0 is the "Select Market" placeholder; after a successful load, each server item adds
     * two entries, its open half and then its close half.
     */
    ArrayList<ModelMarket> markets;
    ImageView loaderImage;
    Button submitButton;
    Utility utility;
    SinglePattiTabAdapter tabAdapter;
    String singlePattiTitle;
    GlobalClass globalClass;
    View rootView;
    NestedScrollView scrollView;
    /**
     * Ten slots for the running total. The receiver maps the "patti" extra "1" to "9" onto slots 0
     * to 8 and "0" onto slot 9, the same order as the tabs 1 to 9 and then 0.
     */
    int[] betAmounts;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a Context for onCreateView, the spinner adapters and the HTTP callbacks;
        // onAttach runs before onCreateView, so it is set by the time they use it.
        activity = getActivity();

    }

    /**
     * Order matters: the placeholder market is added before getBazar, whose callback appends to
     * markets and then builds the spinner from it. The submit listener is attached before either
     * spinner has a value, so its checks guard against an early tap.
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_singlepatti, container, false);
        preference = new SharedPreference();
        utility = new Utility();
        scrollView = rootView.findViewById(R.id.ns);
        // Read once here and sent as user_id in placed_bet.
        userId = preference.getValue(activity, "user_id");
        marketSpinner = rootView.findViewById(R.id.spinner_market);
        dateSpinner = rootView.findViewById(R.id.spinner_date);
        submitButton = rootView.findViewById(R.id.btn_signin);
        // The same GlobalClass instance is handed to the tab adapter and later read by placed_bet
        // for the entered entries.
        globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(3);
        totalBetText = rootView.findViewById(R.id.tv_total_bet);
        titleText = rootView.findViewById(R.id.tv_singlep_title);

        loaderImage = rootView.findViewById(R.id.img_loader);
        // The GIF is loaded once; the requests below only switch its visibility while they run.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);
        singlePattiTitle = preference.getValue(activity, "singlepatti_title");
        // All ten slots start at zero, so the total starts at 0.
        betAmounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        titleText.setText(singlePattiTitle);

        walletText = rootView.findViewById(R.id.txt_wallet);
        bonusWalletText = rootView.findViewById(R.id.txt_wallet_bonus);
        // Balances are shown from stored preferences until a successful bet saves and shows new
        // ones.
        walletText.setText(preference.getValue(activity, "wallet_balance"));
        bonusWalletText.setText(preference.getValue(activity, "bonus_wallet_balance"));
        ArrayList<String> list = new ArrayList<>();
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);
        // Ten tabs labelled 1 to 9 and then 0. Their positions are what onTabSelected passes to
        // the ViewPager, and their count sets the number of pages.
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

        // The page count comes from the tab count, so adding or removing a tab above changes the
        // pages too.
        tabAdapter = new SinglePattiTabAdapter(getChildFragmentManager(), tabLayout.getTabCount(), globalClass);
        viewPager.setAdapter(tabAdapter);

        tabLayout.addOnTabSelectedListener(this);
        // Together with the listener added just above, this keeps tabs and pages in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        markets = new ArrayList<>();
        // The placeholder has empty fields; both spinner listeners ignore position 0, and the
        // market adapter disables it, so its empty id is never used as bazarId.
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

        // Checks run in the order market, type, date, and only the first missing one is reported.
        // placed_bet runs only when all three are set.
        submitButton.setOnClickListener(view -> {
            if (bazarId.isEmpty())
                Toast.makeText(activity, "Select Market", Toast.LENGTH_SHORT).show();
            else if (bazarType.isEmpty())
                Toast.makeText(activity, "Select Type", Toast.LENGTH_SHORT).show();
            else if (betDate.isEmpty())
                Toast.makeText(activity, "Select Date", Toast.LENGTH_SHORT).show();
            else {
                // The keyboard is hidden before the request starts and hidden again on success.
                utility.hideKeypad(activity);
                placed_bet();
            }
        });
        getBazar();
        populateDate();
        return rootView;
    }


    /**
     * Requests the market list with the stored token. On status "1" each item adds an open entry
     * and a close entry, then the spinner is rebuilt. On failure the user gets a toast, and
     * markets holds only the placeholder.
     */
    private void getBazar() {
        loaderImage.setVisibility(View.VISIBLE);

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "bazar_list_get_status");
        // The loopj client is built with fixNoHttpResponseException false and ports 80 for HTTP
        // and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The stored user_token is sent as the whole Authorization header value, with nothing
        // added.
        client.addHeader("Authorization", preference.getValue(activity, "user_token"));
        client.get(SharedPreference.BASE_URL + "bazar_list_get_status", null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // The JSON-error overload hands off to the string overload, so both failure paths
                // hide the loader and show the same toast; a null errorResponse becomes the text
                // "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String message = response.optString("message");
                JSONArray array = response.optJSONArray("bazar_list");

                // For any status other than "1", nothing is added and the spinner is not built.
                if (status.equals("1")) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject data = array.getJSONObject(i);
                            ModelMarket marketOpen = new ModelMarket();
                            marketOpen.setId(data.optString("id"));
                            // The label joins the bazar name, " Open " and the converted time; for
                            // example, bazar "X" with open_time "09:30:00" gives "X Open 09:30
                            // AM".
                            marketOpen.setBazar(data.optString("bazar") + " Open " + parseTime(data.optString("open_time")));
                            marketOpen.setOpen_close("open");
                            marketOpen.setActive(data.optString("open_active_status"));
                            marketOpen.setStatus(data.optString("status"));
                            marketOpen.setCreated_date(data.optString("created_date"));
                            // The adapter reads getOpen_active_status to grey out and disable a
                            // row whose value is "disabled".
                            marketOpen.setOpen_active_status(data.optString("open_active_status"));

                            markets.add(marketOpen);
                            // close one
                            ModelMarket marketClose = new ModelMarket();
                            // The close entry has the same id as the open entry; only bazar_type,
                            // taken from getOpen_close, tells them apart on submit.
                            marketClose.setId(data.optString("id"));
                            marketClose.setBazar(data.optString("bazar") + " Close " + parseTime(data.optString("close_time")));
                            marketClose.setOpen_close("close");
                            marketClose.setActive(data.optString("close_active_status"));
                            marketClose.setStatus(data.optString("status"));
                            marketClose.setCreated_date(data.optString("created_date"));
                            // The close entry stores close_active_status in the open_active_status
                            // field, so the adapter's single check covers both halves.
                            marketClose.setOpen_active_status(data.optString("close_active_status"));
                            markets.add(marketClose);


                        } catch (JSONException e) {
                            // getJSONObject is the only throwing call in the block, so an item
                            // that is not an object adds neither entry and the loop goes on.
                            e.printStackTrace();
                        }
                    }
                    // Runs once after all items are appended, so marketLabels is built from the
                    // finished list.
                    populateMarket();
                }
            }
        });
    }

    /**
     * Copies each entry from the ten GlobalClass lists, in the order 1 to 9 and then 0, into one
     * list, skipping any list that is null. It then posts the entries with the user, game, market,
     * type and date.
     */
    private void placed_bet() {
        ArrayList<HashMap<String, Integer>> hash = new ArrayList<>();


        ArrayList<HashMap<String, Integer>> arr1 = globalClass.getArr_single_frag1();
        if (arr1 != null)
            for (int i = 0; i < arr1.size(); i++) {
                Log.e("TAG", "arr " + arr1.get(i).get("key") + "--" + arr1.get(i).get("val"));
                // Only the "key" and "val" values are copied into the new map; any other key in
                // the source map is dropped.
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr1.get(i).get("key"));
                param.put("val", arr1.get(i).get("val"));
                hash.add(param);

            }
        ArrayList<HashMap<String, Integer>> arr2 = globalClass.getArr_single_frag2();
        if (arr2 != null)
            for (int i = 0; i < arr2.size(); i++) {
                Log.e("TAG", "arr " + arr2.get(i).get("key") + "--" + arr2.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr2.get(i).get("key"));
                param.put("val", arr2.get(i).get("val"));
                hash.add(param);

            }
        ArrayList<HashMap<String, Integer>> arr3 = globalClass.getArr_single_frag3();
        if (arr3 != null)
            for (int i = 0; i < arr3.size(); i++) {
                Log.e("TAG", "arr " + arr3.get(i).get("key") + "--" + arr3.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr3.get(i).get("key"));
                param.put("val", arr3.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr4 = globalClass.getArr_single_frag4();
        if (arr4 != null)
            for (int i = 0; i < arr4.size(); i++) {
                Log.e("TAG", "arr " + arr4.get(i).get("key") + "--" + arr4.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr4.get(i).get("key"));
                param.put("val", arr4.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr5 = globalClass.getArr_single_frag5();
        if (arr5 != null)
            for (int i = 0; i < arr5.size(); i++) {
                Log.e("TAG", "arr " + arr5.get(i).get("key") + "--" + arr5.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr5.get(i).get("key"));
                param.put("val", arr5.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr6 = globalClass.getArr_single_frag6();
        if (arr6 != null)
            for (int i = 0; i < arr6.size(); i++) {
                Log.e("TAG", "arr " + arr6.get(i).get("key") + "--" + arr6.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr6.get(i).get("key"));
                param.put("val", arr6.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr7 = globalClass.getArr_single_frag7();
        if (arr7 != null)
            for (int i = 0; i < arr7.size(); i++) {
                Log.e("TAG", "arr " + arr7.get(i).get("key") + "--" + arr7.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr7.get(i).get("key"));
                param.put("val", arr7.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr8 = globalClass.getArr_single_frag8();
        if (arr8 != null)
            for (int i = 0; i < arr8.size(); i++) {
                Log.e("TAG", "arr " + arr8.get(i).get("key") + "--" + arr8.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr8.get(i).get("key"));
                param.put("val", arr8.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr9 = globalClass.getArr_single_frag9();
        if (arr9 != null)
            for (int i = 0; i < arr9.size(); i++) {
                Log.e("TAG", "arr " + arr9.get(i).get("key") + "--" + arr9.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr9.get(i).get("key"));
                param.put("val", arr9.get(i).get("val"));
                hash.add(param);

            }

        ArrayList<HashMap<String, Integer>> arr0 = globalClass.getArr_single_frag0();
        if (arr0 != null)
            for (int i = 0; i < arr0.size(); i++) {
                Log.e("TAG", "arr " + arr0.get(i).get("key") + "--" + arr0.get(i).get("val"));
                HashMap<String, Integer> param = new HashMap<>();
                param.put("key", arr0.get(i).get("key"));
                param.put("val", arr0.get(i).get("val"));
                hash.add(param);

            }


        // The button is hidden while the request runs, and both callbacks show it again, so a
        // second tap cannot post the same form.
        submitButton.setVisibility(View.GONE);
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("game_id", gameId);
        params.put("bazar_id", bazarId);
        params.put("bazar_type", bazarType);
        params.put("bet_date", betDate);
        // Each entry becomes one bracketed form field; for example, key 123 with val 50 is sent as
        // bet_array[123]=50.
        for (int i = 0; i < hash.size(); i++)
            params.put("bet_array[" + hash.get(i).get("key") + "]", hash.get(i).get("val"));

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "placed_bet");
        Log.e("TAG", "param " + params);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", preference.getValue(activity, "user_token"));
        // A response with status "1" carries the new balances in "point" and "extra_point".
        client.post(SharedPreference.BASE_URL + "placed_bet", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                loaderImage.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // Sends JSON error bodies through the same handling as text failures, so the
                // loader is hidden and the button comes back.
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                String status = response.optString("status");
                String message = response.optString("message");
                // The server message is shown whatever the status, so a refused bet still tells
                // the user why.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    // The values are saved first and then read back for the labels, so the shown
                    // balances always match what is stored.
                    preference.save(activity, "wallet_balance", response.optString("point"));
                    preference.save(activity, "bonus_wallet_balance", response.optString("extra_point"));
                    walletText.setText(preference.getValue(activity, "wallet_balance"));
                    bonusWalletText.setText(preference.getValue(activity, "bonus_wallet_balance"));

                    // Returns the page to its top before the success dialog appears.
                    scrollView.scrollTo(0, 0);

                    utility.hideKeypad(activity);
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Game")
                            .setContentText("Bet placed successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The reset runs only when the user confirms the dialog, so
                                    // the entered amounts stay in view until then.
                                    tabAdapter.clearForm((ViewGroup) rootView.findViewById(R.id.pager));
                                    betAmounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                                    // After the new all-zero array the sum is 0, so the label
                                    // reads "Total Bet: 0".
                                    int sum = 0;
                                    for (int n = 0; n < betAmounts.length; n++)
                                        sum = sum + betAmounts[n];
                                    totalBetText.setText("Total Bet: " + sum);
                                }
                            })
                            .show();

                }
            }
        });
    }

    /**
     * Fills the date spinner with a prompt and three days: today, tomorrow and the day after, each
     * formatted as "dd MMM yyyy" in English.
     */
    private void populateDate() {
        dateLabels = new String[4];
        dateLabels[0] = "Select Date";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        for (int i = 1; i < 4; i++) {
            // A fresh Calendar is taken on each pass and moved forward i - 1 days, giving offsets
            // 0, 1 and 2 for slots 1, 2 and 3.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, i - 1);
            String day = sdf.format(calendar.getTime());
            Log.e("TAG", "day " + day);
            dateLabels[i] = day;
        }

        dateSpinner.setAdapter(new DateSpinnerAdapter(activity, R.layout.row_spinner_tv, dateLabels));
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedFromList = (String) (parent.getItemAtPosition(position));
                // Position 0 is the prompt and leaves betDate as it was; the spinner starts on it,
                // so an early selection event changes nothing.
                if (position > 0) {
                    // The label is turned back into "yyyy-MM-dd" by parseDate, the form sent as
                    // bet_date.
                    betDate = parseDate(dateLabels[position]);
                    Toast.makeText(activity, "Selected : " + selectedFromList, Toast.LENGTH_SHORT).show();
                }
                dateSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds the labels from markets in list order, so spinner positions line up with markets
     * indexes.
     */
    private void populateMarket() {
        marketLabels = new String[markets.size()];
        for (int i = 0; i < markets.size(); i++)
            marketLabels[i] = markets.get(i).getBazar();

        marketSpinner.setAdapter(new MarketSpinnerAdapter(activity, R.layout.row_spinner_tv, marketLabels));
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedFromList = (String) (adapterView.getItemAtPosition(i));
                if (i > 0) {
                    // The id and the open or close type come from the same index, so the chosen
                    // row decides both bazar_id and bazar_type.
                    bazarId = markets.get(i).getId();
                    bazarType = markets.get(i).getOpen_close();
                    Toast.makeText(activity, "Selected : " + selectedFromList, Toast.LENGTH_SHORT).show();
                }
                marketSpinner.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Amount updates on the "intent" action are counted only between onResume and onPause; a
        // broadcast sent while paused is not received.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver,
                new IntentFilter("intent"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);

    }

    /**
     * Sets one betAmounts slot from the "patti" extra and shows the sum of all ten. A slot is
     * overwritten, not added to, so only the latest amount for each patti counts; a missing "val"
     * extra counts as 0.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("patti").equals("1"))
                betAmounts[0] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("2"))
                betAmounts[1] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("3"))
                betAmounts[2] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("4"))
                betAmounts[3] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("5"))
                betAmounts[4] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("6"))
                betAmounts[5] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("7"))
                betAmounts[6] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("8"))
                betAmounts[7] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("9"))
                betAmounts[8] = intent.getIntExtra("val", 0);
            else if (intent.getStringExtra("patti").equals("0"))
                betAmounts[9] = intent.getIntExtra("val", 0);


            // Example: "patti" "3" with val 40 sets slot 2 to 40; with 10 in slot 0 and the rest
            // zero, the label reads "Total Bet: 50".
            int sum = 0;
            for (int k = 0; k < betAmounts.length; k++)
                sum = sum + betAmounts[k];

            totalBetText.setText("Total Bet: " + sum);
        }
    };

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Tab position equals page index, because the adapter gets one page per tab.
        viewPager.setCurrentItem(tab.getPosition());

    }


    /**
     * Turns an English "dd MMM yyyy" label into "yyyy-MM-dd". It returns null if parsing fails;
     * date labels are made with the same pattern, so they convert back.
     */
    public String parseDate(String inputDate) {
        String inputPattern = "dd MMM yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        Date date = null;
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
     * Turns a server time in HH:mm:ss form into hh:mm a, for example "09:30:00" into "09:30 AM".
     * On a parse failure it returns null.
     */
    public String parseTime(String time) {
        String inputPattern = "HH:mm:ss";
        String outputPattern = "hh:mm a";
        // Locale.ENGLISH keeps the AM and PM markers in English whatever the device language.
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
     * Reads the outer markets list by position, so objects must be built from markets in the same
     * order, as populateMarket does.
     */
    class MarketSpinnerAdapter extends ArrayAdapter<String> {
        private String[] objects;

        public MarketSpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            this.objects = objects;
        }


        @Override
        public boolean isEnabled(int position) {
            // Both the placeholder and any entry whose status is exactly "disabled" cannot be
            // picked.
            if (position == 0)
                return false;
            else if (markets.get(position).getOpen_active_status().equals("disabled"))
                return false;
            else
                return true;
        }


        /**
         * A new row is inflated on every call, so convertView is not reused; the same rule greys
         * the closed spinner and its dropdown rows.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);

            View view = inflater.inflate(R.layout.row_spinner_tv, parent, false);

            TextView str = view.findViewById(R.id.tv_spin);
            str.setText(objects[position]);

            // Grey text and a disabled label mark the same positions that isEnabled refuses, so
            // rows look the way they behave.
            if (position == 0) {
                str.setTextColor(Color.GRAY);
                str.setEnabled(false);
            } else if (markets.get(position).getOpen_active_status().equals("disabled")) {
                str.setTextColor(Color.GRAY);
                str.setEnabled(false);
            } else {
                str.setEnabled(true);
                str.setTextColor(Color.BLACK);
            }
            return view;
        }

        @Override
        public @NonNull
        View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // The dropdown rows use getCustomView, so an entry that cannot be picked shows grey in
            // the open list.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The closed spinner uses the same view, so the placeholder shows grey while it is the
            // current item.
            return getCustomView(position, convertView, parent);
        }
    }

    /**
     * Works like MarketSpinnerAdapter, but only the prompt at position 0 is blocked.
     */
    class DateSpinnerAdapter extends ArrayAdapter<String> {
        private String[] objects;

        public DateSpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            this.objects = objects;
        }


        @Override
        public boolean isEnabled(int position) {
            // Every day label can be picked; only the prompt cannot.
            return position != 0;
        }


        /**
         * Inflates a new row on each call; grey text marks the prompt and black text marks the
         * days.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);

            View view = inflater.inflate(R.layout.row_spinner_tv, parent, false);

            TextView str = view.findViewById(R.id.tv_spin);
            str.setText(objects[position]);

            if (position == 0) {
                str.setTextColor(Color.GRAY);
                str.setEnabled(false);
            } else {
                str.setEnabled(true);
                str.setTextColor(Color.BLACK);
            }
            return view;
        }

        @Override
        public @NonNull
        View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

}
