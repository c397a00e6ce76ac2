/*
 * Robolectric tests that drive each bet screen the way a user would, then check what reached the
 * account. A test signs in with a wallet, opens the screen in MainActivity's framelayout, and
 * picks a market and then tomorrow in the date spinner. It types or adds amounts and places the
 * bet. Helpers chain: open calls show; choose relies on markets; grid waits until every row is
 * laid out; placeAndWait checks the new wallet, the bonus and the success toast. Each test ends by
 * comparing the recorded bet lines, "BAZAR session date number=amount", so cleared or lowered
 * entries must be missing from them.
 */
package com.lorvimex.lorvimex;

import static com.lorvimex.lorvimex.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.fragments.FragmentDoublePatti;
import com.lorvimex.lorvimex.fragments.FragmentFullSangam;
import com.lorvimex.lorvimex.fragments.FragmentHalfSangam;
import com.lorvimex.lorvimex.fragments.FragmentJodi;
import com.lorvimex.lorvimex.fragments.FragmentSingle;
import com.lorvimex.lorvimex.fragments.FragmentSinglePatti;
import com.lorvimex.lorvimex.fragments.FragmentTripplePatti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BetScreensTest {

    /**
     * The account of the current test, set in open; placeAndWait reads its extraPoint for the
     * bonus check.
     */
    private GameServer.Account account;
    /**
     * Hosts every screen shown; show needs it set, so open or a direct startMain must come first.
     */
    private MainActivity main;

    /** Signs in, lets Home save the screen titles, then opens the screen as the drawer does. */
    private <T extends Fragment> T open(T screen, long wallet) {
        // signIn takes an int, so the wallet is narrowed; the tests here pass 1000 or 0.
        account = StandIn.signIn((int) wallet);
        main = StandIn.startMain();
        return show(screen);
    }

    /** Opens the screen in the MainActivity on show, as the drawer does. */
    private <T extends Fragment> T show(T screen) {
        // commit only schedules the transaction, so the attached instance is looked up afterwards
        // by its class rather than assumed ready on return.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, screen, "home").addToBackStack(null).commit();
        // Unchecked because getClass yields a Class of Fragment's erasure; the cast holds since
        // screen is a T.
        @SuppressWarnings("unchecked")
        T shown = StandIn.shown(main, (Class<T>) screen.getClass());
        return shown;
    }

    /** The market labels the spinner offers, once the stand-in's list has come. */
    private static List<String> markets(View screen) {
        Spinner market = screen.findViewById(R.id.spinner_market);
        // getCount would fail on a null adapter, so the loop waits until the spinner has one.
        StandIn.waitFor(() -> market.getAdapter() != null);
        String[] labels = new String[market.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            // Spinner items are the text labels, e.g. "KALYAN Open 03:45 PM", so the cast to
            // String holds.
            labels[i] = (String) market.getAdapter().getItem(i);
        }
        return Arrays.asList(labels);
    }

    /** Picks the market with the label given, which asks for a date, then tomorrow in the date spinner. */
    private static void choose(View screen, String market) {
        Spinner markets = screen.findViewById(R.id.spinner_market);
        int index = markets(screen).indexOf(market);
        // index > 0 excludes both -1, a label not offered, and 0, the "Select Market" prompt; the
        // label serves as the failure message.
        assertTrue(market, index > 0);
        markets.setSelection(index);
        // Selecting shows "Selected : <label>"; waiting for that toast confirms the listener ran
        // before the button is pressed.
        StandIn.waitFor(() -> ("Selected : " + market).equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btn_signin).performClick();
        // The press comes before any date is picked, so it must stop at the date check and place
        // nothing.
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast());
        Spinner dates = screen.findViewById(R.id.spinner_date);
        // Position 2 must be tomorrow, because every test's expected bet lines use tomorrow().
        dates.setSelection(2);
        // Compares against the adapter's own item text, so this check does not depend on how the
        // spinner formats dates.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Selected : " + dates.getAdapter().getItem(2)));
    }

    private static String tomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // yyyy-MM-dd is the date form that appears in the recorded bet lines.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static RecyclerView grid(View screen) {
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // Waits until each item has a child view, so getChildAt(i) refers to item i; this requires
        // every item to be laid out at once.
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /** Places the bet once while the stand-in is down, then again, and waits for the new wallet. */
    private void placeAndWait(View screen, String wallet) {
        StandIn.betWhileDown(screen);
        screen.findViewById(R.id.btn_signin).performClick();
        // Compared as text: with a wallet of 1000 and a total of 50 the field must read "950".
        StandIn.waitFor(() -> text(screen, R.id.txt_wallet).equals(wallet));
        // The bonus field must match the account's extraPoint as the server holds it after the
        // bet.
        assertEquals(String.valueOf(account.extraPoint), text(screen, R.id.txt_wallet_bonus));
        assertEquals("Bet placed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedMarketListHidesTheLoaderAndSaysSo() {
        account = StandIn.signIn(0);
        main = StandIn.startMain();
        for (Fragment screen : Arrays.asList(new FragmentJodi(), new FragmentSinglePatti())) {
            // Cleared per screen, so the previous screen's failure toast cannot satisfy this
            // screen's wait.
            ShadowToast.reset();
            StandIn.whileDown(() -> {
                show(screen);
                // The wait runs inside whileDown, so the request is sure to fail before the outage
                // ends.
                StandIn.waitFor(() -> StandIn.FAILED.equals(ShadowToast.getTextOfLatestToast()));
            });
            // Checked after the outage; the failed request alone must have hidden the loader.
            assertEquals(View.GONE, screen.getView().findViewById(R.id.img_loader).getVisibility());
        }
    }

    @Test
    public void singleNeedsAMarketThenSendsTheDigitsTyped() {
        View screen = open(new FragmentSingle(), 1000).getView();
        assertEquals("Single (10 : 95)", text(screen, R.id.tv_single_title));
        screen.findViewById(R.id.btn_signin).performClick();
        // Pressing before choosing a market must stop at this toast and place nothing.
        assertEquals("Select Market", ShadowToast.getTextOfLatestToast());

        // Position 0 is the prompt, followed by each bazar's Open and Close session in order.
        assertEquals(Arrays.asList("Select Market", "MILAN DAY Open 12:30 PM", "MILAN DAY Close 02:30 PM",
                "KALYAN Open 03:45 PM", "KALYAN Close 05:45 PM", "MAIN BAZAR Open 09:35 PM", "MAIN BAZAR Close 11:55 PM"),
                markets(screen));
        choose(screen, "KALYAN Close 05:45 PM");
        RecyclerView digits = grid(screen);
        // Child index equals the digit: child 4 bets on 4 and child 9 on 9.
        StandIn.type(StandIn.amountField(digits.getChildAt(4)), "20");
        StandIn.type(StandIn.amountField(digits.getChildAt(9)), "30");
        StandIn.type(StandIn.amountField(digits.getChildAt(2)), "70");
        // Typing 70 for digit 2 and then clearing it must drop that digit from both the total and
        // the bet: 20 + 30 = 50.
        StandIn.amountField(digits.getChildAt(2)).getText().clear();
        assertEquals("Total Bet: 50", text(screen, R.id.tv_total_bet));
        // 1000 - 50 = 950.
        placeAndWait(screen, "950");

        // The Close market records as the lowercase session "close" with tomorrow's date.
        assertEquals(Arrays.asList("KALYAN close " + tomorrow() + " 4=20", "KALYAN close " + tomorrow() + " 9=30"),
                StandIn.betLines(account));
    }

    @Test
    public void jodiSendsTheRowOfEachJodi() {
        View screen = open(new FragmentJodi(), 1000).getView();
        assertEquals("Jodi (10 : 950)", text(screen, R.id.tv_jodi_title));
        // Jodi markets have their own label, and their bets record under the "open" session.
        choose(screen, "MAIN BAZAR Jodi 09:35 PM");
        RecyclerView jodis = grid(screen);
        StandIn.type(StandIn.amountField(jodis.getChildAt(7)), "25");
        // Child 7 records as "7" and child 42 as "42", so the jodi is sent as a number without a
        // leading zero.
        StandIn.type(StandIn.amountField(jodis.getChildAt(42)), "40");
        StandIn.type(StandIn.amountField(jodis.getChildAt(60)), "60");
        StandIn.amountField(jodis.getChildAt(60)).getText().clear();
        // 25 + 40 = 65; the cleared 60 adds nothing.
        assertEquals("Total Bet: 65", text(screen, R.id.tv_total_bet));
        // 1000 - 65 = 935.
        placeAndWait(screen, "935");

        assertEquals(Arrays.asList("MAIN BAZAR open " + tomorrow() + " 42=40", "MAIN BAZAR open " + tomorrow() + " 7=25"),
                StandIn.betLines(account));
    }

    /**
     * On a patti tab, types 25 and 30, lowers the 25 to 5 and clears the 30, so the tab ends with
     * no amount to bet.
     */
    private static void lowerThenClear(RecyclerView tab) {
        StandIn.type(StandIn.amountField(tab.getChildAt(0)), "25");
        StandIn.type(StandIn.amountField(tab.getChildAt(1)), "30");
        // Deleting the first character of "25" leaves "5"; the patti tests check that this 5
        // appears in neither the total nor the bet lines.
        StandIn.amountField(tab.getChildAt(0)).getText().delete(0, 1);
        StandIn.amountField(tab.getChildAt(1)).getText().clear();
    }

    @Test
    public void singlePattiSendsTheAmountsOfTwoTabs() {
        FragmentSinglePatti screen = open(new FragmentSinglePatti(), 1000);
        choose(screen.getView(), "MAIN BAZAR Close 11:55 PM");
        // Child 0 of the tab opened with "1" is patti 128, as the expected bet line shows.
        StandIn.type(StandIn.amountField(StandIn.pattiTab(screen, 0, "1").getChildAt(0)), "10");
        // Child 1 of the tab opened with "5" is patti 159.
        StandIn.type(StandIn.amountField(StandIn.pattiTab(screen, 4, "5").getChildAt(1)), "90");
        lowerThenClear(StandIn.pattiTab(screen, 2, "3"));
        // The total spans tabs and is awaited rather than read at once: 10 + 90 = 100, without tab
        // 3's leftover 5.
        StandIn.waitFor(() -> text(screen.getView(), R.id.tv_total_bet).equals("Total Bet: 100"));
        // 1000 - 100 = 900.
        placeAndWait(screen.getView(), "900");

        assertEquals(Arrays.asList("MAIN BAZAR close " + tomorrow() + " 128=10", "MAIN BAZAR close " + tomorrow() + " 159=90"),
                StandIn.betLines(account));
    }

    @Test
    public void doublePattiSendsTheAmountsOfTwoTabs() {
        FragmentDoublePatti screen = open(new FragmentDoublePatti(), 1000);
        // Position 1 shows that the prompt sits at 0 on this screen too.
        assertEquals("MILAN DAY Open 12:30 PM", markets(screen.getView()).get(1));
        choose(screen.getView(), "MAIN BAZAR Open 09:35 PM");
        StandIn.type(StandIn.amountField(StandIn.pattiTab(screen, 1, "2").getChildAt(0)), "15");
        // Child 0 of tab "2" is 200 and child 6 of tab "0" is 677.
        StandIn.type(StandIn.amountField(StandIn.pattiTab(screen, 9, "0").getChildAt(6)), "35");
        lowerThenClear(StandIn.pattiTab(screen, 3, "4"));
        // 15 + 35 = 50; tab "4" contributes nothing after lowerThenClear.
        StandIn.waitFor(() -> text(screen.getView(), R.id.tv_total_bet).equals("Total Bet: 50"));
        placeAndWait(screen.getView(), "950");

        assertEquals(Arrays.asList("MAIN BAZAR open " + tomorrow() + " 200=15", "MAIN BAZAR open " + tomorrow() + " 677=35"),
                StandIn.betLines(account));
    }

    @Test
    public void tripplePattiSendsTheRepeatedDigit() {
        View screen = open(new FragmentTripplePatti(), 1000).getView();
        choose(screen, "KALYAN Close 05:45 PM");
        RecyclerView triples = grid(screen);
        // Child 5 shows "555", so each child is its index written three times.
        assertEquals("555", text(triples.getChildAt(5), R.id.tv_num));
        StandIn.type(StandIn.amountField(triples.getChildAt(5)), "50");
        StandIn.type(StandIn.amountField(triples.getChildAt(7)), "20");
        StandIn.amountField(triples.getChildAt(7)).getText().clear();
        // This screen labels its sum "Total Point"; the cleared 20 is excluded.
        assertEquals("Total Point: 50", text(screen, R.id.tv_total_bet));
        placeAndWait(screen, "950");

        assertEquals(Arrays.asList("KALYAN close " + tomorrow() + " 555=50"), StandIn.betLines(account));
    }

    private static void add(View screen, int button, String expectedMessage) {
        // Each click must produce the toast for the first field still invalid, so a sequence of
        // calls checks the order of validation.
        screen.findViewById(button).performClick();
        assertEquals(expectedMessage, ShadowToast.getTextOfLatestToast());
    }

    private static void fill(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void halfSangamAddsBothKindsAndSendsThem() {
        View screen = open(new FragmentHalfSangam(), 1000).getView();
        assertEquals("Half Sangam (10 : 10000)", text(screen, R.id.tv_single_title));
        // add1 checks open ank, then that a close patti is present, then that it has 3 digits
        // ("12" fails), then the amount.
        add(screen, R.id.add1, "Enter Open Ank");
        fill(screen, R.id.open_ank, "5");
        add(screen, R.id.add1, "Enter Close Patti");
        fill(screen, R.id.close_patti, "12");
        add(screen, R.id.add1, "Enter 3 Digit Close Patti");
        fill(screen, R.id.close_patti, "123");
        add(screen, R.id.add1, "Enter Amount");
        fill(screen, R.id.amount1, "100");
        // With every field valid, this click adds a row instead of showing a toast.
        screen.findViewById(R.id.add1).performClick();

        // add2 runs the same sequence for close ank, open patti and amount2.
        add(screen, R.id.add2, "Enter Close Ank");
        fill(screen, R.id.close_ank, "3");
        add(screen, R.id.add2, "Enter Open Patti");
        fill(screen, R.id.open_patti, "45");
        add(screen, R.id.add2, "Enter 3 Digit Open Patti");
        fill(screen, R.id.open_patti, "456");
        add(screen, R.id.add2, "Enter Amount");
        fill(screen, R.id.amount2, "50");
        screen.findViewById(R.id.add2).performClick();

        RecyclerView added = grid(screen);
        // Open ank 5 with close patti 123 shows as "***  5*  123"; close ank 3 with open patti 456
        // shows as "456  *3   ***".
        assertEquals("***  5*  123", text(added.getChildAt(0), R.id.text));
        assertEquals("456  *3   ***", text(added.getChildAt(1), R.id.text));
        // 100 + 50 = 150.
        assertEquals("Total Point: 150", text(screen, R.id.tv_total_bet));
        // Rows are added before a market is chosen; sangam market labels carry no Open or Close.
        choose(screen, "MAIN BAZAR 09:35 PM");
        // 1000 - 150 = 850.
        placeAndWait(screen, "850");

        // Each type keeps its own order when recorded: patti-ank for 456-3 and ank-patti for
        // 5-123.
        assertEquals(Arrays.asList("MAIN BAZAR open " + tomorrow() + " 456-3=50", "MAIN BAZAR open " + tomorrow() + " 5-123=100"),
                StandIn.betLines(account));
    }

    @Test
    public void fullSangamAddsAndSendsTheBet() {
        View screen = open(new FragmentFullSangam(), 1000).getView();
        add(screen, R.id.add1, "Enter Open Patti");
        fill(screen, R.id.open_patti, "12");
        add(screen, R.id.add1, "Enter 3 Digit Open Patti");
        fill(screen, R.id.open_patti, "123");
        add(screen, R.id.add1, "Enter Close Patti");
        fill(screen, R.id.close_patti, "78");
        add(screen, R.id.add1, "Enter 3 Digit Close Patti");
        fill(screen, R.id.close_patti, "789");
        add(screen, R.id.add1, "Enter Amount");
        fill(screen, R.id.amount1, "60");
        screen.findViewById(R.id.add1).performClick();

        // The middle digits are each patti's digit sum mod 10: 1+2+3 = 6 and 7+8+9 = 24 gives 4,
        // so "64".
        assertEquals("123-64-789", text(grid(screen).getChildAt(0), R.id.text));
        choose(screen, "MAIN BAZAR 09:35 PM");
        // 1000 - 60 = 940.
        placeAndWait(screen, "940");

        // Only the two pattis are recorded, without the middle digits: 123-789=60.
        assertEquals(Arrays.asList("MAIN BAZAR open " + tomorrow() + " 123-789=60"), StandIn.betLines(account));
    }
}
