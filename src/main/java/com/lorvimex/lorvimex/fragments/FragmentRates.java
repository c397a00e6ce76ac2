/*
 * Lists the game rates stored in GlobalClass in a vertical RecyclerView, reading the list once
 * each time the view is created.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.adapter.RateAdapter;

/**
 * Game rates: the games the home screen loaded into GlobalClass, each with its bet and win amount.
 */
public class FragmentRates extends Fragment {
    Activity activity;
    RecyclerView rateRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here because onCreateView, which runs later, needs it for the application context
        // and the layout manager.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_rates, container, false);
        // The cast works only if GlobalClass is this app's application class.
        GlobalClass globalClass = (GlobalClass) activity.getApplicationContext();
        rateRecyclerView = rootView.findViewById(R.id.recyclerview_rates);
        rateRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list is set by FragmentHome once home_screen has loaded.
        if (globalClass.getArr_rates() != null) {
            // A list stored after this view was made is not picked up until the view is created
            // again.
            rateRecyclerView.setAdapter(new RateAdapter(activity, globalClass.getArr_rates()));
        }
        return rootView;
    }
}
