/*
 * Lists winners in a RecyclerView, showing each row's username and note together with the time
 * elapsed since its "created_date". At bind time getCurrentDateTime builds a date-time string for
 * now, and substractTime parses both strings with the same pattern and breaks the difference into
 * days, hours and minutes. Elapsed times are only recalculated when a row is bound again.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> arraylist;
    private Context context;

    // data is passed into the constructor
    public WinnerAdapter(Activity context, ArrayList<HashMap<String, String>> data) {

        // With a null context no field is assigned, including arraylist, which getItemCount reads.
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            arraylist = data;
            this.context = context;
        }
    }
    /**
     * Builds "yyyy-MM-dd" followed by hour, minute and second without zero padding, so 09:05:07
     * becomes "9:5:7"; substractTime reads this with its HH:mm:ss pattern.
     */
    private String getCurrentDateTime() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        // The date comes from a second Calendar instance that reads the clock separately from the
        // one that supplied the time fields.
        Calendar calendar = Calendar.getInstance();
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String localTime = date.format(currentLocalTime);
        return localTime + " "+ hour+":"+minute+":"+second;
    }
    /**
     * Returns toTime minus fromTime as text; both must match "yyyy-MM-dd HH:mm:ss", and on a parse
     * failure the trace is printed and "" is returned.
     */
    private String substractTime(String toTime, String fromTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
        String diffTime = "";

        try {
            Date d1 = df.parse(fromTime);
            Date d2 = df.parse(toTime);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Truncates to whole seconds; leftover seconds below a minute are never shown.
            int diffSeconds = (int) (diff / 1000 );
            int secondsPerDay = 24 * 60 *60;
            // Worked example: 90061 s gives 1 day with 3661 s left, which is 1 hr with 61 s left,
            // which is 1 min, so the result is "1day 1hr 1min".
            int diffDays = diffSeconds/secondsPerDay;
            diffSeconds = diffSeconds - (diffDays*secondsPerDay);
            int diffHours = diffSeconds/3600;
            diffSeconds = diffSeconds -(diffHours*3600);
            int diffMinutes = diffSeconds/60;
            // Only the units from the largest nonzero part down are shown. A negative difference
            // under a day falls through to the minutes branch, so -300 s gives "-5min".
            if (diffDays > 0) {
                if(diffDays > 1) {
                    diffTime = diffDays + "days "+ diffHours + "hr "+ diffMinutes + "min";
                } else {
                    diffTime = diffDays + "day "+ diffHours + "hr "+ diffMinutes + "min";
                }
            } else if(diffHours > 0) {
                diffTime = diffHours + "hr "+ diffMinutes + "min";
            } else {
                diffTime = diffMinutes + "min";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffTime;
    }
    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_winner, parent, false);
        return new ViewHolder(view);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }
    /**
     * Reformats a "yyyy-MM-dd'T'HH:mm:ss" string into "dd MMM, yyyy" using the default locale, and
     * returns null if parsing fails.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "dd MMM, yyyy";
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
    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String title = arraylist.get(position).get("username") +" "+ arraylist.get(position).get("note");
        holder.titleView.setText(title);
        String created = arraylist.get(position).get("created_date");
        // The current time is taken at each bind, so the shown age is fixed until the row is bound
        // again.
        String current = getCurrentDateTime();
        String spentTime = substractTime(current, created);
        holder.timeView.setText(spentTime);
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_winner);
            timeView = itemView.findViewById(R.id.tv_time);
        }

    }

}
