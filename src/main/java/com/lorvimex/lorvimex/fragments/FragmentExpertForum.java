/*
 * Shows a forum comment list and lets the user post a comment, both through POST requests to
 * SharedPreference.BASE_URL with the stored user token as the Authorization header. onCreateView
 * reads the user id and name from preferences, binds a CommentAdapter to the shared comments list
 * and loads the forum when the network is available. getForum appends server entries to that list,
 * while sentComment posts the typed text and, once the user confirms the success dialog, puts a
 * local entry at the head of the same list. A GIF loader stays visible while a request runs and is
 * hidden on success and on failure.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.Utility;
import com.lorvimex.lorvimex.adapter.CommentAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentExpertForum extends Fragment {
    Activity activity;
    ImageView loaderImage;
    /**
     * Each entry maps keys such as id, user_id, content, created_date and username to strings. The
     * list is shared by every adapter created here and by sentComment.
     */
    ArrayList<HashMap<String, String>> comments;
    RecyclerView commentList;
    EditText commentInput;
    Button submitButton;
    SharedPreference prefs;
    /**
     * Filled once in onCreateView and reused for the post request and for the locally added entry.
     */
    String userId = "";
    String userName = "";
    Utility utility;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_expert_forum,container,false);
        comments = new ArrayList<>();
        prefs = new SharedPreference();
        userId = prefs.getValue(activity,"user_id");
        userName = prefs.getValue(activity,"user_name");
        utility = new Utility();

        loaderImage = view.findViewById(R.id.img_loader);
        // The animated loader is set up once; each request only switches its visibility.
        Glide.with(this).asGif().load(R.raw.dice1).into(loaderImage);
        commentInput = view.findViewById(R.id.edt_comment);
        commentList = view.findViewById(R.id.recyclerview);
        commentList.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,LinearLayoutManager.VERTICAL);
        commentList.addItemDecoration(dividerItemDecoration);
        // An adapter is attached to the still-empty list so that sentComment can call getAdapter()
        // even when no forum was loaded.
        commentList.setAdapter(new CommentAdapter(activity, comments));
        submitButton = view.findViewById(R.id.btn_submit_comment);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline a click does nothing and shows no message; the text is sent exactly
                // as typed, empty text included.
                if (utility.isNetworkAvailable(activity))
                    sentComment(commentInput.getText().toString());
            }
        });

        // The forum loads only once per view creation, and only if the network is available at
        // that moment.
        if (utility.isNetworkAvailable(activity))
        getForum();


        return view;
    }
    /**
     * Asks for at most 100 entries starting at 0.
     */
    private void getForum(){
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("limit",100);
        params.put("start",0);

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "expert_forum");
        Log.e("TAG", "param " + params);
        // The arguments keep the library's fixNoHttpResponseException off and use ports 80 for
        // http and 443 for https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The token is read from preferences on each request, so a token stored later is picked up
        // by the next call.
        client.addHeader("Authorization",prefs.getValue(activity,"user_token"));
        client.post(SharedPreference.BASE_URL + "expert_forum", params, new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // Routes the JSON error case into the string overload so that both failure kinds
                // log, hide the loader and show the toast; String.valueOf turns a null body into
                // "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                // optString gives "" for a missing key, so a reply without "status" takes the else
                // branch.
                String status = response.optString("status");
                String message = response.optString("message");
                if (status.equals("1")){
                    JSONArray forumArray = response.optJSONArray("forum");
                    // Entries are appended to comments, which is never cleared before a load. An
                    // empty forum keeps the adapter that onCreateView set on the same list.
                    if (forumArray.length()>0){
                        for (int i=0;i<forumArray.length();i++){
                            JSONObject object = forumArray.optJSONObject(i);
                            HashMap<String,String> map = new HashMap<>();
                            map.put("id",object.optString("id"));
                            map.put("user_id",object.optString("user_id"));
                            map.put("content",object.optString("content"));
                            map.put("created_date",object.optString("created_date"));
                            map.put("username",object.optString("username"));
                            map.put("reply",object.optString("reply"));
                            comments.add(map);
                        }
                        // A new adapter over the same list replaces the one from onCreateView, so
                        // the appended entries are drawn.
                        CommentAdapter commentAdapter = new CommentAdapter(activity,comments);
                        commentList.setAdapter(commentAdapter);
                    }
                }else{
                    // Any status other than "1" empties the shared list, which also removes
                    // entries added earlier by sentComment.
                    comments.clear();
                }
            }

        });
    }
    /**
     * content is final so that the success dialog's listener can copy it into the local entry.
     */
    private void sentComment(final String content){
        loaderImage.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("user_id",userId);
        params.put("content",content);

        Log.e("TAG", "url " + SharedPreference.BASE_URL + "submitPost");
        Log.e("TAG", "param " + params);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Authorization",prefs.getValue(activity,"user_token"));
        client.post(SharedPreference.BASE_URL + "submitPost", params, new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    res, Throwable t) {
                Log.e("TAG", "fail1 " + res);
                Log.e("TAG", "fail1 " + t);
                loaderImage.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // Same delegation as in getForum: both failure paths hide the loader and show the
                // same toast.
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG", "suc2" + response);
                loaderImage.setVisibility(View.GONE);
                String status = response.optString("status");
                String message = response.optString("message");
                // The local entry is only added inside the confirm handler, not when the dialog
                // appears.
                if (status.equals("1")){
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Comment")
                            .setContentText("Your comment Posted!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    commentInput.setText("");
                                    Date date = new Date();
                                    Log.d("date", "onClick: "+date.toString());
                                    // The time is formatted as year-month-day hour:minute:second
                                    // on a 24-hour clock, in the device's default time zone, to
                                    // match the created_date strings that the list holds.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // Show the posted comment at the top without reloading the forum
                                    HashMap<String,String> map = new HashMap<>();
                                    // The id stays empty because the server response is not read
                                    // for one, and no "reply" key is set, unlike the entries that
                                    // getForum loads.
                                    map.put("id","");
                                    map.put("user_id",userId);
                                    map.put("content",content);
                                    map.put("created_date",simpleDateFormat.format(date));
                                    map.put("username",userName);
                                    // Index 0 puts the new comment first, and the adapter on
                                    // this list shows it.
                                    comments.add(0,map);
                                    commentList.getAdapter().notifyDataSetChanged();
                                }
                            })
                            .show();
                }else{
                    // On failure the server's message is shown, and confirming still clears the
                    // input, so the typed text is lost.
                    new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error")
                            .setContentText(message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    commentInput.setText("");
                                    // The dialog is both dismissed with animation and cancelled
                                    // when the user confirms.
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }

        });
    }
}
