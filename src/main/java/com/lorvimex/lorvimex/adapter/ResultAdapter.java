/*
 * Renders one row per HashMap in the list, showing the "bazar" name, the open and close times in
 * 12-hour form, and the open and close digits, each masked as "***" until its flag is "1".
 * onCreateViewHolder inflates row_result, and ViewHolder looks up its six TextViews once.
 * onBindViewHolder then fills them from the map at that position, sending both times through
 * parseTime. The list is held by reference, so changes the caller makes appear once it notifies
 * the adapter.
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> arraylist;
    private Context context;

    // data is passed into the constructor
    public ResultAdapter(Activity activity, ArrayList<HashMap<String, String>> arraylist) {
        // With a null activity every field stays null, so getItemCount and onCreateViewHolder
        // would throw; the adapter needs a live activity.
        if (activity != null) {
            this.mInflater = LayoutInflater.from(activity);
            this.arraylist = arraylist;
            this.context = activity;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Turns a 24-hour "HH:mm:ss" string into "hh:mm a". For example, "18:30:00" becomes "06:30 PM"
     * in an English locale. On a ParseException it prints the trace and returns null, which the
     * caller passes straight to setText.
     */
    public String parseTime(String time) {
        String inputPattern = "HH:mm:ss";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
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

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String id = arraylist.get(position).get("id");
        String game = arraylist.get(position).get("bazar");
        String open_time = arraylist.get(position).get("open_time");
        String close_time = arraylist.get(position).get("close_time");
        String status = arraylist.get(position).get("status");
        String created_date = arraylist.get(position).get("created_date");
        String game_val = "";
        String open_digit = "", open_digit_val="", close_digit = "", close_digit_val="";

        open_time = parseTime(open_time);
        close_time = parseTime(close_time);

        holder.openTimeView.setText(open_time);
        holder.gameView.setText(game);
        holder.closeTimeView.setText(close_time);

        // Each row map must hold "open_stat" and "close_stat", because a missing key gives null
        // and equals then throws. game_val takes open_result or "*" first, then close_result or
        // "*". For example, an open result of "3" with the close side hidden gives "3*", and both
        // sides hidden gives "**".
        if (arraylist.get(position).get("open_stat").equals("1")) {
            open_digit = arraylist.get(position).get("open_digit");
            open_digit_val = arraylist.get(position).get("open_result");
            holder.openDigitView.setText(open_digit);
            game_val = game_val + open_digit_val ;
        }else{
            holder.openDigitView.setText("***");
            game_val = game_val + "*" ;
        }

        // The close side is tested on its own, so the open digits may show while the close side
        // still reads "***".
        if (arraylist.get(position).get("close_stat").equals("1")) {
            close_digit = arraylist.get(position).get("close_digit");
            close_digit_val = arraylist.get(position).get("close_result");
            holder.closeDigitView.setText(close_digit);
            game_val = game_val + close_digit_val;
        }else{
            holder.closeDigitView.setText("***");
            game_val = game_val + "*" ;
        }
        holder.gameValueView.setText(game_val);

    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = mInflater.inflate(R.layout.row_result, parent, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView openTimeView, gameView, closeTimeView, openDigitView, gameValueView, closeDigitView;

        ViewHolder(View itemView) {
            super(itemView);
            openTimeView = itemView.findViewById(R.id.tv_open_time);
            gameView = itemView.findViewById(R.id.tv_game);
            closeTimeView = itemView.findViewById(R.id.tv_close_time);
            openDigitView = itemView.findViewById(R.id.tv_open_time_value);
            gameValueView = itemView.findViewById(R.id.tv_game_value);
            closeDigitView = itemView.findViewById(R.id.tv_close_time_value);
        }
    }

}
