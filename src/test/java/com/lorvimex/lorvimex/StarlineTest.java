/*
 * Walks the Starline screens of MainActivity as a signed-in user. The path runs from Home's
 * Starline card to the rates and time slots, then to the game choice behind an open slot's play
 * button, then to the star single, single patti and double patti bet screens. Each betting test
 * gives an account a set wallet and types amounts into grid rows. It presses the bet button once
 * while the server answers with errors, presses it again, then compares the server's accepted bets
 * and the new wallet. StandIn.signIn saves the account to the preferences, so it must run before
 * startMain builds the activity.
 */
package com.lorvimex.lorvimex;

import static com.lorvimex.lorvimex.HomeTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.fragments.FragmentHome;
import com.lorvimex.lorvimex.fragments.FragmentStarChooseGame;
import com.lorvimex.lorvimex.fragments.FragmentStarDoublePatti;
import com.lorvimex.lorvimex.fragments.FragmentStarSingle;
import com.lorvimex.lorvimex.fragments.FragmentStarSinglePatti;
import com.lorvimex.lorvimex.fragments.FragmentStarline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StarlineTest {

    /** Home, then Starline, then the play button of the first open slot, then the game of the row given. */
    private static void openGame(MainActivity main, int gameRow) {
        StandIn.shown(main, FragmentHome.class).getView().findViewById(R.id.card_starline).performClick();
        View starline = StandIn.shown(main, FragmentStarline.class).getView();
        RecyclerView slots = starline.findViewById(R.id.recyclerview_results1);
        // The slot list fills only after a reply, so the row count is awaited before children are
        // reached by index.
        StandIn.waitFor(() -> slots.getChildCount() == 4);
        // Slot 2 is the one not yet declared, the first that still shows a play button.
        slots.getChildAt(2).findViewById(R.id.img_play).performClick();
        View choose = StandIn.shown(main, FragmentStarChooseGame.class).getView();
        RecyclerView games = choose.findViewById(R.id.recyclerview_rates);
        StandIn.waitFor(() -> games.getChildCount() == 3);
        // Row 0 opens star single, row 1 single patti and row 2 double patti, as the tests below
        // use them.
        games.getChildAt(gameRow).findViewById(R.id.tv_game).performClick();
    }

    /** The star single screen of the signed-in user, once its ten digits are on show. */
    private static View openStarSingle() {
        MainActivity main = StandIn.startMain();
        openGame(main, 0);
        View screen = StandIn.shown(main, FragmentStarSingle.class).getView();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // All ten rows must be laid out, so that getChildAt(n) is the row for digit n, as rows 3
        // and 7 become bets on 3 and 7 below.
        StandIn.waitFor(() -> grid.getChildCount() == 10);
        return screen;
    }

    private static Map<String, Integer> bets(Object... numbersAndAmounts) {
        Map<String, Integer> bets = new TreeMap<>();
        // Arguments come in pairs, a number then an Integer amount. The keys are strings, so the
        // map compares equal to StandIn.betsOf, which keys by the digit string.
        for (int i = 0; i < numbersAndAmounts.length; i += 2) {
            bets.put(String.valueOf(numbersAndAmounts[i]), (Integer) numbersAndAmounts[i + 1]);
        }
        return bets;
    }

    @Test
    public void starlineShowsRatesAndResultsAndAPlaySlotOpensTheGameChoice() {
        // Zero points are enough, since this test places no bet.
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        StandIn.shown(main, FragmentHome.class).getView().findViewById(R.id.card_starline).performClick();
        View starline = StandIn.shown(main, FragmentStarline.class).getView();

        RecyclerView rates = starline.findViewById(R.id.recyclerview_rates);
        StandIn.waitFor(() -> rates.getChildCount() == 3);
        assertEquals("Single Patti", text(rates.getChildAt(1), R.id.tv_game));
        assertEquals("10 : 1400", text(rates.getChildAt(1), R.id.tv_game_amount));
        RecyclerView slots = starline.findViewById(R.id.recyclerview_results1);
        StandIn.waitFor(() -> slots.getChildCount() == 4);
        assertEquals("Starline", text(starline, R.id.btn_first));
        assertEquals("8 - 134", text(slots.getChildAt(1), R.id.tv_result));
        // A declared slot hides its play button; the undeclared one at index 2 keeps it and is
        // clicked below.
        assertEquals(View.GONE, slots.getChildAt(1).findViewById(R.id.img_play).getVisibility());
        assertEquals("To be declared...", text(slots.getChildAt(2), R.id.tv_result));

        slots.getChildAt(2).findViewById(R.id.img_play).performClick();
        View choose = StandIn.shown(main, FragmentStarChooseGame.class).getView();
        RecyclerView games = choose.findViewById(R.id.recyclerview_rates);
        StandIn.waitFor(() -> games.getChildCount() == 3);
        assertEquals("Double Patti", text(games.getChildAt(2), R.id.tv_game));
    }

    @Test
    public void starSingleSendsTheAmountsTyped() {
        GameServer.Account account = StandIn.signIn(500);
        View screen = openStarSingle();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);

        // Amounts are typed one character at a time, so the fields' input filters see them as
        // keyboard input.
        StandIn.type(StandIn.amountField(grid.getChildAt(3)), "20");
        StandIn.type(StandIn.amountField(grid.getChildAt(7)), "50");
        StandIn.type(StandIn.amountField(grid.getChildAt(1)), "5");
        // The 5 on row 1 is left out: the total is 20 + 50 = 70, the bets sent hold only digits 3
        // and 7, and the wallet drops from 500 to 430.
        assertEquals("Total Bet: 70", text(screen, R.id.tv_total_bet));
        // The failed attempt must leave the amounts and the button in place, since the next click
        // sends the same 70.
        StandIn.betWhileDown(screen);
        screen.findViewById(R.id.btn_signin).performClick();
        StandIn.waitFor(() -> text(screen, R.id.txt_wallet).equals("430"));

        assertEquals(bets(3, 20, 7, 50), StandIn.betsOf(account));
        // The success dialog is checked and dismissed only after the wallet has updated with the
        // reply.
        StandIn.confirmSweetAlert("Game", "Bet placed successfully!");
    }

    @Test
    public void starSinglePattiSendsTheAmountsOfEachTab() {
        GameServer.Account account = StandIn.signIn(500);
        MainActivity main = StandIn.startMain();
        openGame(main, 1);
        Fragment screen = StandIn.shown(main, FragmentStarSinglePatti.class);

        // pattiTab switches the pager and waits until that page's grid has laid out every row; tab
        // "1" is position 0.
        EditText first = StandIn.amountField(StandIn.pattiTab(screen, 0, "1").getChildAt(0));
        StandIn.type(first, "100");
        EditText second = StandIn.amountField(StandIn.pattiTab(screen, 1, "2").getChildAt(2));
        StandIn.type(second, "50");
        StandIn.waitFor(() -> text(screen.getView(), R.id.tv_total_bet).equals("Total Bet: 150"));
        StandIn.betWhileDown(screen.getView());
        screen.getView().findViewById(R.id.btn_signin).performClick();
        StandIn.waitFor(() -> text(screen.getView(), R.id.txt_wallet).equals("350"));

        // Row 0 of tab "1" is recorded as number 128 and row 2 of tab "2" as 147; 100 + 50 = 150
        // leaves 350 of the 500.
        assertEquals(bets(128, 100, 147, 50), StandIn.betsOf(account));
        StandIn.confirmSweetAlert("Game", "Bet placed successfully!");
        // Confirming the success dialog clears the amounts, so the total is back to 0.
        assertEquals("Total Bet: 0", text(screen.getView(), R.id.tv_total_bet));
    }

    @Test
    public void starDoublePattiSendsTheAmountsOfEachTab() {
        GameServer.Account account = StandIn.signIn(500);
        MainActivity main = StandIn.startMain();
        openGame(main, 2);
        Fragment screen = StandIn.shown(main, FragmentStarDoublePatti.class);

        StandIn.type(StandIn.amountField(StandIn.pattiTab(screen, 0, "1").getChildAt(1)), "40");
        // The tab labelled "0" sits at position 9 and holds nine numbers.
        RecyclerView zero = StandIn.pattiTab(screen, 9, "0");
        assertEquals(9, zero.getAdapter().getItemCount());
        StandIn.type(StandIn.amountField(zero.getChildAt(0)), "60");
        StandIn.waitFor(() -> text(screen.getView(), R.id.tv_total_bet).equals("Total Bet: 100"));
        StandIn.betWhileDown(screen.getView());
        screen.getView().findViewById(R.id.btn_signin).performClick();
        StandIn.waitFor(() -> text(screen.getView(), R.id.txt_wallet).equals("400"));

        // Row 1 of tab "1" is sent as 119 and row 0 of tab "0" as 550; 40 + 60 = 100 comes off the
        // 500.
        assertEquals(bets(119, 40, 550, 60), StandIn.betsOf(account));
    }

    @Test
    public void aFailedStarlineRequestHidesTheLoader() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        StandIn.whileDown(() -> {
            StandIn.shown(main, FragmentHome.class).getView().findViewById(R.id.card_starline).performClick();
            View starline = StandIn.shown(main, FragmentStarline.class).getView();
            // If the loader stayed visible after the error, waitFor would fail after its 15 s
            // limit.
            StandIn.waitFor(() -> starline.findViewById(R.id.img_loader).getVisibility() == View.GONE);
        });
    }

    @Test
    public void aBetPastTheWalletIsRefused() {
        // A wallet of 30 is below the 40 typed below, and afterwards the server holds no bet from
        // the account.
        GameServer.Account account = StandIn.signIn(30);
        View screen = openStarSingle();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);

        StandIn.type(StandIn.amountField(grid.getChildAt(4)), "40");
        screen.findViewById(R.id.btn_signin).performClick();
        StandIn.waitFor(() -> "Insufficient balance: your wallet holds 30 points".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StandIn.betsOf(account).size());
        // The amount stays typed and the button stays shown, so the user can lower the amount and
        // try again.
        assertEquals("40", StandIn.amountField(grid.getChildAt(4)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_signin).getVisibility());
    }
}
