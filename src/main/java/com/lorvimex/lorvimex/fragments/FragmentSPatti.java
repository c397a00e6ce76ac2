/*
 * Builds one patti tab's grid from the int array in the fragment's arguments. onCreateView
 * inflates frag_patti, wraps each int in a ModelSingle in array order, reads the "patti" string,
 * and hands off to populateNumber, which sets a two-column GridLayoutManager, a spacing decoration
 * and a PattiSAdapter over that list. The host activity is captured in onAttach and is the context
 * for both the layout manager and the adapter. This works because the fragment lifecycle calls
 * onAttach before onCreateView.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SpacesItemDecoration;
import com.lorvimex.lorvimex.adapter.PattiSAdapter;
import com.lorvimex.lorvimex.model.ModelSingle;

import java.util.ArrayList;

/**
 * A single patti tab: the int array passed in the arguments as a two-column grid, one ModelSingle
 * per number, in the order given. The twin of FragmentDPatti.
 */
public class FragmentSPatti extends Fragment {
    /**
     * Host activity, captured in onAttach; used as the context when the grid is built.
     */
    Activity activity;
    RecyclerView recyclerView;
    TextView headerText;
    ArrayList<ModelSingle> models;
    int[] numbers;
    /**
     * Starts empty and is replaced by the "patti" argument before the adapter is created.
     */
    String pattiName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.frag_patti, container, false);

        // A fresh list on every view creation, so a recreated view does not append the numbers a
        // second time.
        models = new ArrayList<>();
        // The fragment must be created with arguments: without them getArguments returns null and
        // the reads below throw. An empty array gives an empty grid.
        Bundle bundle = getArguments();
        // The arguments carry an int array under "array" and the tab's digit under "patti".
        numbers = bundle.getIntArray("array");

        for (int i = 0; i < numbers.length; i++) {
            ModelSingle modelSingle = new ModelSingle();
            modelSingle.setNumbers(numbers[i]);
            models.add(modelSingle);
        }
        // Read before populateNumber, because the adapter receives pattiName when it is
        // constructed.
        pattiName = bundle.getString("patti");
        recyclerView = view.findViewById(R.id.recyclerview);
        populateNumber();
        return view;
    }

    private void populateNumber() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Called once per onCreateView on a newly inflated RecyclerView, so decorations never
        // stack on the same view.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 5, false));
        PattiSAdapter pattiAdapter = new PattiSAdapter(activity, models, headerText, pattiName);
        recyclerView.setAdapter(pattiAdapter);
    }
}
