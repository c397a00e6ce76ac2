/*
 * Builds a two-column grid of number cells from the int array passed in the fragment arguments.
 * onCreateView wraps each number in a ModelSingle and reads the "patti" name, then populateNumber
 * attaches a grid layout, spacing and a PattiDAdapter that receives the models, a header TextView
 * and that name. The arguments Bundle must be set and hold "array" and "patti" before the view is
 * created.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.lorvimex.lorvimex.adapter.PattiDAdapter;
import com.lorvimex.lorvimex.model.ModelSingle;

import java.util.ArrayList;

public class FragmentDPatti extends Fragment {
    Activity activity;
    FragmentDoublePatti doublePattiFragment;
    RecyclerView recyclerView;
    TextView headerText;
    ArrayList<ModelSingle> models;
    int[] numbers;
    String pattiName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached after super.onAttach and used as the context for the grid layout manager and the
        // adapter.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_patti, container, false);

        doublePattiFragment = new FragmentDoublePatti();
        // Read straight after construction, so it holds only what FragmentDoublePatti's
        // constructor and field initializers set; the adapter receives this reference.
        headerText = doublePattiFragment.totalBetText;

        models = new ArrayList<>();
        Bundle bundle = getArguments();
        numbers = bundle.getIntArray("array");

        // One model per array element, in array order; for example {4, 7, 9} gives three cells,
        // two in the first row and one in the second.
        for (int i = 0; i < numbers.length; i++) {
            ModelSingle modelSingle = new ModelSingle();
            modelSingle.setNumbers(numbers[i]);
            models.add(modelSingle);
        }
        Log.e("TAG", bundle.getString("patti"));
        pattiName = bundle.getString("patti");
        recyclerView = view.findViewById(R.id.recyclerview);
        populateNumber();
        return view;
    }

    private void populateNumber() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The span count given here matches the grid's two columns; each call adds another
        // decoration, and this runs once per newly inflated RecyclerView.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2,5,false));
        PattiDAdapter pattiAdapter = new PattiDAdapter(activity, models, headerText, pattiName);
        recyclerView.setAdapter(pattiAdapter);
    }
}
