/*
 * Binds a list of ModelHistory records to rows that show game, bazar, digit and amount, each after
 * its own label, plus a bet date reformatted by parseDate. The constructor stores the inflater,
 * list and context only when the activity is non-null. It also gives array_edt one zero per
 * record.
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
import com.lorvimex.lorvimex.model.ModelHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HistoryAdapter  extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private ArrayList<ModelHistory> arraylist;
    private LayoutInflater mInflater;
    public int array_edt[];
    private Context context;

    // data is passed into the constructor
    public HistoryAdapter(Activity context, ArrayList<ModelHistory> arraylist) {
        if(context!=null){
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            // Sized to the list, one zero slot per record. An empty list gives a zero-length
            // array.
            array_edt=new int[arraylist.size()];
            for(int i=0;i<this.arraylist.size();i++)
            {
                array_edt[i]=0;
            }
            this.context=context;
        }

    }



    // inflates the cell layout from xml when needed
    @Override
    @androidx.annotation.NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
        holder.gameView.setText("Game : "+ arraylist.get(position).getGame());
        holder.bazarView.setText("Bazar : "+ arraylist.get(position).getBazar());
        holder.digitView.setText("Digit : "+arraylist.get(position).getDigit());
        holder.amountView.setText("Amount : "+arraylist.get(position).getAmount());
        // When the date text does not parse, parseDate returns null, and the TextView shows empty
        // text.
        holder.dateView.setText(parseDate(arraylist.get(position).getBet_date()));

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView gameView;
        TextView bazarView;
        TextView digitView;
        TextView amountView;
        TextView dateView;

        ViewHolder(View itemView) {
            super(itemView);
            gameView = itemView.findViewById(R.id.tv_game);
            bazarView = itemView.findViewById(R.id.tv_bazar);
            digitView = itemView.findViewById(R.id.tv_digit);
            amountView = itemView.findViewById(R.id.tv_amount);
            dateView= itemView.findViewById(R.id.tv_date);

        }
    }



    /**
     * Reads "yyyy-MM-dd HH:mm:ss" and writes "dd MMM, yyyy  hh:mma". The output has a three-letter
     * month, two spaces before the time, a 12-hour clock and AM or PM joined to the minutes with
     * no space. On failure it prints the stack trace and returns null.
     */
    public String parseDate(String dateString){

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM, yyyy  hh:mma";
        // Locale.ENGLISH fixes month names and the AM/PM marker whatever the device locale is.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        String str = null;

        try {

            // parse reads from the start of the text and ignores any trailing characters. Its
            // default leniency lets out-of-range fields roll over rather than fail.
            str = outputFormat.format(inputFormat.parse(dateString));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
