/*
 * Shows a list of notifications, one row per ModelNoti, putting its title, text and date into
 * three text views of the row_noti layout. The constructor also builds array_edt with one zeroed
 * int per item and keeps the activity as context. Rows are bound straight from the list without
 * reformatting.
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
import com.lorvimex.lorvimex.model.ModelNoti;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<ModelNoti> arraylist;
    public int[] array_edt;
    private Context context;

    public NotiAdapter(Activity context, ArrayList<ModelNoti> arraylist) {

        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            // One slot per notification, each set to 0; the array is public so code holding the
            // adapter can read or change it.
            array_edt = new int[arraylist.size()];
            for (int i = 0; i < this.arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            this.context = context;
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string into dd MMM, yyyy  hh:mma with English month names
     * and an AM/PM marker; for instance hour 14 becomes 02 with PM. Returns null, after printing
     * the stack trace, when the input does not match.
     */
    public String parseDate(String givenDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy  hh:mma", Locale.ENGLISH);
        String datetime = null;
        try {
            datetime = sdf1.format(sdf.parse(givenDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;

    }

    // binds the notification data to the row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        holder.title.setText(arraylist.get(position).getTitle());
        holder.comment.setText(arraylist.get(position).getNoti());
        // The date is set exactly as the model holds it, without passing through parseDate.
        holder.date.setText(arraylist.get(position).getDate());

    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_noti, parent, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView comment, title,date;

        ViewHolder(View itemView) {
            super(itemView);
            comment = itemView.findViewById(R.id.tv_comment);
            title = itemView.findViewById(R.id.tv_title);
            date = itemView.findViewById(R.id.tv_date);

        }
    }


}
