/*
 * Robolectric tests for the jodi and panel charts and the two paged history lists. Chart tests
 * open a menu from drawer row 8 or 9 and tap a bazar row. They then build the activity from the
 * intent that tap started and check its rows, its paging and how its loader behaves on failure.
 * History tests place 25 starline bets of 10 first, open drawer row 10 or 12, and expect a first
 * page of 20 rows. Scrolling to the end brings the list to 25.
 */
package com.lorvimex.lorvimex;

import static com.lorvimex.lorvimex.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.activity.JodiChartBazar;
import com.lorvimex.lorvimex.activity.PanelChartBazar;
import com.lorvimex.lorvimex.fragments.FragmentHistory;
import com.lorvimex.lorvimex.fragments.FragmentJodiChart;
import com.lorvimex.lorvimex.fragments.FragmentPanelChart;
import com.lorvimex.lorvimex.fragments.FragmentPointHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ChartsAndHistoryTest {

    /** Taps the bazar row given in a chart menu and starts the activity it asks for. */
    private static <T extends Activity> T openChart(MainActivity main, View menu, int row, Class<T> type) {
        RecyclerView bazars = menu.findViewById(R.id.recyclerview_panel);
        // Waits for all three bazar rows; row 1 must be KALYAN, which pins the order before a row
        // is tapped by index.
        StandIn.waitFor(() -> bazars.getChildCount() == 3);
        assertEquals("KALYAN", text(bazars.getChildAt(1), R.id.tv_bazar2));
        bazars.getChildAt(row).performClick();
        // Robolectric records the started intent instead of launching it; the test checks its
        // target class and then builds that activity from the same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so it issues its request as it
        // would on screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Scrolls the list to its end, which asks for the next page, and waits for the rows given. */
    private static void scrollForMore(RecyclerView list, int rows) {
        list.scrollBy(0, -1);
        // A large scroll reaches the end whatever the row height.
        list.scrollBy(0, 100000);
        // Waits on the adapter's item count, which rises only once the next page has arrived.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void jodiChartOpensFromItsListAndShowsTheStandInsJodis() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        // Drawer row 8 opens the jodi chart menu.
        StandIn.drawerRow(main, 8);
        JodiChartBazar chart = openChart(main, StandIn.shown(main, FragmentJodiChart.class).getView(), 0, JodiChartBazar.class);

        // The title is the bazar tapped, MILAN DAY at row 0.
        assertEquals("MILAN DAY", ((android.widget.TextView) chart.findViewById(R.id.tv_single_title)).getText().toString());
        RecyclerView jodis = chart.findViewById(R.id.recyclerview_chart);
        StandIn.waitFor(() -> jodis.getAdapter() != null && jodis.getAdapter().getItemCount() == 45);
        StandIn.waitFor(() -> jodis.getChildCount() > 0);
        // The first row's date cell holds exactly two characters.
        assertEquals(2, text(jodis.getChildAt(0), R.id.tv_date).length());
    }

    @Test
    public void chartsHideTheirLoaderWhenTheRequestFails() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        StandIn.drawerRow(main, 8);
        View jodiMenu = StandIn.shown(main, FragmentJodiChart.class).getView();
        StandIn.whileDown(() -> {
            JodiChartBazar jodi = openChart(main, jodiMenu, 0, JodiChartBazar.class);
            StandIn.waitFor(() -> StandIn.FAILED.equals(ShadowToast.getTextOfLatestToast()));
            // Checked inside the outage: the failed chart request alone must hide the loader.
            assertEquals(View.GONE, jodi.findViewById(R.id.img_loader).getVisibility());
        });

        // Drawer row 9 opens the panel chart menu.
        StandIn.drawerRow(main, 9);
        View panelMenu = StandIn.shown(main, FragmentPanelChart.class).getView();
        StandIn.whileDown(() -> {
            PanelChartBazar panel = openChart(main, panelMenu, 0, PanelChartBazar.class);
            // Only the loader is awaited here; no toast is checked.
            StandIn.waitFor(() -> panel.findViewById(R.id.img_loader).getVisibility() == View.GONE);
        });
    }

    @Test
    public void panelChartPagesOnScroll() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        StandIn.drawerRow(main, 9);
        PanelChartBazar chart = openChart(main, StandIn.shown(main, FragmentPanelChart.class).getView(), 2, PanelChartBazar.class);

        RecyclerView panels = chart.findViewById(R.id.recyclerview_chart);
        StandIn.waitFor(() -> panels.getAdapter().getItemCount() == 20 && panels.getChildCount() > 0);
        String patti = text(panels.getChildAt(0), R.id.tv_mon);
        assertEquals(3, patti.length());
        // tv_tue must begin with the patti's digit sum mod 10; for example patti 128 gives 1+2+8 =
        // 11, so "1".
        assertEquals(String.valueOf(patti.chars().map(c -> c - '0').sum() % 10),
                text(panels.getChildAt(0), R.id.tv_tue).substring(0, 1));
        // The first scroll adds a page of 20, making 40; the second adds the last 5, making 45.
        scrollForMore(panels, 40);
        scrollForMore(panels, 45);
    }

    /** 25 starline bets of 10 on the account, each a request of its own. */
    private static void placeBets(GameServer.Account account) {
        for (int i = 0; i < 25; i++) {
            // %5B and %5D are URL-encoded brackets, and i % 10 cycles the digit, so the 25 bets
            // cover 0–9 twice and then 0–4.
            StandIn.post(account, "placed_starline_bet", "game_id=8&starline_id=3&bet_array%5B" + (i % 10) + "%5D=10");
        }
    }

    @Test
    public void gameHistoryShowsTheBetsPlacedPaged() {
        GameServer.Account account = StandIn.signIn(1000);
        placeBets(account);
        MainActivity main = StandIn.startMain();
        StandIn.drawerRow(main, 10);
        RecyclerView history = StandIn.shown(main, FragmentHistory.class).getView().findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> history.getAdapter().getItemCount() == 20 && history.getChildCount() > 0);

        assertEquals("Game : Single", text(history.getChildAt(0), R.id.tv_game));
        assertEquals("Bazar : Starline 12:00:00", text(history.getChildAt(0), R.id.tv_bazar));
        // Digit 4 is from the last bet (i = 24, 24 % 10 = 4), so the list shows the newest bet
        // first.
        assertEquals("Digit : 4", text(history.getChildAt(0), R.id.tv_digit));
        assertEquals("Amount : 10", text(history.getChildAt(0), R.id.tv_amount));
        View loader = StandIn.shown(main, FragmentHistory.class).getView().findViewById(R.id.img_loader);
        StandIn.whileDown(() -> {
            history.scrollBy(0, 100000);
            // A failed next-page request must also hide the loader.
            StandIn.waitFor(() -> loader.getVisibility() == View.GONE);
        });
        // After the outage, scrolling again loads the remaining 5 rows, 25 in all.
        scrollForMore(history, 25);
    }

    @Test
    public void pointHistoryShowsTheWalletEntriesPaged() {
        GameServer.Account account = StandIn.signIn(1000);
        placeBets(account);
        MainActivity main = StandIn.startMain();
        StandIn.drawerRow(main, 12);
        RecyclerView points = StandIn.shown(main, FragmentPointHistory.class).getView().findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> points.getAdapter().getItemCount() == 20 && points.getChildCount() > 0);

        assertEquals("Action : Bet", text(points.getChildAt(0), R.id.tv_action));
        // Each bet of 10 shows as a wallet entry of -10.
        assertEquals("Amount : -10", text(points.getChildAt(0), R.id.tv_amount));
        scrollForMore(points, 25);
    }
}
