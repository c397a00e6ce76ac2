/*
 * Inflates frag_share and shows the app_link string in tv_link. Pressing btn_share sends that same
 * string as a plain-text ACTION_SEND through a system chooser titled "Share via". Both the label
 * and the shared text read the one resource, so what is shown always matches what is sent.
 */
package com.lorvimex.lorvimex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvimex.lorvimex.R;

/**
 * Shows the app's link and shares it through the apps that can send text.
 */
public class FragmentShare extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_share, container, false);
        TextView linkText = rootView.findViewById(R.id.tv_link);
        linkText.setText(getString(R.string.app_link));
        Button shareButton = rootView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The text/plain type limits the chooser to apps that accept plain text.
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_link));
                // createChooser makes Android show the picker on each press instead of reusing a
                // default app the user saved.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        return rootView;
    }
}
