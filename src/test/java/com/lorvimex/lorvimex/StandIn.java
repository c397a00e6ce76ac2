package com.lorvimex.lorvimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/** The stand-in server the app's setting points at, started once, and a wait for its replies. */
final class StandIn {

    /** What the app says when a request fails. */
    static final String FAILED = "Something went wrong, please try again";

    private static GameServer server;
    private static final AtomicInteger names = new AtomicInteger();

    static synchronized GameServer server() {
        if (server == null) {
            int port = Integer.parseInt(SharedPreference.BASE_URL.replaceAll("^.*:(\\d+)/.*$", "$1"));
            try {
                server = GameServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A name no other test has used, for accounts the test makes. */
    static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000 + names.incrementAndGet();
    }

    /**
     * A new account on the stand-in, holding the wallet given, stored as the signed-in user the
     * way LoginActivity stores one.
     */
    static GameServer.Account signIn(int wallet) {
        String username = unique("player");
        GameServer.Account account = server().addAccount("Player", username, username + "@example.com", unique("6"), "secret1");
        account.point = wallet;
        account.token = UUID.randomUUID().toString();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference preferences = new SharedPreference();
        preferences.save(context, "login_status", "true");
        preferences.save(context, "user_token", account.token);
        preferences.save(context, "user_id", account.id);
        preferences.save(context, "user_name", account.username);
        return account;
    }

    /** The MainActivity a signed-in user sees, once its home screen has loaded. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> new SharedPreference().getValue(main, "full_title") != null);
        return main;
    }

    /** The fragment on show in MainActivity's framelayout, once it is of the type given. */
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.framelayout))
                && main.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView() != null);
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.framelayout));
    }

    /** The amount field of a grid row (the adapters give it the row's position as its id). */
    static EditText amountField(View row) {
        if (row instanceof EditText) {
            return (EditText) row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                EditText field = amountField(((ViewGroup) row).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /** The bets the stand-in accepted from an account: number to amount. */
    static Map<String, Integer> betsOf(GameServer.Account account) {
        Map<String, Integer> placed = new TreeMap<>();
        for (GameServer.Bet bet : server().bets) {
            if (bet.accountId.equals(account.id)) {
                placed.merge(bet.digit, bet.amount, Integer::sum);
            }
        }
        return placed;
    }

    /** The bets the stand-in accepted from an account, a line each: "bazar session date number=amount". */
    static List<String> betLines(GameServer.Account account) {
        List<String> lines = new ArrayList<>();
        for (GameServer.Bet bet : server().bets) {
            if (bet.accountId.equals(account.id)) {
                lines.add(bet.bazar + " " + bet.bazarType + " " + bet.betDate + " " + bet.digit + "=" + bet.amount);
            }
        }
        Collections.sort(lines);
        return lines;
    }

    /** The grid of a patti tab (position 0 for tab "1"), once its page is on show. */
    static RecyclerView pattiTab(Fragment screen, int position, String patti) {
        ((ViewPager) screen.getView().findViewById(R.id.pager)).setCurrentItem(position, false);
        RecyclerView[] grid = new RecyclerView[1];
        StandIn.waitFor(() -> {
            for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                if (page.getArguments() != null && patti.equals(page.getArguments().getString("patti")) && page.getView() != null) {
                    grid[0] = page.getView().findViewById(R.id.recyclerview);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == grid[0].getAdapter().getItemCount();
        });
        return grid[0];
    }

    /** Clicks the drawer row given, as a user does once the drawer shows it. */
    static void drawerRow(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.recyclerview_nav);
        menu.scrollToPosition(position);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nav_item).performClick();
    }

    /** Posts a form to the stand-in as the signed-in account, the way the app's client does. */
    static void post(GameServer.Account account, String endpoint, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SharedPreference.BASE_URL + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", account.token);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            org.junit.Assert.assertEquals(200, connection.getResponseCode());
            connection.getInputStream().readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the text as a user does, one character at a time, through the field's filters. */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Presses the confirm button of the SweetAlert dialog on show, after checking its texts. */
    static void confirmSweetAlert(String title, String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        org.junit.Assert.assertEquals(title, ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        org.junit.Assert.assertEquals(content, ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps while the stand-in is down, answering every request with an HTTP error. */
    static void whileDown(Runnable steps) {
        server().down = true;
        try {
            steps.run();
        } finally {
            server().down = false;
        }
    }

    /** Presses the bet button while the stand-in is down: the screen says so and offers the button again. */
    static void betWhileDown(View screen) {
        whileDown(() -> {
            screen.findViewById(R.id.btn_signin).performClick();
            waitFor(() -> FAILED.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        });
        org.junit.Assert.assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_signin).getVisibility());
        org.junit.Assert.assertEquals(View.GONE, screen.findViewById(R.id.img_loader).getVisibility());
    }

    /** Runs the main looper until the condition holds (replies come back on it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private StandIn() {
    }
}
