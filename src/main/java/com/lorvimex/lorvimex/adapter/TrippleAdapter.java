/*
 * Backs a RecyclerView in which each ModelSingle becomes a row showing its number and an editable
 * points field, and keeps a running total in the TextView passed in. Each holder gets its own
 * TextWatcher, which remembers the position the holder was last bound to, writes the parsed text
 * into array_edt at that slot, and recomputes the total from the whole array. Binding points the
 * watcher at the new position before restoring the stored value, so reused views write to the
 * right slot. clearForm empties the fields, the array and the total together.
 */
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

public class TrippleAdapter extends RecyclerView.Adapter<TrippleAdapter.ViewHolder> {

    private  LayoutInflater mInflater;
    private  ArrayList<ModelSingle> arraylist;
    /**
     * Last parsed points per row, indexed by adapter position; it is sized once, from the list
     * handed to the constructor.
     */
    public int[] array_edt;
    /**
     * Rebuilt from zero on every text change rather than adjusted by the difference, so it always
     * matches array_edt.
     */
    int totalPoints = 0;
    TextView totalView;
    private Context context;

    // data is passed into the constructor
    public TrippleAdapter(Activity context, ArrayList<ModelSingle> data, TextView view) {

        // With a null context no field is assigned, not even arraylist, which getItemCount and
        // clearForm read.
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            arraylist = data;
            array_edt = new int[arraylist.size()];
            for(int i = 0; i < arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            this.context = context;
            this.totalView = view;
            GlobalClass global = (GlobalClass) context.getApplicationContext();
        }
    }

    /**
     * Empties every EditText under group, recursing into nested groups, then zeroes every slot of
     * array_edt, rows not on show included, and the total.
     */
    public void clearForm (ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm ((ViewGroup)view);
        }
        Arrays.fill(array_edt, 0);
        totalPoints = 0;
        totalView.setText("Total Point: "+ totalPoints);
    }
    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_single, parent, false);
        // A new watcher per holder means each field reports only to the position last given to its
        // own watcher.
        return new ViewHolder(view, new MyCustomEditTextListener());
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }
    /**
     * Reformats a "yyyy-MM-dd'T'HH:mm:ss" string into "dd MMM, yyyy" with English month names; on
     * a ParseException the trace is printed and null is returned.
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
    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        int num = arraylist.get(position).getNumbers();
        // A stored number of zero is displayed as "000" instead of "0".
        if(num == 0) {
            holder.numberView.setText("000");
        } else {
            holder.numberView.setText("" + num);
        }
        holder.pointsEdit.setId(position);
        // This must run before the setText calls below: setText fires onTextChanged, which writes
        // into array_edt at the watcher's position, so the restored value lands in this row's slot
        // and not in the slot the reused view held before.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        // Only positive stored values are written back into the field; other rows are emptied, as
        // a reused view may still show another row's points.
        if(array_edt[holder.getAdapterPosition()] > 0) {
            holder.pointsEdit.setText("" + array_edt[holder.getAdapterPosition()]);
        } else {
            holder.pointsEdit.setText("");
        }
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        EditText pointsEdit;
        public MyCustomEditTextListener myCustomEditTextListener;

        ViewHolder(View itemView, MyCustomEditTextListener customEditTextListener) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_num);
            pointsEdit = itemView.findViewById(R.id.edt_num);
            this.myCustomEditTextListener = customEditTextListener;
            pointsEdit.addTextChangedListener(myCustomEditTextListener);
        }

    }

    /**
     * Turns each keystroke in one row's field into an update of array_edt and of the total label.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            totalPoints = 0;
            // Emptying a field zeroes its stored value.
            array_edt[position] = charSequence.length() > 0 ? Integer.parseInt(charSequence.toString()) : 0;
            // only entries of at least 10 points count towards the total
            for(int j = 0; j < arraylist.size(); j++) {
                // Worked example: with stored values 5, 12 and 30 the total is 42; the 5 stays in
                // the array but is not counted.
                if(array_edt[j] >= 10) {
                    totalPoints += array_edt[j];
                }
            }
            Log.e("TAG", "tot " + totalPoints);
            // The label is rewritten on every change, including those caused by binding and by
            // clearForm emptying fields.
            totalView.setText("Total Point: "+ totalPoints);

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        /**
         * Called from onBindViewHolder each time the holder is bound to a row.
         */
        public void updatePosition(int position) {
            this.position = position;
        }
    }
}
