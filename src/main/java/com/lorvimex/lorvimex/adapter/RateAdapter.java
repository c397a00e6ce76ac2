/*
 * Shows one row per map, with the "game" value in one view and the "bet_amount" and "win_amount"
 * values joined as "bet : win" in the other.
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

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Each row is a map read by the keys "game", "bet_amount" and "win_amount".
     */
    private ArrayList<HashMap<String, String>> arraylist;
    private Context context;

    // data is passed into the constructor
    public RateAdapter(Activity context, ArrayList<HashMap<String, String>> arraylist) {
        // Fields are set only when context is non-null; otherwise the list and the inflater stay
        // null.
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            this.context = context;
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Both formats use the device's default locale, so month
     * abbreviations follow that locale.
     */
    public String parseDate(String time) {
        // Drops the time of day and returns null when the text does not match the input pattern.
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
            str = null;
        }
        return str;
    }

    // binds the data to the text view in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String gameTxt = arraylist.get(position).get("game");
        // A missing "game" key gives null, and the game view is set with that null.
        holder.gameText.setText(gameTxt);
        // Example: bet_amount "10" and win_amount "90" give "10 : 90"; a missing key shows as
        // "null" through string concatenation.
        String amtTxt = arraylist.get(position).get("bet_amount") + " : " + arraylist.get(position).get("win_amount");
        holder.amountText.setText(amtTxt);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameText, amountText;

        ViewHolder(View itemView) {
            super(itemView);
            gameText = itemView.findViewById(R.id.tv_game);
            amountText = itemView.findViewById(R.id.tv_game_amount);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row, and parent only supplies the
        // layout params.
        View view = mInflater.inflate(R.layout.row_game, parent, false);
        return new ViewHolder(view);
    }

}
