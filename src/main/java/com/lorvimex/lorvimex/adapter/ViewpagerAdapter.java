/*
 * Feeds a ViewPager with one slide per map in the list, filling a name, a joining date and a
 * points amount from the keys "username", "joining_date" and "total_point". instantiateItem
 * inflates the slide, adds it to the container and returns the view itself as the page key;
 * destroyItem removes that same view, and isViewFromObject matches by equality. parseDate
 * reformats the joining date for display.
 */
package com.lorvimex.lorvimex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvimex.lorvimex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ViewpagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HashMap<String, String>> arrayList;

    public ViewpagerAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.slide, container, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvMoney = view.findViewById(R.id.tv_money);

        tvName.setText(arrayList.get(position).get("username"));
        // If parseDate fails it returns null, and string concatenation then shows the text "null".
        tvDesc.setText("Coneected with Matka play since " + parseDate(arrayList.get(position).get("joining_date")));
        tvMoney.setText("₹ " + arrayList.get(position).get("total_point"));

        // Added at index 0; the pager identifies pages through the returned view, not through
        // child order.
        container.addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
    /**
     * Expects "yyyy-MM-dd HH:mm:ss" with a space, unlike the 'T' form in the other adapters, and
     * uses the default locale; on a parse failure it returns null.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM, yyyy";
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

}
