package com.lorvimex.lorvimex;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field hold only a whole number of at least min. Amounts are typed digit by digit, so a
 * number with fewer digits than min is still let through (5 on the way to 50); the adapters count
 * only amounts of at least min.
 */
public class InputFilterMin implements InputFilter {

    private final int min;

    public InputFilterMin(int min) {
        this.min = min;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (result.matches("[0-9]+")) {
            try {
                if (Integer.parseInt(result) >= min || result.length() < String.valueOf(min).length()) {
                    return null;
                }
            } catch (NumberFormatException e) {
                // past int: refused below
            }
        }
        // Refused: the field keeps the text it had.
        return dest.subSequence(dstart, dend);
    }
}
