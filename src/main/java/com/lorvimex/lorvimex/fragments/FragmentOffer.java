/*
 * Shows a list of offers loaded from the server in one request. onCreateView builds the
 * RecyclerView and its adapter over an empty offerList, then calls getOffers only when utility
 * reports a network. getOffers sends a GET to the offer endpoint with the stored user_token in the
 * Authorization header. When the reply's status is "1", each entry of its offer array becomes a
 * ModelOffer appended to offerList, after which the adapter is refreshed. The loader image stays
 * visible until the reply or the failure arrives.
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
import com.lorvimex.lorvimex.adapter.OfferAdapter;
import com.lorvimex.lorvimex.model.ModelOffer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOffer extends Fragment {

    /**
     * Assigned in onAttach, before onCreateView runs, and used as the Context for requests, toasts
     * and the list setup.
     */
    Activity activity;
    RecyclerView recyclerView;
    OfferAdapter adapter;
    /**
     * Backing list for the adapter; it starts empty and is only appended to.
     */
    ArrayList<ModelOffer> offerList;
    SharedPreference sharedPreference;
    ImageView imageLoader;
    private LinearLayoutManager mLayoutManager;
    private boolean loading = false;
    private boolean nomoredata = false;
    private int limit = 20;
    Utility utility;
    String userId = "";

    /**
     * Fetches every offer in one reply; no limit or offset is sent.
     */
    private void getOffers() {

        imageLoader.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();

        // Relative path appended to the shared base URL.
        String postURL1 = SharedPreference.BASE_URL + "offer";
        Log.e("TAG", "url " + postURL1);
        Log.e("TAG", "param " + params);

        // Plain loopj client on the usual ports, 80 and 443.
        AsyncHttpClient myClient = new AsyncHttpClient(false, 80, 443);
        myClient.addHeader("Authorization", sharedPreference.getValue(activity, "user_token"));
        // 20000 ms, so the request fails after 20 seconds without a reply.
        myClient.setTimeout(20000);
        myClient.get(postURL1, params, new JsonHttpResponseHandler() {
            // Runs for transport errors and non-JSON error bodies: hides the loader and shows a
            // toast, keeping whatever rows are already shown.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String s, Throwable throwable) {
                Log.e("TAG", "fail1 " + s);
                Log.e("TAG", "fail1 " + throwable);
                loading = false;
                imageLoader.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            // JSON error bodies are forwarded to the string variant; a null body arrives as the
            // text "null".
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            // The loader is hidden before the status check, so it goes away even when the reply
            // adds nothing.
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                imageLoader.setVisibility(View.GONE);
                // optString gives a non-null value for a missing key, so the equals call below
                // cannot throw.
                String strStatus = response.optString("status");
                String strMsg = response.optString("message");
                // Any status other than "1" is ignored silently; strMsg is read but never shown.
                if (strStatus.equals("1")) {

                    JSONArray resArray = response.optJSONArray("offer");

                    if (resArray.length() > 0) {

                        // Only the offer field of each entry is kept; two entries in the reply add
                        // two rows.
                        for (int j = 0; j < resArray.length(); j++) {

                            JSONObject jsonOffer = resArray.optJSONObject(j);

                            ModelOffer modelOffer = new ModelOffer();
                            modelOffer.setOffer(jsonOffer.optString("offer"));
                            offerList.add(modelOffer);
                        }
                        // A single refresh after all rows are appended.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Attaches the adapter to offerList, so later additions show after notifyDataSetChanged.
     */
    private void populateRecyclerView() {

        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new OfferAdapter(activity, offerList);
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
        View view = inflater.inflate(R.layout.frag_offer, container, false);

        // The application object is cast to GlobalClass and receives 14 through setFrag.
        GlobalClass  globalClass = (GlobalClass) activity.getApplicationContext();
        globalClass.setFrag(14);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setFocusable(false);
        utility = new Utility();
        offerList = new ArrayList<>();
        imageLoader = view.findViewById(R.id.img_loader);
        // Glide animates the GIF resource in the loader image.
        Glide.with(this).asGif().load(R.raw.dice1).into(imageLoader);
        sharedPreference = new SharedPreference();
        userId = sharedPreference.getValue(activity, "user_id");

        // Creates the adapter that the response handler later notifies, so it has to come before
        // getOffers.
        populateRecyclerView();

        // With no network the list stays empty and no message is shown.
        if (utility.isNetworkAvailable(activity))
            getOffers();


        return view;
    }
}
