/*
 * Shows a list of notifications fetched from the server. onCreateView inflates the layout, builds
 * the RecyclerView and its adapter over an empty list, and calls getNotifications once, only if
 * utility reports a network. getNotifications posts to the notification_list endpoint with the
 * stored user_token as the Authorization header. On a status of "1" it turns each JSON entry into
 * a ModelNoti, appends it to notiList and refreshes the adapter. The loader image is shown while
 * the request runs and hidden on success and on failure.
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
import android.widget.Toast;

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
import com.lorvimex.lorvimex.adapter.NotiAdapter;
import com.lorvimex.lorvimex.model.ModelNoti;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNoti extends Fragment {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so view setup and
     * the request can use it as a Context.
     */
    Activity activity;
    RecyclerView recyclerView;
    NotiAdapter adapter;
    /**
     * Data behind the adapter; created empty in onCreateView and only grows as a response is
     * parsed.
     */
    ArrayList<ModelNoti> notiList;
    SharedPreference sharedPreference;
    ImageView imageLoader;
    private LinearLayoutManager mLayoutManager;
    private boolean loading = false;
    private boolean nomoredata = false;
    private int limit = 20;
    Utility utility;
    String userId = "";

    /**
     * Sends no body parameters, so the whole list comes back in one reply and nothing here asks
     * for further pages.
     */
    private void getNotifications() {

        imageLoader.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();

        String postURL1 = SharedPreference.BASE_URL + "notification_list";
        Log.e("TAG", "url " + postURL1);

        // loopj client using ports 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient myClient = new AsyncHttpClient(false, 80, 443);
        myClient.addHeader("Authorization", sharedPreference.getValue(activity, "user_token"));
        // Milliseconds, so a reply slower than 20 seconds ends in onFailure.
        myClient.setTimeout(20000);
        myClient.post(postURL1, params, new JsonHttpResponseHandler() {
            // Handles network errors and replies that are not JSON: hides the loader and shows a
            // short toast, leaving any rows already listed in place.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String s, Throwable throwable) {
                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                loading = false;
                imageLoader.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            // Error replies with a JSON body are passed to the string variant so both end the same
            // way; a null body is logged as "null".
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            // Called for a successful reply parsed as a JSON object; the loader is hidden before
            // the status is checked, so it disappears even when no rows are added.
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                imageLoader.setVisibility(View.GONE);
                // optString never returns null, so a reply without a status fails the check below
                // instead of throwing.
                String strStatus = response.optString("status");
                String strMsg = response.optString("message");
                // Only the string "1" counts as success; any other status leaves the list
                // unchanged and strMsg is not shown.
                if (strStatus.equals("1")) {

                    JSONArray resArray = response.optJSONArray("notification_list");

                    if (resArray.length() > 0) {

                        // Each entry's title, message and created_date become one ModelNoti; a
                        // reply with 3 entries adds 3 rows.
                        for (int j = 0; j < resArray.length(); j++) {

                            JSONObject jsonNotification = resArray.optJSONObject(j);

                            ModelNoti modelNoti = new ModelNoti();

                            modelNoti.setTitle(jsonNotification.optString("title"));
                            modelNoti.setNoti(jsonNotification.optString("message"));
                            modelNoti.setDate(jsonNotification.optString("created_date"));
                            notiList.add(modelNoti);
                        }
                        // One refresh after the loop covers every row added.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Gives the adapter notiList, so rows appended by getNotifications appear once
     * notifyDataSetChanged runs.
     */
    private void populateRecyclerView() {

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NotiAdapter(activity, notiList);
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
        View view = inflater.inflate(R.layout.frag_noti, container, false);

        // The application object is cast to GlobalClass and given 15 through setFrag while this
        // screen builds its view.
        GlobalClass  globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(15);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setFocusable(false);
        utility = new Utility();
        notiList = new ArrayList<>();
        imageLoader = view.findViewById(R.id.img_loader);
        // Glide plays the GIF resource inside the loader image.
        Glide.with(this).asGif().load(R.raw.dice1).into(imageLoader);
        sharedPreference = new SharedPreference();
        userId = sharedPreference.getValue(activity, "user_id");

        // Must run before getNotifications, whose response handler calls adapter.notifyDataSetChanged.
        populateRecyclerView();

        // Without a network the request is skipped, the list stays empty and no message is shown.
        if (utility.isNetworkAvailable(activity))
            getNotifications();


        return view;
    }
}
