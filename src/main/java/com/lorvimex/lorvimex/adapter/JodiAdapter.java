package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.model.ModelJodi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Jodi bet entry list. Each row has a number and an amount input. array_edt keeps the typed amount
 * per row so values survive view recycling, and totalLabel shows their sum.
 */
public class JodiAdapter extends RecyclerView.Adapter<JodiAdapter.ViewHolder> {
    private ArrayList<ModelJodi> arraylist;
    private LayoutInflater mInflater;
    public int array_edt[];
    int total=0;
    TextView totalLabel;
    private Context context;

    // data is passed into the constructor
    public JodiAdapter(Activity context, ArrayList<ModelJodi> arraylist, TextView totalBet) {
        if(context!=null){
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
           array_edt=new int[arraylist.size()];
           for(int i=0;i<this.arraylist.size();i++)
           {
               array_edt[i]=0;
           }
           this.context=context;
           this.totalLabel=totalBet;
        }

    }


    /**
     * Clears all inputs, zeroes every slot of array_edt and shows "Total Bet: 0". Emptying an
     * input zeroes its row's slot through the watcher; the fill also zeroes rows not on show.
     */
    public void clearForm(ViewGroup group)
    {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);

            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm(((ViewGroup)view));
        }
        Arrays.fill(array_edt, 0);
        total=0;
        totalLabel.setText("Total Bet: "+total);

    }

    // inflates the cell layout from xml when needed
    @Override
    @androidx.annotation.NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_jodi, parent, false);
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {

        String num = arraylist.get(position).getNumbers();
        holder.numberView.setText(num);

        holder.numberInput.setId(position);

        // The watcher must point at this row before the setText below. setText fires
        // onTextChanged, which would otherwise store the amount in the previous row's slot.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());

        // Restoring the text re-runs the watcher, which recomputes the total. A row with no amount
        // is emptied, as a reused view may still show another row's amount.
        if(array_edt[holder.getAdapterPosition()]>0)
        {
            holder.numberInput.setText(""+array_edt[holder.getAdapterPosition()]);
        }
        else
        {
            holder.numberInput.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView numberView;
        EditText  numberInput;
        public MyCustomEditTextListener myCustomEditTextListener;


        ViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_num);
            numberInput = itemView.findViewById(R.id.edt_num);

            this.myCustomEditTextListener = myCustomEditTextListener;
            numberInput.addTextChangedListener(myCustomEditTextListener);
        }
    }


    /**
     * One watcher per view holder, retargeted on each bind through updatePosition.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int c, int a) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int b, int a) {
        // The total is rebuilt from every row and counts only amounts of at least 10, so rows of
        // 5, 10 and 25 give 35.
        total=0;
        // An emptied input zeroes its slot, and the label is refreshed either way. parseInt
        // throws NumberFormatException for text that is not a plain integer within int range.
        array_edt[position]=s.length()>0 ? Integer.parseInt(s.toString()) : 0;
        for(int i=0;i<arraylist.size();i++)
        {
            if(array_edt[i]>=10)
            {
                total = total+array_edt[i];
            }
        }
        Log.e("TAG","tot "+total);
        totalLabel.setText("Total Bet: "+total);


        }


        @Override
        public void afterTextChanged(Editable s) {
        }

        public void updatePosition(int position) {
            this.position = position;
        }


    }

    /**
     * Expects "yyyy-MM-dd'T'HH:mm:ss" with a literal T and outputs only the date, as "dd MMM,
     * yyyy" in English. Returns null on a ParseException.
     */
    public String parseDate(String dateString){

        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "dd MMM, yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        String str = null;

        try {

            str = outputFormat.format(inputFormat.parse(dateString));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }




}
