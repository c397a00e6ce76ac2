/*
 * Robolectric tests that drive MainActivity's navigation drawer, toolbar menu and profile image.
 * Each test checks which fragment StandIn.shown finds, then what that screen displays and what it
 * saves or starts. Every test calls StandIn.signIn(0) before StandIn.startMain, so preferences
 * written between those two calls are already in place when the activity is created.
 * StandIn.drawerRow presses rows by adapter position: positions 0 to 15 match SCREENS, and
 * position 16 is the row the logout test presses. Failure paths run their steps inside
 * StandIn.whileDown and wait for the StandIn.FAILED toast.
 */
package com.lorvimex.lorvimex;

import static com.lorvimex.lorvimex.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.fragments.FragmentDoublePatti;
import com.lorvimex.lorvimex.fragments.FragmentFullSangam;
import com.lorvimex.lorvimex.fragments.FragmentHalfSangam;
import com.lorvimex.lorvimex.fragments.FragmentHistory;
import com.lorvimex.lorvimex.fragments.FragmentHome;
import com.lorvimex.lorvimex.fragments.FragmentJodi;
import com.lorvimex.lorvimex.fragments.FragmentJodiChart;
import com.lorvimex.lorvimex.fragments.FragmentNoti;
import com.lorvimex.lorvimex.fragments.FragmentOffer;
import com.lorvimex.lorvimex.fragments.FragmentPanelChart;
import com.lorvimex.lorvimex.fragments.FragmentPointHistory;
import com.lorvimex.lorvimex.fragments.FragmentProfile;
import com.lorvimex.lorvimex.fragments.FragmentRates;
import com.lorvimex.lorvimex.fragments.FragmentShare;
import com.lorvimex.lorvimex.fragments.FragmentSingle;
import com.lorvimex.lorvimex.fragments.FragmentSinglePatti;
import com.lorvimex.lorvimex.fragments.FragmentStarline;
import com.lorvimex.lorvimex.fragments.FragmentTripplePatti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Drawer screens in adapter order, so index i is the fragment expected after pressing row i.
     * It holds 16 classes, one fewer than the menu's 17 rows; the remaining row is covered by the
     * logout test instead.
     */
    private static final List<Class<? extends Fragment>> SCREENS = Arrays.asList(FragmentHome.class,
            FragmentSingle.class, FragmentJodi.class, FragmentSinglePatti.class, FragmentDoublePatti.class,
            FragmentTripplePatti.class, FragmentHalfSangam.class, FragmentFullSangam.class, FragmentJodiChart.class,
            FragmentPanelChart.class, FragmentHistory.class, FragmentRates.class, FragmentPointHistory.class,
            FragmentShare.class, FragmentOffer.class, FragmentNoti.class);

    @Test
    public void eachRowOpensItsScreenAndTheProfileImageTheProfile() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        RecyclerView menu = main.findViewById(R.id.recyclerview_nav);
        // 17 rows: the 16 SCREENS entries plus the row at position 16.
        assertEquals(17, menu.getAdapter().getItemCount());
        for (int row = 1; row <= SCREENS.size(); row++) {
            // row % size visits positions 1 to 15 first and wraps to 0 on the last pass (16 % 16 =
            // 0). Home is therefore pressed only after another screen has replaced it, so every
            // press changes the visible fragment.
            int position = row % SCREENS.size();
            StandIn.drawerRow(main, position);
            StandIn.shown(main, SCREENS.get(position));
        }
        // FragmentProfile is not in SCREENS; it is reached through the img_profile header image.
        main.findViewById(R.id.img_profile).performClick();
        StandIn.shown(main, FragmentProfile.class);
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheSplash() {
        StandIn.signIn(0);
        // Stores google under via before MainActivity starts, so logout runs for a Google-style
        // login.
        new SharedPreference().save(org.robolectric.RuntimeEnvironment.getApplication(), "via", "google");
        MainActivity main = StandIn.startMain();
        // Position 16 is the first row past the 16 SCREENS entries.
        StandIn.drawerRow(main, 16);

        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK together with NEW_TASK, so the splash starts a
        // fresh task and Back cannot return to the signed-out main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        // Logout must leave no value under either key.
        assertNull(new SharedPreference().getValue(main, "login_status"));
        assertNull(new SharedPreference().getValue(main, "user_token"));
    }

    @Test
    public void profileShowsTheUserAndItsSwitchesSaveOnOff() {
        GameServer.Account account = StandIn.signIn(0);
        SharedPreference preferences = new SharedPreference();
        preferences.save(org.robolectric.RuntimeEnvironment.getApplication(), "user_fname", "Player One");
        // Saved before startMain so the profile reads starline notifications as OFF. notification
        // is left unset, and the results switch is expected to start checked.
        preferences.save(org.robolectric.RuntimeEnvironment.getApplication(), "star_notification", "OFF");
        MainActivity main = StandIn.startMain();
        main.findViewById(R.id.img_profile).performClick();
        View profile = StandIn.shown(main, FragmentProfile.class).getView();

        assertEquals("Player One", text(profile, R.id.tv_name));
        assertEquals(account.username, text(profile, R.id.tv_username));
        SwitchCompat results = profile.findViewById(R.id.switch_notification);
        SwitchCompat starline = profile.findViewById(R.id.switch_star_notification);
        assertTrue(results.isChecked());
        assertTrue(!starline.isChecked());
        // Each click flips its switch, and the profile saves the new state under its key: results
        // goes from on to OFF, starline from OFF to ON.
        results.performClick();
        starline.performClick();
        assertEquals("OFF", preferences.getValue(main, "notification"));
        assertEquals("ON", preferences.getValue(main, "star_notification"));
    }

    @Test
    public void ratesOffersAndNotificationsShowTheirRows() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        // Opens the starline screen from home's card first, so the following drawer presses start
        // from a screen other than home.
        StandIn.shown(main, FragmentHome.class).getView().findViewById(R.id.card_starline).performClick();
        StandIn.shown(main, FragmentStarline.class);

        StandIn.drawerRow(main, 11);
        RecyclerView rates = StandIn.shown(main, FragmentRates.class).getView().findViewById(R.id.recyclerview_rates);
        // Rows are bound only after the rates arrive, so the test waits for attached children
        // before reading them.
        StandIn.waitFor(() -> rates.getChildCount() > 0);
        assertEquals(7, rates.getAdapter().getItemCount());
        // Child 4 is the fifth rate row; getChildAt counts attached views, which start at adapter
        // position 0 in a list that has not been scrolled.
        assertEquals("Tripple Patti", text(rates.getChildAt(4), R.id.tv_game));
        assertEquals("10 : 7000", text(rates.getChildAt(4), R.id.tv_game_amount));

        StandIn.drawerRow(main, 14);
        RecyclerView offers = StandIn.shown(main, FragmentOffer.class).getView().findViewById(R.id.recyclerview);
        // Only the count is checked here: the adapter stays null until the offers arrive, and two
        // are expected.
        StandIn.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 2);

        StandIn.drawerRow(main, 15);
        RecyclerView notifications = StandIn.shown(main, FragmentNoti.class).getView().findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> notifications.getChildCount() == 2);
        // Child 1 is the second notification; the expected title and result line come from the
        // server's fixed data.
        assertEquals("MILAN DAY", text(notifications.getChildAt(1), R.id.tv_title));
        assertEquals("Result: 123 - 63 - 490", text(notifications.getChildAt(1), R.id.tv_comment));
    }

    @Test
    public void aFailedNotificationRequestHidesTheLoaderAndSaysSo() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        // Inside whileDown the notification request is expected to fail, and the FAILED toast
        // marks that; the loader is checked after the block ends.
        StandIn.whileDown(() -> {
            StandIn.drawerRow(main, 15);
            StandIn.shown(main, FragmentNoti.class);
            StandIn.waitFor(() -> StandIn.FAILED.equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(View.GONE, StandIn.shown(main, FragmentNoti.class).getView().findViewById(R.id.img_loader).getVisibility());
    }

    @Test
    public void shareFiresTheChooserWithTheLink() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        StandIn.drawerRow(main, 13);
        View share = StandIn.shown(main, FragmentShare.class).getView();
        // Read from resources, so the test follows whatever app_link holds.
        String link = main.getString(R.string.app_link);
        assertEquals(link, text(share, R.id.tv_link));

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the shared text has to be
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void howToPlayStreamsTheBackendsVideo() {
        StandIn.signIn(0);
        MainActivity main = StandIn.startMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The first toolbar item must be How to play before it is triggered.
        assertTrue(toolbar.getMenu().getItem(0).getTitle().toString().equals("How to play"));
        // performIdentifierAction with flags 0 runs the same handler as tapping the item.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HowToPlay.class.getName(), next.getComponent().getClassName());

        // Robolectric only records started intents, so the intent is fed to a newly built
        // HowToPlay activity.
        HowToPlay howToPlay = Robolectric.buildActivity(HowToPlay.class, next).setup().get();
        VideoView video = howToPlay.findViewById(R.id.videoView);
        // The video path is BASE_URL followed by how2play.mp4, so the video is loaded from the
        // backend rather than from the app.
        assertEquals(SharedPreference.BASE_URL + "how2play.mp4", shadowOf(video).getVideoPath());
    }
}
