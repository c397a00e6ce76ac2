package com.lorvimex.lorvimex.tv;

import android.content.Context;
import android.util.AttributeSet;

import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Shimmer's ShimmerTextView under the app's name, so layouts can declare it and a Shimmer can
 * start on it.
 */
public class ShimTextView extends ShimmerTextView {

    public ShimTextView(Context context) {
        super(context);
    }

    public ShimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
