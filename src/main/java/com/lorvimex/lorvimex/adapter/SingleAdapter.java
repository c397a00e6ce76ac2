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

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.model.ModelSingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<ModelSingle> arraylist;
    private Context context;
    TextView totalTextView;
    int total = 0;

    /**
     * Holds one entered amount per row, indexed by adapter position. It is sized once from the
     * list, so rows added later have no slot.
     */
    public int[] array_edt;

    // data is passed into the constructor
    public SingleAdapter(Activity activity, ArrayList<ModelSingle> arraylist, TextView totalTextView) {
        if (activity != null) {
            mInflater = LayoutInflater.from(activity);
            this.arraylist = arraylist;
            array_edt = new int[arraylist.size()];
            for (int i = 0; i < this.arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            this.context = activity;
            this.totalTextView = totalTextView;
            GlobalClass globalClass = (GlobalClass) activity.getApplicationContext();
        }
    }

    /**
     * Walks group depth first, blanking every EditText, then zeroes every slot of array_edt, rows
     * not on show included. It then resets the label to "Total Bet: 0".
     */
    public void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm((ViewGroup)view);
        }
        Arrays.fill(array_edt, 0);
        total = 0;
        totalTextView.setText("Total Bet: " + total);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Parses with Locale.ENGLISH, so month names come out in English on any device. It returns
     * null if the text does not match "yyyy-MM-dd'T'HH:mm:ss".
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "dd MMM, yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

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
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int value = arraylist.get(position).getNumbers();

        holder.numberView.setText("" + value);
        // Each EditText gets an id equal to its row position.
        holder.amountEdit.setId(position);

        // The watcher must point at this row before setText below. setText fires onTextChanged,
        // and a stale position would store the restored amount in the previous row's slot. Only
        // slots above 0 are written back; other rows are emptied, as a reused view may still show
        // another row's amount.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        if (array_edt[holder.getAdapterPosition()] > 0)
            holder.amountEdit.setText("" + array_edt[holder.getAdapterPosition()]);
        else
            holder.amountEdit.setText("");
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_single, parent, false);
        // Each holder owns its own watcher, so the position it records follows the holder through
        // recycling.
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        EditText amountEdit;
        public MyCustomEditTextListener myCustomEditTextListener;

        ViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_num);
            amountEdit = itemView.findViewById(R.id.edt_num);

            this.myCustomEditTextListener = myCustomEditTextListener;
            amountEdit.addTextChangedListener(myCustomEditTextListener);
        }
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The total is recomputed from every slot on each change rather than adjusted by a
            // delta. An emptied field zeroes its slot.
            total = 0;

            // Integer.parseInt throws NumberFormatException for non-digit text or values above
            // 2147483647.
            array_edt[position] = s.length() > 0 ? Integer.parseInt(s.toString()) : 0;

            // only amounts of 10 or more count towards the total
            for(int i = 0; i < arraylist.size(); i++){
                if(array_edt[i] >= 10) {
                    total += array_edt[i];
                }
            }

            Log.e("TAG", "tot " + total);

            totalTextView.setText("Total Bet: " + total);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        public void updatePosition(int position) {
            this.position = position;
        }

    }

}
