/*
 * Shows a list built from the bazar entries already held by the application object, passed to
 * ChartAdapter with the mode string "panel". Nothing is fetched here: the rows are whatever
 * GlobalClass returns from getArr_bazar at the moment the view is created.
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

public class FragmentPanelChart extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    GlobalClass globalClass;
    ArrayList<HashMap<String, String>> bazarList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured on attach because onCreateView needs it for the application context and the
        // layout manager.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_panel_chart, container, false);

        globalClass = (GlobalClass) activity.getApplicationContext();
        // GlobalClass receives 9 through setFrag while this view is built.
        globalClass.setFrag(9);
        bazarList = globalClass.getArr_bazar();

        recyclerView = view.findViewById(R.id.recyclerview_panel);
        recyclerView.setFocusable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The third argument selects ChartAdapter's "panel" variant for the same bazar list.
        ChartAdapter adapter = new ChartAdapter(activity, bazarList, "panel");
        recyclerView.setAdapter(adapter);

        return view;
    }
}
