/*
 * Shows the user's bet history as a vertical list that is loaded page by page from the
 * game_history endpoint. onCreateView wires the list to a HistoryAdapter that shares the history
 * list. It requests the first page if the network is available and adds a scroll listener that
 * asks for the next page once the bottom is reached. Each request sends the current list size as
 * the offset, so the list itself records how far paging has got. The loading and nomoredata flags
 * are shared by the scroll listener and the response handlers, and they stop overlapping or
 * needless requests.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.HistoryAdapter;
import com.lorvimex.lorvimex.model.ModelHistory;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHistory extends Fragment {
    Activity activity;
    private LinearLayoutManager mLayoutManager;
    Utility utility;
    RecyclerView recyclerView;
    SharedPreference preferences;
    String userId="";
    HistoryAdapter adapter;
    ArrayList<ModelHistory> history;
    ImageView loaderImage;
    /**
     * loading is true while a scroll-triggered request is in flight. nomoredata becomes true once
     * the server returns a short page or a non-success status, and after that scrolling requests
     * nothing more.
     */
    private boolean loading=false,nomoredata=false;
    /**
     * Page size sent with every request. It is also the threshold for spotting the last page,
     * because a reply with fewer rows than this means nothing is left.
     */
    private int limit=20;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_history, container, false);
        GlobalClass globalState = (GlobalClass) activity.getApplicationContext();
        globalState.setFrag(10);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setFocusable(false);

        utility = new Utility();
        history = new ArrayList<>();

        loaderImage = view.findViewById(R.id.img_loader);
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);

        preferences = new SharedPreference();

        userId = preferences.getValue(activity,"user_id");
        // The adapter must exist before getHistory runs, because the response handler appends to
        // history and then calls adapter.notifyDataSetChanged.
        populateRecyclerView();
        if (utility.isNetworkAvailable(activity)) {
            getHistory();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false when the list cannot move any further down, that
                // is, when the last row is on screen.
                boolean lastItemReached = !recyclerView.canScrollVertically(1);
                // RecyclerView also calls onScrolled with a dy of 0 after a layout pass. Requiring
                // dy != 0 keeps a short first page from starting a load without any user scroll.
                if (lastItemReached && dy != 0) {
                    if (!loading && !nomoredata) {
                        // Set before the request starts, so scroll events during the network call
                        // are ignored until a response handler clears the flag.
                        loading=true;
                        getHistory();
                    }
                }
            }
        });
        return  view;
    }

    private void populateRecyclerView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // history is handed to the adapter by reference, so rows appended in onSuccess appear
        // after notifyDataSetChanged without building a new adapter.
        adapter = new HistoryAdapter(activity, history);
        recyclerView.setAdapter(adapter);
    }

    private void getHistory() {
        loaderImage.setVisibility(View.VISIBLE);
        //here post request to get data
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("limit", limit);
        // The offset is the number of rows already loaded. With a limit of 20, after two full
        // pages history.size() is 40, so the next request asks for rows starting at 40.
        params.put("offset", history.size());

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "game_history");
        Log.e("TAG", "param " + params);

        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        // The stored user token is sent as the Authorization header value.
        client.addHeader("Authorization",preferences.getValue(activity,"user_token"));
        client.post(SharedPreference.BASE_URL + "game_history", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                // history is unchanged on failure, so clearing loading lets the next scroll to the
                // bottom retry the same offset.
                loading = false;
                loaderImage.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // The JSON-body failure variant forwards to the string variant, so both failure
                // paths reset the flag and hide the loader in the same way.
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                if (status.equals("1")) {
                    String message = response.optString("message");
                    JSONArray game_history = response.optJSONArray("game_history");
                    // A short page marks the end. For example, 7 rows against a limit of 20 sets
                    // nomoredata, and those 7 rows are still added below.
                    if (game_history.length()<limit) {
                        nomoredata=true;
                    }
                    if (game_history.length() > 0) {
                        for (int i=0;i<game_history.length();i++) {
                            JSONObject data_item = game_history.optJSONObject(i);
                            ModelHistory model = new ModelHistory();
                            model.setDigit(data_item.optString("digit"));
                            model.setAmount(data_item.optString("amount"));
                            model.setIs_win(data_item.optString("is_win"));
                            model.setBazar_type(data_item.optString("bazar_type"));
                            model.setBet_date(data_item.optString("bet_date"));
                            model.setBet_id(data_item.optString("bet_id"));
                            model.setId(data_item.optString("id"));
                            model.setBazar(data_item.optString("bazar"));
                            model.setOpen_time(data_item.optString("open_time"));
                            model.setClose_time(data_item.optString("close_time"));
                            model.setStatus(data_item.optString("status"));
                            model.setCreated_date(data_item.optString("created_date"));
                            model.setGame(data_item.optString("game"));
                            model.setGame_id(data_item.optString("game_id"));
                            history.add(model);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Any status other than "1" also stops further paging.
                    nomoredata=true;
                }
                // Reset after every success reply whatever its status, so the next scroll can load
                // again unless nomoredata was set.
                loading = false;
            }
        });
    }
}
