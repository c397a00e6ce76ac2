/*
 * Shows two lists for the starline screen: rate rows passed in through the fragment arguments, and
 * result rows loaded from the server. onAttach stores the host activity first, onCreate reads the
 * saved user id and trims the rate list, and onCreateView binds the views, attaches the rate
 * adapter and starts the starline request at once. The request callback fills serviceTypes and
 * results, labels the first button with the first service type's title and attaches a
 * StarlineAdapter to the result list. The loader GIF is visible while the request runs and is
 * hidden on success or failure.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.adapter.RateAdapter;
import com.lorvimex.lorvimex.adapter.StarlineAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentStarline extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onAttach; preference reads, adapters and layout managers here all
     * use it, and the fragment lifecycle runs onAttach before onCreate and onCreateView.
     */
    Activity activity;
    /**
     * Rate rows received under the "key" argument, minus the four entries onCreate removes.
     */
    ArrayList<HashMap<String, String>> rates;
    /**
     * Service types from the starline response, each holding id, title and created_date; only the
     * title of entry 0 is displayed.
     */
    ArrayList<HashMap<String, String>> serviceTypes;
    /**
     * Result rows for the first service type, cleared before each successful response is copied
     * in.
     */
    ArrayList<HashMap<String, String>> results;
    RecyclerView rateRecyclerView, resultRecyclerView;
    ImageView loaderView;
    SharedPreference sharedPreference;
    String userId = "";
    Button firstButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreference = new SharedPreference();
        userId = sharedPreference.getValue(activity, "user_id");

        Bundle bundle = this.getArguments();
        // The arguments must carry a list under "key"; copying it into a new ArrayList keeps the
        // removals below from changing the list stored in the Bundle.
        rates = new ArrayList<>((ArrayList<HashMap<String, String>>) bundle.getSerializable("key"));
        // Each removal shifts later entries down, so these four calls drop the entries first at
        // positions 1, 4, 5 and 6: after remove(1) the old index 4 sits at 3, and so on. The list
        // needs at least seven entries, and the kept rows are the originals 0, 2, 3 and 7 onward.
        rates.remove(1);
        rates.remove(3);
        rates.remove(3);
        rates.remove(3);

        serviceTypes = new ArrayList<>();
        results = new ArrayList<>();
    }

    /**
     * Must run after setViews has bound loaderView, firstButton and resultRecyclerView, because
     * both callbacks touch them directly; the saved user token goes in the Authorization header.
     */
    private void fetch_starline() {
        loaderView.setVisibility(View.VISIBLE);
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "starline");
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", sharedPreference.getValue(activity, "user_token"));

        client.get(SharedPreference.BASE_URL + "starline", null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                loaderView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Forwards JSON error bodies to the string overload, so the loader is hidden on
                // either failure path.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

                Log.e("TAG", "suc" + jsonObject);
                loaderView.setVisibility(View.GONE);
                String status = jsonObject.optString("status");
                String message = jsonObject.optString("message");
                JSONObject starlineJsonObject = jsonObject.optJSONObject("starline");

                // Any status other than "1" leaves both lists and the result adapter unchanged.
                if (status.equals("1")) {
                    JSONArray service_typeJsonArray = starlineJsonObject.optJSONArray("service_type");
                    for (int i = 0; i < service_typeJsonArray.length(); i++) {
                        JSONObject obj = service_typeJsonArray.optJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", obj.optString("id"));
                        map.put("title", obj.optString("title"));
                        map.put("created_date", obj.optString("created_date"));
                        serviceTypes.add(map);
                    }

                    // Needs at least one service type; the title of entry 0 also labels every
                    // result row built below.
                    firstButton.setText(serviceTypes.get(0).get("title"));

                    JSONArray first_typeJsonArray = starlineJsonObject.optJSONArray("first_type");
                    results.clear();
                    for (int i = 0; i < first_typeJsonArray.length(); i++) {
                        JSONObject obj = first_typeJsonArray.optJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", obj.optString("id"));
                        map.put("service_result_type_id", obj.optString("service_result_type_id"));
                        map.put("service_time", obj.optString("service_time"));
                        map.put("show_result", obj.optString("show_result"));
                        map.put("service_digit", obj.optString("service_digit"));
                        map.put("service_result", obj.optString("service_result"));
                        map.put("submit_status", obj.optString("submit_status"));
                        map.put("upload_date", obj.optString("upload_date"));
                        map.put("created_date", obj.optString("created_date"));
                        map.put("show", obj.optString("show"));

                        // Every row gets the first service type's title as bazar, while bazar_id
                        // repeats the row's own id.
                        map.put("bazar", serviceTypes.get(0).get("title"));
                        map.put("bazar_id", obj.optString("id"));
                        results.add(map);
                    }

                    //set adapter ResultB1
                    StarlineAdapter adapterResultB1 = new StarlineAdapter(activity, results);
                    resultRecyclerView.setAdapter(adapterResultB1);
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_starline, container, false);
        setViews(rootView);
        return rootView;
    }

    private void setViews(View view) {
        loaderView = view.findViewById(R.id.img_loader);
        // The loader is an animated GIF from the raw resources, shown only while the request is
        // outstanding.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderView);
        firstButton = view.findViewById(R.id.btn_first);
        rateRecyclerView = view.findViewById(R.id.recyclerview_rates);
        rateRecyclerView.setFocusable(false);
        rateRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        resultRecyclerView = view.findViewById(R.id.recyclerview_results1);
        resultRecyclerView.setFocusable(false);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The rate list is ready from onCreate, so its adapter is attached here; the result
        // adapter only arrives with the network response.
        RateAdapter rateAdapter = new RateAdapter(activity, rates);
        rateRecyclerView.setAdapter(rateAdapter);
        setListeners();
        // Starting the request from setViews means it runs again each time the view is recreated.
        fetch_starline();
    }

    private void setListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
