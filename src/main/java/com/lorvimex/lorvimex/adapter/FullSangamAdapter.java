/*
 * Shows a list of ModelFullSangam items in a RecyclerView, each row giving the item's text and its
 * amount after "Point - ". The constructor keeps the total label and sizes array_edt to the list,
 * with one zero per item. clearForm empties the EditText views under a view group, zeroes
 * array_edt slots by child index and resets the label to "Total Point: 0".
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.model.ModelFullSangam;

import java.util.ArrayList;

public class FullSangamAdapter extends RecyclerView.Adapter<FullSangamAdapter.ViewHolder> {
    private ArrayList<ModelFullSangam> arraylist;
    private LayoutInflater mInflater;
    public int array_edt[];
    int total=0;
    TextView totalLabel;
    private Context context;

    // data is passed into the constructor
    public FullSangamAdapter(Activity context, ArrayList<ModelFullSangam> arraylist, TextView totalPoint) {
        // With a null activity the body is skipped, leaving arraylist, array_edt and totalLabel
        // null. getItemCount and clearForm then throw NullPointerException.
        if(context!=null){
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
           array_edt=new int[arraylist.size()];
           for(int i=0;i<this.arraylist.size();i++)
           {
               array_edt[i]=0;
           }
           this.context=context;
           this.totalLabel=totalPoint;
           GlobalClass globalClass=(GlobalClass) context.getApplicationContext();
        }

    }


    /**
     * Each recursive call restarts its index at 0, so the array_edt slot for every child position
     * is zeroed at every level. For example, a child holding three views zeroes slots 0, 1 and 2
     * again inside that child. total and the label are reset at the end of every call, and the
     * outermost call writes last.
     */
    public void clearForm(ViewGroup group)
    {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);

            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            array_edt[i]=0;

            if (view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm(((ViewGroup)view));
        }
        total=0;
        totalLabel.setText("Total Point: "+total);

    }

    // inflates the cell layout from xml when needed
    @Override
    @androidx.annotation.NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the row_half_sangam layout, the same one HalfSangamAdapter inflates, so both look
        // up the ids text and famount.
        View view = mInflater.inflate(R.layout.row_half_sangam, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {

        holder.textView.setText( arraylist.get(position).getText());
        holder.amountView.setText("Point - "+arraylist.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView textView;
        TextView amountView;


        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            amountView=itemView.findViewById(R.id.famount);
        }
    }


}
