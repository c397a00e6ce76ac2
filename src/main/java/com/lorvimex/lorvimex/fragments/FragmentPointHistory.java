/*
 * Shows the user's point history as a list loaded page by page. onCreateView builds the list and
 * adapter, loads the first page, and adds a scroll listener that requests the next page once the
 * list cannot scroll further down. getHistory sends user_id, limit and an offset equal to the rows
 * already held, then appends the parsed rows to historyList. Two flags steer paging: loading stops
 * the listener from starting overlapping requests, and nomoredata stops all further scroll loads
 * once a short page or a non-success status arrives.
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
import com.lorvimex.lorvimex.adapter.PointHistoryAdapter;
import com.lorvimex.lorvimex.model.ModelPointHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPointHistory extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    PointHistoryAdapter adapter;
    ArrayList<ModelPointHistory> historyList;
    SharedPreference sharedPreference;
    ImageView imageLoader;
    /**
     * True while a listener-started request runs; cleared by the success handler and the string
     * failure handler.
     */
    private boolean loading = false;
    /**
     * Only ever set to true in this class, so once the end is reached the listener makes no more
     * requests for the life of this view.
     */
    private boolean nomoredata = false;
    /**
     * Page size sent to the server and compared with each reply to detect the last page.
     */
    private int limit = 20;
    Utility utility;
    String userId = "";

    /**
     * Each call fetches the page that follows the rows already in historyList.
     */
    private void getHistory() {

        imageLoader.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("limit", limit);
        // The offset is the number of rows already held: after two full pages of 20 it is 40,
        // asking for rows 40 to 59.
        params.put("offset", historyList.size());

        String postURL1 = SharedPreference.BASE_URL + "point_history";
        Log.e("TAG", "url " + postURL1);
        Log.e("TAG", "param " + params);

        AsyncHttpClient myClient = new AsyncHttpClient(false, 80, 443);
        myClient.addHeader("Authorization", sharedPreference.getValue(activity, "user_token"));
        // No setTimeout call here, so the client's default timeout applies.
        myClient.post(postURL1, params, new JsonHttpResponseHandler() {
            // Clears loading so a later scroll can retry the same offset; nomoredata is untouched
            // and no toast is shown.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String s, Throwable throwable) {
                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                loading = false;
                imageLoader.setVisibility(View.GONE);
            }

            // JSON error replies are forwarded to the string handler; a null body is logged as
            // "null".
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                imageLoader.setVisibility(View.GONE);
                // optString never returns null, so a missing status fails the comparison below
                // instead of throwing.
                String strStatus = response.optString("status");
                String strMsg = response.optString("message");
                if (strStatus.equals("1")) {

                    JSONArray resArray = response.optJSONArray("point_history");

                    // a short page means the server has nothing more to send
                    if (resArray.length() < limit) {
                        nomoredata = true;
                    }

                    // An empty page adds nothing, but the short-page check above has already
                    // stopped further loads.
                    if (resArray.length() > 0) {

                        // Each entry fills action, note, point and created_date on one
                        // ModelPointHistory; a page of 7 adds 7 rows and, being below 20, also
                        // ends paging.
                        for (int j = 0; j < resArray.length(); j++) {

                            JSONObject jsonHistory = resArray.optJSONObject(j);

                            ModelPointHistory modelHistory = new ModelPointHistory();

                            modelHistory.setAction(jsonHistory.optString("action"));
                            modelHistory.setNote(jsonHistory.optString("note"));
                            modelHistory.setPoint(jsonHistory.optString("point"));
                            modelHistory.setCreated_date(jsonHistory.optString("created_date"));
                            historyList.add(modelHistory);
                        }
                        // One refresh after the whole page is appended.
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    // Any status other than "1" is treated as the end of the data.
                    nomoredata = true;
                }
                // Reset on every success path so the next scroll to the end can load again.
                loading = false;
            }
        });

    }

    private void populateRecyclerView() {

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given historyList, so each appended page shows after
        // notifyDataSetChanged.
        adapter = new PointHistoryAdapter(activity, historyList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_point_history, container, false);

        // The application object is cast to GlobalClass and gets 12 through setFrag.
        GlobalClass  globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(12);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setFocusable(false);
        utility = new Utility();
        historyList = new ArrayList<>();
        imageLoader = view.findViewById(R.id.img_loader);
        // Glide plays the GIF resource in the loader image.
        Glide.with(this).asGif().load(R.raw.dice1).into(imageLoader);
        sharedPreference = new SharedPreference();
        userId = sharedPreference.getValue(activity, "user_id");

        populateRecyclerView();

        // First page, sent with offset 0 because historyList is still empty; skipped when utility
        // reports no network.
        if (utility.isNetworkAvailable(activity))
            getHistory();

        // load the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom of the list; dy != 0 ignores
                // callbacks that carry no actual scroll movement.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    if (!loading && !nomoredata) {
                        // Set before the call so further scroll events during the request are
                        // ignored until a handler clears it.
                        loading = true;
                        getHistory();
                    }
                }
            }
        });

        return view;
    }
}
