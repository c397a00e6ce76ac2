/*
 * Fills four text views of a row_pchart_bazar row from each map that PanelChartBazar builds: the
 * formatted date, the open digit, the joined result and the close digit. The list is shared with
 * the activity, so rows appended there appear once the activity notifies this adapter.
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

public class ChartPBazarAdapter extends RecyclerView.Adapter<ChartPBazarAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<HashMap<String, String>> arraylist;

    public ChartPBazarAdapter(Activity activity, ArrayList<HashMap<String, String>> chartList) {
        if (activity != null) {
            mInflater = LayoutInflater.from(activity);
            this.arraylist = chartList;
            context = activity;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_pchart_bazar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, monText, tueText, wedText;

        ViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_date);
            monText = view.findViewById(R.id.tv_mon);
            tueText = view.findViewById(R.id.tv_tue);
            wedText = view.findViewById(R.id.tv_wed);
        }
    }

    /**
     * Expects a date such as yyyy-MM-dd and outputs dd MMM, yyyy. DateFormat.parse reads only from
     * the start of the text, so trailing text after the date is ignored, while text that does not
     * start with a matching date gives null.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
        String str;
        try {
            str = fmtOut.format(fmt.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
            str = null;
        }
        return str; }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String openDigit = arraylist.get(position).get("open_digit");
        String closeDigit = arraylist.get(position).get("close_digit");
        String result = arraylist.get(position).get("result");
        // A parse failure gives null, and setText(null) shows the date view empty.
        String date = parseDate(arraylist.get(position).get("special_date"));
        holder.dateText.setText(date);
        // The view ids name weekdays, but the views hold the open digit, the result and the close
        // digit, in that order.
        holder.monText.setText(openDigit);
        holder.tueText.setText(result);
        holder.wedText.setText(closeDigit);
    }
}
