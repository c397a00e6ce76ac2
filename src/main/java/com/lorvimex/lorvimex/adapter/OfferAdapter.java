package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.model.ModelOffer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists offers. Each offer is HTML rendered in its own WebView row.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<ModelOffer> arraylist;
    public int[] array_edt;
    private Context context;

    public OfferAdapter(Activity context, ArrayList<ModelOffer> arraylist) {

        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            // One int per row, all starting at 0, sized to the list at construction.
            array_edt = new int[arraylist.size()];
            for (int i = 0; i < this.arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            this.context = context;
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Same conversion as in NotiAdapter: a "yyyy-MM-dd HH:mm:ss" string becomes "dd MMM, yyyy
     * hh:mma" in English, or null when it does not parse.
     */
    public String parseDate(String givenDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy  hh:mma", Locale.ENGLISH);
        String datetime = null;
        try {
            datetime = sdf1.format(sdf.parse(givenDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;

    }

    // loads the offer html into the row's web view
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        // The offer text is loaded as an HTML document, so markup in it is rendered rather than
        // shown as plain text. loadDataWithBaseURL takes the text as it is, so a "%" or "#" in it
        // is not read as URL encoding.
        holder.webView.loadDataWithBaseURL(null, arraylist.get(position).getOffer(), "text/html", "UTF-8", null);

    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_offer, parent, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        WebView webView;

        ViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);

        }
    }


}
