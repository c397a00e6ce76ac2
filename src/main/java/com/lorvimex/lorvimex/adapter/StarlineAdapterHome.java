/*
 * A read-only list of timed slots. Each row shows a 12-hour time and either "digit - result" or
 * "LIVE", with no click handling. onCreateViewHolder inflates row_starline_home and caches two
 * TextViews. onBindViewHolder fills them from the row's HashMap, passing the stored time through
 * parseTime.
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

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class StarlineAdapterHome extends RecyclerView.Adapter<StarlineAdapterHome.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> arraylist;
    private Context context;

    // data is passed into the constructor
    public StarlineAdapterHome(Activity activity, ArrayList<HashMap<String, String>> arraylist) {
        // With a null activity every field stays null, so getItemCount and onCreateViewHolder
        // would throw.
        if (activity != null) {
            this.mInflater = LayoutInflater.from(activity);
            this.arraylist = arraylist;
            this.context = activity;

            GlobalClass globalClass = (GlobalClass) activity.getApplicationContext();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Turns "HH:mm:ss" into "hh:mm a"; for example, "21:00:00" becomes "09:00 PM" in an English
     * locale. It returns null after printing the trace on a ParseException.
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

        // "LIVE" replaces the result when "show" is "1" or "show_result" is "0". Otherwise digit
        // "7" and result "250", for example, give "7 - 250". Both keys must be in the map, or the
        // call throws.
        String value = arraylist.get(position).get("service_digit") + " - " + arraylist.get(position).get("service_result");
        if (arraylist.get(position).get("show").matches("1") || arraylist.get(position).get("show_result").equals("0"))
            value = "LIVE";

        holder.resultView.setText(value);

        String time = arraylist.get(position).get("service_time");
        // A stored time not in "HH:mm:ss" form yields null here, and that null goes straight to
        // setText.
        time = parseTime(time);
        holder.timeView.setText(time);
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_starline_home, parent, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView, resultView;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            resultView = itemView.findViewById(R.id.tv_result);
        }

    }

}
