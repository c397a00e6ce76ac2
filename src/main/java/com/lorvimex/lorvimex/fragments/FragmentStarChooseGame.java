/*
 * Shows up to three starline games in a list for the market passed in through the fragment
 * arguments. onAttach keeps the activity, and onCreate reads the stored user id and the bazar,
 * bazar_id and time arguments. onCreateView then inflates the layout and starts the game fetch.
 * The fetch callback builds one map per game and hands the list, with the market values, to
 * GameAdapter.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.adapter.GameAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentStarChooseGame extends Fragment implements View.OnClickListener {

    Activity activity;
    RecyclerView ratesRecycler;
    SharedPreference preferences;
    String userId = "";
    /**
     * Rebuilt from each successful fetch; each map holds one game's fields as strings, keyed by
     * their JSON names.
     */
    ArrayList<HashMap<String, String>> games;
    /**
     * Taken from the fragment arguments in onCreate and passed unchanged to GameAdapter.
     */
    String bazarId, bazar, time;
    ImageView loaderImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_star_choose_game, container, false);
        setViews(view);

        return view;
    }

    /**
     * Runs from onCreateView, which comes after onCreate, so the preferences that
     * fetch_starline_game uses already exist.
     */
    private void setViews(View view) {
        loaderImage = view.findViewById(R.id.img_loader);

        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);

        ratesRecycler = view.findViewById(R.id.recyclerview_rates);
        ratesRecycler.setFocusable(false);
        ratesRecycler.setLayoutManager(new LinearLayoutManager(activity));

        setListeners();
        fetch_starline_game();
    }

    private void setListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void fetch_starline_game() {
        loaderImage.setVisibility(View.VISIBLE);
        String url = SharedPreference.BASE_URL + "starline_game";
        Log.e("TAG", "url " + url);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization", preferences.getValue(activity, "user_token"));
        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String message = response.optString("message");
                // Any status other than "1" leaves the list without an adapter, though the loader
                // is still hidden.
                if (status.equals("1")) {
                    // Clearing first means a repeated fetch replaces the rows rather than adding
                    // to them.
                    games.clear();
                    JSONArray jsonArray = response.optJSONArray("starline_game");
                    // At most the first three entries are read; a shorter or missing array gives
                    // fewer rows.
                    for (int i = 0; jsonArray != null && i < jsonArray.length() && i < 3; i++) {
                        JSONObject starlineObject = jsonArray.optJSONObject(i);
                        HashMap<String, String> hashMaps = new HashMap<>();
                        hashMaps.put("id", starlineObject.optString("id"));
                        hashMaps.put("game", starlineObject.optString("game"));
                        hashMaps.put("game_slug", starlineObject.optString("game_slug"));
                        hashMaps.put("bet_amount", starlineObject.optString("bet_amount"));
                        hashMaps.put("win_amount", starlineObject.optString("win_amount"));
                        hashMaps.put("status", starlineObject.optString("status"));
                        hashMaps.put("date", starlineObject.optString("date"));
                        games.add(hashMaps);
                    }
                    // A new adapter is set on each successful fetch.
                    GameAdapter adapter = new GameAdapter(activity, games, bazar, bazarId, time);
                    ratesRecycler.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                loaderImage.setVisibility(View.GONE);
            }

            // Routes JSON error bodies to the String overload, so both kinds of failure just log
            // and hide the loader.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }
        });
    }

    /**
     * Runs after onAttach, so activity is already set here. It expects arguments holding bazar,
     * bazar_id and time; a missing key gives null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedPreference();
        userId = preferences.getValue(activity, "user_id");
        games = new ArrayList<>();
        GlobalClass globalClass = (GlobalClass) activity.getApplicationContext();
        bazar = getArguments().getString("bazar");
        bazarId = getArguments().getString("bazar_id");
        time = getArguments().getString("time");
    }
}
