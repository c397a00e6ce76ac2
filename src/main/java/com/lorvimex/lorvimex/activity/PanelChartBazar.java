/*
 * Lists chart rows for one bazar page by page and fetches more as the user reaches the bottom.
 * onCreate attaches a ChartPBazarAdapter to the shared chartData list first, then calls getChart
 * when the network check passes. A scroll listener calls getChart again when the end of the list
 * is reached. Each request sends a limit of 20 and an offset equal to the number of rows already
 * held, so pages follow one another. The loading flag blocks overlapping requests, and nomoredata
 * stops paging once a page comes back short or the status is not "1".
 */
package com.lorvimex.lorvimex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.ChartPBazarAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanelChartBazar extends AppCompatActivity {

    RecyclerView chartList;
    TextView resultTitle;
    String bazarId;
    String bazarName;
    ArrayList<HashMap<String, String>> chartData;
    ImageView loaderImage;
    Utility utility;
    SharedPreference preference;
    ChartPBazarAdapter chartAdapter;
    /**
     * The scroll listener sets this before each request, and both the success and failure handlers
     * clear it; the first request from onCreate does not set it.
     */
    private boolean loading = false;
    /**
     * Once true, the scroll listener sends no further requests for this screen.
     */
    private boolean nomoredata=false;
    /**
     * Page size sent to the server, and also the threshold for spotting the last page.
     */
    private int limit=20;

    private void getChart() {
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams request = new RequestParams();
        request.put("bazar_id", bazarId);
        request.put("limit", limit);
        // The offset is the number of rows already loaded; after two full pages, chartData holds
        // 40 rows, so the third request asks for offset 40 and limit 20.
        request.put("offset", chartData.size());
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "panel_chart");
        Log.e("TAG", "param " + request);
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        client.addHeader("Authorization", preference.getValue(this, "user_token"));
        client.post(SharedPreference.BASE_URL + "panel_chart", request, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                // Only loading is cleared here, not nomoredata, so a later scroll to the end sends
                // the same offset again.
                loading=false;
                loaderImage.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String mesage = response.optString("message");
                if (status.equals("1")) {
                    JSONArray jsonArray = response.optJSONArray("panel_chart");
                    // A short page marks the end. With a limit of 20, a page of 13 rows sets
                    // nomoredata, while a page of exactly 20 allows one more request, which may
                    // come back empty.
                    if(jsonArray.length()<limit){
                        nomoredata=true;
                    }
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.optJSONObject(i);
                            HashMap<String, String> kv = new HashMap<>();
                            kv.put("open_digit", jObj.optString("open_digit"));
                            kv.put("close_digit", jObj.optString("close_digit"));
                            // The two result fields are joined with no separator; for example,
                            // "12" and "34" give "1234".
                            kv.put("result", jObj.optString("open_result") + jObj.optString("close_result"));
                            // created_date is stored under special_date, which ChartPBazarAdapter
                            // parses with the pattern yyyy-MM-dd.
                            kv.put("special_date", jObj.optString("created_date"));
                            chartData.add(kv);
                        }
                    }
                    // The adapter holds this same list object, so a notify is enough to show the
                    // appended rows.
                    chartAdapter.notifyDataSetChanged();

                } else {
                    // Any status other than "1" ends paging; loading is still cleared below.
                    nomoredata=true;
                }
                loading=false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_chart_bazar);

        preference = new SharedPreference();
        utility = new Utility();
        chartList = findViewById(R.id.recyclerview_chart);
        resultTitle = findViewById(R.id.tv_single_title);
        chartList.setFocusable(false);
        chartList.setLayoutManager(new LinearLayoutManager(this));
        chartList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        loaderImage = findViewById(R.id.img_loader);
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);
        chartData = new ArrayList<>();
        chartAdapter = new ChartPBazarAdapter(this, chartData);
        chartList.setAdapter(chartAdapter);
        bazarId = getIntent().getStringExtra("id");
        bazarName = getIntent().getStringExtra("bazar");
        resultTitle.setText(bazarName);
        if (utility.isNetworkAvailable(this)) {
            getChart();
        }
        // load the next page when the list is scrolled to its end
        chartList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false when the list cannot move further down. The dy
                // != 0 check skips the zero-delta call RecyclerView makes after layout, so only a
                // real scroll at the bottom requests the next page.
                if (!recyclerView.canScrollVertically(1) && dy!=0 && !loading && !nomoredata) {
                    loading=true;
                    getChart();
                }
            }
        });
    }
}
