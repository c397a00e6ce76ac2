/*
 * Turns a list of bazar maps into rows that alternate between two layouts and open a chart screen
 * when tapped. Even positions show the first layout and hide the second; odd positions do the
 * reverse. Each visible half shows the bazar name and the same animated image. The chartType given
 * at construction picks the target screen: "panel" opens PanelChartBazar, and any other value
 * opens JodiChartBazar. Both screens receive the row's "id" and "bazar" values as extras.
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.activity.JodiChartBazar;
import com.lorvimex.lorvimex.activity.PanelChartBazar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<HashMap<String, String>> arraylist;
    String chartType;

    /**
     * The fields are assigned only when activity is non-null. The list is kept by reference, so
     * changes the caller makes to it show up once the adapter is notified.
     */
    public ChartAdapter(Activity activity, ArrayList<HashMap<String, String>> chartList, String type) {
        if (activity != null) {
            mInflater = LayoutInflater.from(activity);
            this.arraylist = chartList;
            context = activity;
            chartType = type;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the row_charts layout; the two halves inside it are switched on and
        // off in onBindViewHolder.
        View view = mInflater.inflate(R.layout.row_charts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout firstLayout, secondLayout;
        TextView firstBazar, secondBazar;
        ImageView firstImage, secondImage;


        ViewHolder(View view) {
            super(view);
            firstLayout = view.findViewById(R.id.rl1);
            secondLayout = view.findViewById(R.id.rl2);
            firstBazar = view.findViewById(R.id.tv_bazar1);
            secondBazar = view.findViewById(R.id.tv_bazar2);
            firstImage = view.findViewById(R.id.img1);
            secondImage = view.findViewById(R.id.img2);

        }
    }

    /**
     * Reformats text matching yyyy-MM-dd'T'HH:mm:ss into day, short month name and year (dd MMM,
     * yyyy); if parsing throws a ParseException, it returns null.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
        String str;
        try {
            str = fmtOut.format(fmt.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only id and bazar are used below; they are final so the click listener can capture them.
        final String id = arraylist.get(position).get("id");
        final String bazar = arraylist.get(position).get("bazar");
        final String openTime = arraylist.get(position).get("open_time");
        String closeTime = arraylist.get(position).get("close_time");
        String status = arraylist.get(position).get("status");
        String createdDate = arraylist.get(position).get("created_date");
        // Both halves are set on every bind because rows are recycled; a holder last bound at an
        // odd position must have its second layout hidden again when it is reused at an even one.
        if (position % 2 == 0) {
            holder.firstLayout.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.GONE);
            holder.firstBazar.setText(bazar);
            Glide.with(context).asGif().load(R.raw.spades).into(holder.firstImage);
        } else {
            holder.secondLayout.setVisibility(View.VISIBLE);
            holder.firstLayout.setVisibility(View.GONE);
            holder.secondBazar.setText(bazar);
            Glide.with(context).asGif().load(R.raw.spades).into(holder.secondImage);
        }
        // A new listener is set on each bind, so the captured id and bazar always belong to the
        // row's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "panel" selects the panel screen; any other value,
                // including a different case, goes to the jodi screen.
                if (chartType.equals("panel")) {
                    Intent nextPage = new Intent(context, PanelChartBazar.class);
                    nextPage.putExtra("id", id);
                    nextPage.putExtra("bazar", bazar);
                    context.startActivity(nextPage);
                } else {
                    Intent nextPage = new Intent(context, JodiChartBazar.class);
                    nextPage.putExtra("id", id);
                    nextPage.putExtra("bazar", bazar);
                    context.startActivity(nextPage);
                }

            }
        });
    }
}
