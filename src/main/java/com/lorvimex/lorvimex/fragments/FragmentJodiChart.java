/*
 * Lists the entries of the application-wide bazar list held in GlobalClass, as a vertical list
 * with dividers, through a ChartAdapter given the "jodi" string. Nothing is downloaded here, and
 * the fragment does no further work after building its view.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.adapter.ChartAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentJodiChart extends Fragment {
    Activity activity;
    RecyclerView panelRecycler;
    ArrayList<HashMap<String, String>> bazarList;
    GlobalClass globalState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_jodi_chart, container, false);
        globalState = (GlobalClass) activity.getApplicationContext();
        globalState.setFrag(8);

        // The list comes from shared application state, so its rows are whatever was stored there
        // before this screen opened.
        bazarList = globalState.getArr_bazar();

        panelRecycler = view.findViewById(R.id.recyclerview_panel);
        panelRecycler.setFocusable(false);
        panelRecycler.setLayoutManager(new LinearLayoutManager(activity));
        panelRecycler.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        ChartAdapter adapter = new ChartAdapter(activity,bazarList,"jodi");
        panelRecycler.setAdapter(adapter);
        return view;
    }
}
