/*
 * Lists timed slots. Each row shows a reformatted time and either "digit - result" or a
 * placeholder, plus a play button for open rows. onCreateViewHolder inflates row_starline and
 * caches its views. onBindViewHolder fills them from the row's HashMap and sets a click handler
 * that opens FragmentStarChooseGame with the row's bazar, bazar_id and formatted time. The
 * activity passed in must be an AppCompatActivity, because the handler casts it to reach the
 * fragment manager.
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.fragments.FragmentStarChooseGame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class StarlineAdapter extends RecyclerView.Adapter<StarlineAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> arraylist;
    private Context context;

    // data is passed into the constructor
    public StarlineAdapter(Activity activity, ArrayList<HashMap<String, String>> arraylist) {
        // With a null activity every field stays null, so later calls on the adapter would throw.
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
     * Turns "HH:mm:ss" into "hh:mm a"; for example, "09:15:00" becomes "09:15 AM" in an English
     * locale. It returns null after printing the trace when parsing fails.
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
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The result text is replaced by "To be declared..." when "show" is "1" or "show_result"
        // is "0". For example, show "0", show_result "1", digit "5" and result "140" give "5 -
        // 140". matches() runs a regex, which for the literal "1" agrees with equals. Both keys
        // must be present or the call throws.
        String value = arraylist.get(position).get("service_digit") + " - " + arraylist.get(position).get("service_result");
        if (arraylist.get(position).get("show").matches("1") || arraylist.get(position).get("show_result").equals("0"))
            value = "To be declared...";

        // The play button is visible only when "show" equals "1". Both branches set visibility
        // because a recycled row keeps whatever the previous row left.
        if (!(arraylist.get(position).get("show").equals("1"))) {
            holder.playImage.setVisibility(View.GONE);
        } else {
            holder.playImage.setVisibility(View.VISIBLE);
        }
        holder.resultView.setText(value);


        String time = arraylist.get(position).get("service_time");
        time = parseTime(time);

        holder.timeView.setText(time);

        // The final copy lets the anonymous listener capture the formatted time.
        final String finalTime = time;
        // setOnClickListener replaces the handler on each bind, so a recycled row never fires the
        // previous row's handler. The handler reads the list at click time, using the position
        // captured here.
        holder.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "from" is only logged and has no effect on navigation.
                String f = arraylist.get(position).get("from");
                Log.e("TAG", "from " + f);

                Bundle bundle = new Bundle();
                bundle.putString("bazar", arraylist.get(position).get("bazar"));
                bundle.putString("bazar_id", arraylist.get(position).get("bazar_id"));
                bundle.putString("time", finalTime);
                Fragment fragment = new FragmentStarChooseGame();
                fragment.setArguments(bundle);
                // Replaces the content of R.id.framelayout with the chooser, tagged "home", and
                // adds the step to the back stack so Back returns to this list.
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, fragment, "home");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_starline, parent, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView, resultView;
        ImageView playImage;

        ViewHolder(View itemView) {
            super(itemView);
            TextView winnerView = itemView.findViewById(R.id.tv_winner);
            timeView = itemView.findViewById(R.id.tv_time);
            resultView = itemView.findViewById(R.id.tv_result);
            playImage = itemView.findViewById(R.id.img_play);
        }

    }

}
