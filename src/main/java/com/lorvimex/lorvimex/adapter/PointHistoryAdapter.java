/*
 * Shows point history rows, each with its action, note and amount after a fixed label, plus the
 * creation time reformatted by parseDate. The rows are read-only, and the adapter only binds the
 * list it was given.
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
import com.lorvimex.lorvimex.model.ModelPointHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<ModelPointHistory> arraylist;
    /**
     * One zero per row, sized from the list at construction.
     */
    public int[] array_edt;
    private Context context;

    // data is passed into the constructor
    public PointHistoryAdapter(Activity context, ArrayList<ModelPointHistory> arraylist) {
        // Fields are set only when context is non-null; otherwise the list and the inflater stay
        // null.
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            array_edt = new int[arraylist.size()];
            for (int i = 0; i < this.arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            this.context = context;
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Reads year-month-day, a space (not a T) and hours:minutes:seconds. It writes day, English
     * month abbreviation and year, then two spaces, then 12-hour time with an AM or PM marker.
     * Returns null if the text does not match the input pattern.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM, yyyy  hh:mma";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    // binds the data to the text view in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Fixed English labels are prefixed to each value; a null field shows as "null" through
        // string concatenation.
        holder.actionText.setText("Action : " + arraylist.get(position).getAction());
        holder.noteText.setText("Note : " + arraylist.get(position).getNote());
        holder.amountText.setText("Amount : " + arraylist.get(position).getPoint());
        // A creation date that does not parse gives null, and the date view is set with that null.
        holder.dateText.setText(parseDate(arraylist.get(position).getCreated_date()));
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView actionText, noteText, amountText, dateText;

        ViewHolder(View itemView) {
            super(itemView);
            actionText = itemView.findViewById(R.id.tv_action);
            noteText = itemView.findViewById(R.id.tv_note);
            amountText = itemView.findViewById(R.id.tv_amount);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row, and parent only supplies the
        // layout params.
        View view = mInflater.inflate(R.layout.row_point_history, parent, false);
        return new ViewHolder(view);
    }

}
