/*
 * Lists games from maps keyed "game" and "id", one clickable name per row. A tap replaces the
 * framelayout container with a fragment chosen by row position: FragmentStarSingle for 0,
 * FragmentStarSinglePatti for 1, and FragmentStarDoublePatti for any other. The new fragment
 * receives the bazar name, bazar id, time and that row's game id, the change is pushed on the back
 * stack, and 12, 13 or 14 is stored through globalState.setFrag. The constructor's activity must
 * be an AppCompatActivity, and its application a GlobalClass, for this path to run.
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.fragments.FragmentStarDoublePatti;
import com.lorvimex.lorvimex.fragments.FragmentStarSingle;
import com.lorvimex.lorvimex.fragments.FragmentStarSinglePatti;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GameAdapter  extends RecyclerView.Adapter<GameAdapter.ViewHolder>
{

        private ArrayList<HashMap<String,String>> arraylist;
        private LayoutInflater mInflater;
        private Context context;
        GlobalClass globalState;
        /**
         * Passed unchanged into every fragment opened from a row, together with that row's id.
         */
        String bazarName,bazarId,time;


    // data is passed into the constructor
    public GameAdapter(Activity context, ArrayList<HashMap<String,String>> arraylist, String bazar, String bazar_id, String time) {
        // With a null activity nothing is stored, and the null inflater and list make
        // onCreateViewHolder and getItemCount throw NullPointerException.
        if(context!=null){
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
           this.context=context;
           globalState = (GlobalClass) context.getApplicationContext();
           this.bazarName=bazar;
           this.bazarId=bazar_id;
           this.time=time;
        }

    }

    // inflates the cell layout from xml when needed
    @Override
    @androidx.annotation.NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_starline_game, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
        String game_name=arraylist.get(position).get("game");
        holder.gameView.setText(game_name);

        // A new listener is attached on each bind and replaces the previous one on the reused
        // view. It captures this bind's position and uses it both to pick the fragment and to read
        // the row's "id".
        holder.gameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice goes by position, not by the row's game name or id. For example, a
                // tap on the third row (position 2) opens FragmentStarDoublePatti with that row's
                // id.
                if(position==0)
                {
                    Bundle bundle=new Bundle();
                    bundle.putString("bazar",bazarName);
                    bundle.putString("bazar_id",bazarId);
                    bundle.putString("time",time);
                    bundle.putString("game_id",arraylist.get(position).get("id"));
                    Fragment fragment=new FragmentStarSingle();
                    fragment.setArguments(bundle);
                    // This cast throws ClassCastException unless the constructor's activity is an
                    // AppCompatActivity.
                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction=manager.beginTransaction();
                    // replace removes whatever fragments sit in framelayout and adds the new one
                    // under tag "home". addToBackStack(null) then lets Back restore the previous
                    // fragment.
                    transaction.replace(R.id.framelayout,fragment,"home");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    // Stores 12 in the shared state. The other branches store 13 and 14, so each
                    // destination leaves its own value.
                    globalState.setFrag(12);
                }
                else if(position==1)
                {
                    Bundle bundle=new Bundle();
                    bundle.putString("bazar",bazarName);
                    bundle.putString("bazar_id",bazarId);
                    bundle.putString("time",time);
                    bundle.putString("game_id",arraylist.get(position).get("id"));
                    Fragment fragment=new FragmentStarSinglePatti();
                    fragment.setArguments(bundle);
                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction=manager.beginTransaction();
                    transaction.replace(R.id.framelayout,fragment,"home");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    globalState.setFrag(13);
                }
                else
                {
                    Bundle bundle=new Bundle();
                    bundle.putString("bazar",bazarName);
                    bundle.putString("bazar_id",bazarId);
                    bundle.putString("time",time);
                    bundle.putString("game_id",arraylist.get(position).get("id"));
                    Fragment fragment=new FragmentStarDoublePatti();
                    fragment.setArguments(bundle);
                    FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction=manager.beginTransaction();
                    transaction.replace(R.id.framelayout,fragment,"home");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    globalState.setFrag(14);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView gameView;

        ViewHolder(View itemView) {
            super(itemView);
            gameView = itemView.findViewById(R.id.tv_game);


        }
    }


    /**
     * Converts a 24-hour "HH:mm:ss" string into the 12-hour "hh:mm a" form. For example,
     * "14:05:00" becomes "02:05" followed by the default locale's PM marker. On text that does not
     * parse it prints the stack trace and returns null.
     */
    public String parseTime(String time) {
        // New formatters are made on each call, so no formatter instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("hh:mm a");
        String picDate = null;

        try {

            picDate = dateFormat1.format(sdf.parse(time));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return picDate;
    }
    
}
