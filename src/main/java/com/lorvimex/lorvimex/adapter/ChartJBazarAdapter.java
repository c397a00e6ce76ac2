/*
 * Puts each entry's "val" string into the single date text view of a row_jchart_bazar cell, one
 * cell per list entry. The list is held by reference, so it reflects the caller's list.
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
import java.util.HashMap;

public class ChartJBazarAdapter extends RecyclerView.Adapter<ChartJBazarAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<HashMap<String, String>> arraylist;

    public ChartJBazarAdapter(Activity activity, ArrayList<HashMap<String, String>> chartList) {
        if (activity != null) {
            mInflater = LayoutInflater.from(activity);
            this.arraylist = chartList;
            context = activity;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_jchart_bazar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        ViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_date);

        }
    }

    /**
     * Parses text matching yyyy-MM-dd'T'HH:mm:ss and formats it as dd MMM, yyyy. Text that does
     * not match throws a ParseException, which is caught, and the method returns null.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
        String str;
        try {
            str = fmtOut.format(fmt.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The value is shown exactly as received in the map, with no formatting.
        holder.dateText.setText(arraylist.get(position).get("val"));
    }
}
