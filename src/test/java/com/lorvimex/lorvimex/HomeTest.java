/*
 * Robolectric tests for the home fragment inside MainActivity and for the expert forum opened from
 * it. They check the results and starline rows, the rates saved to preferences and GlobalClass,
 * the notice toggle and the toolbar clock. They also cover how home behaves when its token has
 * been replaced and when call permission is denied. The forum tests check list order, reply
 * binding on recycled rows, and posting both with and without an earlier load. DrawerTest reuses
 * the text helper through a static import.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.fragments.FragmentExpertForum;
import com.lorvimex.lorvimex.fragments.FragmentHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Text of the TextView with this id under a row or screen; throws if the id is missing or is
     * not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsResultsRatesNoticeAndClock() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        View home = StandIn.shown(main, FragmentHome.class).getView();

        RecyclerView results = home.findViewById(R.id.recyclerview_results);
        // Waits for exactly three result rows; the server data are fixed, so every field can be
        // compared exactly.
        StandIn.waitFor(() -> results.getChildCount() == 3);
        View milan = results.getChildAt(0);
        assertEquals("MILAN DAY", text(milan, R.id.tv_game));
        assertEquals("12:30 PM", text(milan, R.id.tv_open_time));
        assertEquals("123", text(milan, R.id.tv_open_time_value));
        assertEquals("63", text(milan, R.id.tv_game_value));
        // Rows whose results are still pending show placeholder characters: 2* on the second row's
        // game value and *** on the third row's close value.
        assertEquals("2*", text(results.getChildAt(1), R.id.tv_game_value));
        assertEquals("***", text(results.getChildAt(2), R.id.tv_close_time_value));

        RecyclerView starline = home.findViewById(R.id.recyclerview_starline_results);
        StandIn.waitFor(() -> starline.getChildCount() == 4);
        assertEquals("10:00 AM", text(starline.getChildAt(0), R.id.tv_time));
        assertEquals("5 - 140", text(starline.getChildAt(0), R.id.tv_result));
        // The third starline slot shows LIVE instead of a result.
        assertEquals("LIVE", text(starline.getChildAt(2), R.id.tv_result));

        SharedPreference preferences = new SharedPreference();
        // Home saves one title per game in preferences, built from the game name and its 10 :
        // payout rate.
        assertEquals("Single (10 : 95)", preferences.getValue(main, "single_title"));
        assertEquals("Jodi (10 : 950)", preferences.getValue(main, "jodi_title"));
        assertEquals("Full Sangam (10 : 100000)", preferences.getValue(main, "full_title"));
        GlobalClass app = (GlobalClass) main.getApplicationContext();
        // GlobalClass holds the same 7 rates and the 3 bazars.
        assertEquals(7, app.getArr_rates().size());
        assertEquals(3, app.getArr_bazar().size());

        View notice = home.findViewById(R.id.ll_notice);
        assertEquals(View.GONE, notice.getVisibility());
        // card1 toggles the notice: the first click shows it and the second hides it again.
        home.findViewById(R.id.card1).performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Compared after trim, so whitespace around the notice is ignored.
        assertEquals("Results are declared on time. Play responsibly.", text(home, R.id.tv_notice).trim());
        home.findViewById(R.id.card1).performClick();
        assertEquals(View.GONE, notice.getVisibility());

        String clock = ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
        // The title shows a 12-hour clock with seconds. Only its format is checked because the
        // time changes, and the clock text doubles as the failure message.
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void aSignInElsewhereLeavesHomeEmptyWithoutACrash() {
        GameServer.Account account = StandIn.signIn(0);
        // the same account signs in on another phone, which gives it a new token
        StandIn.post(account, "login", "username=" + account.username + "&password=secret1");
        // Started after the second login, so its requests carry the older, replaced token.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = StandIn.shown(main, FragmentHome.class).getView();
        // The loader hiding marks the end of home's requests.
        StandIn.waitFor(() -> home.findViewById(R.id.img_loader).getVisibility() == View.GONE);

        // No rows and no saved titles: the rejected requests leave home empty instead of crashing
        // it.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerview_results)).getChildCount());
        assertEquals(null, new SharedPreference().getValue(main, "full_title"));
    }

    @Test
    public void deniedCallPermissionReachesHomeThroughMain() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        // Calls the activity's permission callback directly with a denial; the test expects
        // MainActivity to pass it on to home, which shows the toast.
        main.onRequestPermissionsResult(98, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please give call permission from the Settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expertForumListsPostsAndANewPostShowsFirst() {
        GameServer.Account account = StandIn.signIn(0);
        // Adds 20 posts; the wait below needs at least 22 items and at least one bound row before
        // the checks start.
        for (int i = 0; i < 20; i++) {
            StandIn.post(account, "submitPost", "content=Earlier+post+" + i);
        }
        MainActivity main = StandIn.startMain();
        StandIn.shown(main, FragmentHome.class).getView().findViewById(R.id.btn_expert_forum).performClick();
        View forum = StandIn.shown(main, FragmentExpertForum.class).getView();
        RecyclerView comments = forum.findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> comments.getAdapter().getItemCount() >= 22 && comments.getChildCount() > 0);
        int before = comments.getAdapter().getItemCount();
        // the seeded post the admin answered is the oldest, at the end of the list
        comments.scrollToPosition(before - 1);
        // Idling the looper lets the scroll lay out the last row, so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        View seeded = comments.findViewHolderForAdapterPosition(before - 1).itemView;
        assertEquals("Which bazar opens first today?", text(seeded, R.id.tv_comment));
        assertEquals("Admin : MILAN DAY, at 12:30 PM", text(seeded, R.id.reply));
        // on the way back up, the reused rows show no reply for posts without one
        while (comments.canScrollVertically(-1)) {
            // Scrolls up 100 pixels at a time until the top, checking every attached row after
            // each step, so a recycled row that kept the seeded reply fails here.
            comments.scrollBy(0, -100);
            for (int i = 0; i < comments.getChildCount(); i++) {
                View row = comments.getChildAt(i);
                if (!text(row, R.id.tv_comment).equals("Which bazar opens first today?")) {
                    // The row's comment text is the failure message, so the failing row is named.
                    assertEquals(text(row, R.id.tv_comment), "", text(row, R.id.reply));
                }
            }
        }

        // Unique text, so the post can be found both first in the list and last in the server's
        // posts.
        String post = StandIn.unique("Feeling lucky ");
        ((TextView) forum.findViewById(R.id.edt_comment)).setText(post);
        forum.findViewById(R.id.btn_submit_comment).performClick();
        // The confirmation is a SweetAlertDialog; confirmSweetAlert is given its expected title
        // and text.
        StandIn.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        StandIn.confirmSweetAlert("Comment", "Your comment Posted!");
        // 100 ms of main-looper time lets the list update after the confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The new post is added at the top, the count grows by one, and the input field is
        // cleared.
        assertEquals(before + 1, comments.getAdapter().getItemCount());
        assertEquals(post, text(comments.getChildAt(0), R.id.tv_comment));
        assertEquals("", text(forum, R.id.edt_comment));
        // The server keeps posts oldest first, so the newest one is its last entry.
        assertEquals(post, StandIn.server().posts.get(StandIn.server().posts.size() - 1).get("content"));
    }

    @Test
    public void expertForumPostsWithoutAnEarlierLoadAndSaysWhenAPostFails() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // There is no active network while the forum opens, so the posts are not loaded; the
        // network is restored before posting.
        connectivity.setActiveNetworkInfo(null);
        StandIn.shown(main, FragmentHome.class).getView().findViewById(R.id.btn_expert_forum).performClick();
        View forum = StandIn.shown(main, FragmentExpertForum.class).getView();
        connectivity.setActiveNetworkInfo(network);

        ((TextView) forum.findViewById(R.id.edt_comment)).setText("First post here");
        forum.findViewById(R.id.btn_submit_comment).performClick();
        StandIn.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        StandIn.confirmSweetAlert("Comment", "Your comment Posted!");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RecyclerView comments = forum.findViewById(R.id.recyclerview);
        // With no earlier load, the list holds only the new post.
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("First post here", text(comments.getChildAt(0), R.id.tv_comment));

        StandIn.whileDown(() -> {
            ((TextView) forum.findViewById(R.id.edt_comment)).setText("Second post");
            forum.findViewById(R.id.btn_submit_comment).performClick();
            StandIn.waitFor(() -> StandIn.FAILED.equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed post hides the loader and keeps the typed text so it can be sent again.
        assertEquals(View.GONE, forum.findViewById(R.id.img_loader).getVisibility());
        assertEquals("Second post", text(forum, R.id.edt_comment));
    }
}
