/*
 * Shows a list of ModelHalfSangam items, each row carrying the item's text and its amount after
 * "Point - ". array_edt gets one zero slot per item when the adapter is built, and totalLabel is
 * the view clearForm resets. clearForm empties the EditText views under a group and zeroes
 * array_edt slots, and it leaves the list itself untouched.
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
import com.lorvimex.lorvimex.model.ModelHalfSangam;

import java.util.ArrayList;

public class HalfSangamAdapter extends RecyclerView.Adapter<HalfSangamAdapter.ViewHolder> {
    private ArrayList<ModelHalfSangam> arraylist;
    private LayoutInflater mInflater;
    public int array_edt[];
    int total=0;
    TextView totalLabel;
    private Context context;

    // data is passed into the constructor
    public HalfSangamAdapter(Activity context, ArrayList<ModelHalfSangam> arraylist, TextView totalPoint) {
        // Only a non-null activity sets the fields. Otherwise arraylist stays null and
        // getItemCount throws NullPointerException.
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
     * Recurses into every child ViewGroup that has children, restarting i at 0 in each call. The
     * zeroed slot is therefore the child's index within its own parent, not a row number: two
     * nested levels of three children zero slots 0 to 2 twice. Every call ends by setting total to
     * 0 and writing "Total Point: 0".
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
        // Inflates the same row_half_sangam layout as FullSangamAdapter, so its holder reads the
        // same text and famount ids.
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
