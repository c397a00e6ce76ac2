/*
 * Robolectric tests for InputFilterMin(10) on an editable buffer, with characters typed one at a
 * time as a keyboard would enter them, so the filter judges each step. They show which digits are
 * accepted, and that a digit after a leading zero, letters and values past Integer.MAX_VALUE are
 * refused. They also show that deleting all the text is allowed.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterMinTest {

    /** The text a field holding before ends with after the user types typed at its end. */
    private static String typeInto(String before, String typed) {
        // The filter is attached before typing, so only the typed characters are filtered, not the
        // starting text.
        SpannableStringBuilder field = new SpannableStringBuilder(before);
        field.setFilters(new InputFilter[]{new InputFilterMin(10)});
        for (char c : typed.toCharArray()) {
            // Each append runs the filter on its own; a refused character is dropped, and the
            // characters after it are still tried.
            field.append(c);
        }
        return field.toString();
    }

    @Test
    public void amountsAreTypedDigitByDigit() {
        // Values below 10 are kept while typing.
        assertEquals("5", typeInto("", "5"));
        assertEquals("50", typeInto("", "50"));
        assertEquals("1000", typeInto("", "1000"));
    }

    @Test
    public void refusesLeadingZeroLettersAndNumbersPastInt() {
        // The 5 after a leading 0 is refused, and the 0 stays.
        assertEquals("0", typeInto("", "05"));
        assertEquals("1", typeInto("", "1x"));
        // Appending 8 would give 2147483648, one above Integer.MAX_VALUE (2147483647), so it is
        // refused.
        assertEquals("214748364", typeInto("214748364", "8"));
    }

    @Test
    public void emptyingTheFieldIsAllowed() {
        SpannableStringBuilder field = new SpannableStringBuilder("50");
        field.setFilters(new InputFilter[]{new InputFilterMin(10)});
        // Deleting replaces the range with empty text, which the filter must let through.
        field.delete(0, 2);
        assertEquals("", field.toString());
    }
}
