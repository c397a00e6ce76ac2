/*
 * Shows a seven-column grid of chart values for one bazar whose id and name arrive as the "id" and
 * "bazar" intent extras. onCreate sets up the grid, the animated loader and the title. When the
 * network check passes, it calls getChart once. getChart posts the bazar id, with the stored user
 * token, to the jodi_chart endpoint. On a status of "1", each string in the returned array is
 * wrapped in a one-entry map and appended to chartData, and a ChartJBazarAdapter over that list is
 * attached. Failures hide the loader and show a toast.
 */
package com.lorvimex.lorvimex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.SpacesItemDecoration;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.ChartJBazarAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JodiChartBazar extends AppCompatActivity {

    RecyclerView chartList;
    TextView resultTitle;

    String bazarId;
    String bazarName;
    ArrayList<HashMap<String, String>> chartData;
    ImageView loaderImage;
    Utility utility;
    SharedPreference preference;

    /**
     * The loader is made visible before the request and hidden in both the success and failure
     * handlers, so any new exit path from the response must also hide it.
     */
    private void getChart() {
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams request = new RequestParams();
        request.put("bazar_id", bazarId);
        Log.e("TAG", "url " + SharedPreference.BASE_URL + "jodi_chart");
        Log.e("TAG", "param " + request);
        // The two arguments are the HTTP and HTTPS ports the client uses.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        // The token stored under "user_token" is sent as the whole Authorization header value; no
        // scheme prefix is added here.
        client.addHeader("Authorization", preference.getValue(this, "user_token"));
        client.post(SharedPreference.BASE_URL + "jodi_chart", request, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("TAG", "fail1 " + responseString);
                Log.e("TAG", "fail1 " + throwable);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(JodiChartBazar.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                // optString gives an empty string for a missing key, so a response without a
                // status of "1" only hides the loader and leaves the grid as it was.
                String status = response.optString("status");
                String mesage = response.optString("message");
                if (status.equals("1")) {
                    JSONArray jsonArray = response.optJSONArray("jodi_chart");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Each entry holds only the "val" key, which is the key
                                // ChartJBazarAdapter reads; for example, an array of ten strings
                                // gives ten cells, seven in the first row and three in the second.
                                HashMap<String, String> kv = new HashMap<>();
                                kv.put("val", jsonArray.getString(i));
                                chartData.add(kv);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The adapter is created after the list is filled, so the grid has no adapter
                    // until the first successful response.
                    ChartJBazarAdapter chartAdapter = new ChartJBazarAdapter(JodiChartBazar.this, chartData);
                    chartList.setAdapter(chartAdapter);

                }
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_chart_bazar);

        // creating utility object for check internet connection
        utility = new Utility();
        chartList = findViewById(R.id.recyclerview_chart);
        resultTitle = findViewById(R.id.tv_single_title);
        chartList.setFocusable(false);
        preference = new SharedPreference();
        // Seven cells per row, so the received values fill the grid left to right in rows of
        // seven.
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        chartList.setLayoutManager(manager);
        chartList.addItemDecoration(new SpacesItemDecoration(7, 5, false));
        loaderImage = findViewById(R.id.img_loader);
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);
        // chartData must exist before getChart runs, because the success handler appends to it.
        chartData = new ArrayList<>();
        bazarId = getIntent().getStringExtra("id");
        bazarName = getIntent().getStringExtra("bazar");
        resultTitle.setText(bazarName);
        // If there is no network at start, the request is not made, and nothing in this class
        // retries it.
        if (utility.isNetworkAvailable(this)) {
            getChart();
        }
    }
}
