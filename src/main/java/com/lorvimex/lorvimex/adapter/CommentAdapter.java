/*
 * Shows comment rows, each with the author's username, the content, a formatted creation time and
 * an optional reply line prefixed by the admin string resource. Every bind sets all four views, so
 * a recycled row keeps no text from the comment it showed before.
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

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<HashMap<String, String>> arraylist;

    public CommentAdapter(Activity activity, ArrayList<HashMap<String, String>> comments) {
        if (activity != null) {
            mInflater = LayoutInflater.from(activity);
            this.arraylist = comments;
            context = activity;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_comments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView commentText, nameText, dateText, replyText;

        ViewHolder(View view) {
            super(view);
            commentText = view.findViewById(R.id.tv_comment);
            nameText = view.findViewById(R.id.tv_name);
            dateText = view.findViewById(R.id.tv_date);
            replyText = view.findViewById(R.id.reply);
        }
    }

    /**
     * Converts 24-hour yyyy-MM-dd HH:mm:ss text into dd MMM, yyyy hh:mm a, a 12-hour clock with a
     * marker for the half of the day; for example, hour 15 becomes 03 with the PM marker. Text
     * that does not parse gives null.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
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
        String name = arraylist.get(position).get("username");
        String comment = arraylist.get(position).get("content");
        // The creation time is shown in the formatted form; if parsing fails, the null result
        // leaves the date view empty.
        String date = parseDate(arraylist.get(position).get("created_date"));
        String adminReplay = arraylist.get(position).get("reply");
        holder.commentText.setText(comment);
        holder.nameText.setText(name);
        holder.dateText.setText(date);
        // A missing key and the literal string "null" both count as no reply, and the reply line
        // is then emptied, as the row may have shown another comment's reply.
        if (adminReplay != null && !adminReplay.equalsIgnoreCase("null")) {
            // The reply is shown after the localized admin label and a " : " separator.
            holder.replyText.setText(context.getResources().getString(R.string.admin) + " : " + adminReplay);
        } else {
            holder.replyText.setText("");
        }
    }
}
