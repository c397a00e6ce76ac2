/*
 * Reads four saved user fields into text views each time the view is created, then binds each
 * notification switch to its key so every flip is written back at once.
 */
package com.lorvimex.lorvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;

/**
 * The signed-in user's profile, and the two notification switches: "ON" or "OFF" under the keys
 * notification (market results) and star_notification (starline results). A key never saved
 * counts as on, as MyFirebaseMessagingService reads it.
 */
public class FragmentProfile extends Fragment {
    Activity activity;
    SharedPreference preferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is set by the time the preference reads
        // below use it.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_profile, container, false);
        preferences = new SharedPreference();

        ((TextView) rootView.findViewById(R.id.tv_name)).setText(preferences.getValue(activity, "user_fname"));
        ((TextView) rootView.findViewById(R.id.tv_username)).setText(preferences.getValue(activity, "user_name"));
        ((TextView) rootView.findViewById(R.id.tv_email)).setText(preferences.getValue(activity, "user_email"));
        ((TextView) rootView.findViewById(R.id.tv_phone)).setText(preferences.getValue(activity, "user_phone"));

        setSwitch((SwitchCompat) rootView.findViewById(R.id.switch_notification), "notification");
        setSwitch((SwitchCompat) rootView.findViewById(R.id.switch_star_notification), "star_notification");
        return rootView;
    }

    private void setSwitch(SwitchCompat toggle, final String key) {
        String value = preferences.getValue(activity, key);
        // Only a missing value or exactly "ON" turns the switch on; "OFF", or any other string
        // such as "on", leaves it off.
        toggle.setChecked(value == null || value.equals("ON"));
        // The listener is added after setChecked, so setting the saved state does not write it
        // straight back.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves on every change, so leaving the screen needs no extra step.
                preferences.save(activity, key, isChecked ? "ON" : "OFF");
            }
        });
    }
}
