/*
 * Drives MainActivity under Robolectric to check two behaviours. Clicking the toolbar's "Menu"
 * button must leave the drawer open once enough frames have been drawn. showClock must write a
 * 12-hour time into a TextView and move it on by one second for each second of main-looper time.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void toolbarNavigationOpensTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ArrayList<View> menuButton = new ArrayList<>();
        // The navigation button is found by its content description, so the match depends on that
        // text being "Menu"; get(0) throws if nothing matched.
        toolbar.findViewsWithText(menuButton, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menuButton.get(0).performClick();
        // the drawer slides in as the window draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Forty 20 ms steps give the drawer 800 ms of looper time, and the decor view is drawn
        // after each step.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void clockShowsTheServerTimeAndTicksEachSecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.tvTitle);

        // FragmentHome calls it on a MainActivity of its own, never started.
        new MainActivity().showClock(title, "13:59:58");
        assertEquals("01:59:58 PM", title.getText().toString());
        // 3500 ms covers three whole ticks: 13:59:58 plus 3 s is 14:00:01, shown as 02:00:01 PM
        // across both the hour and the minute change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("02:00:01 PM", title.getText().toString());

        // a later clock takes over the same title: no second clock runs beside it
        new MainActivity().showClock(title, "08:00:00");
        // 2500 ms is two ticks from 08:00:00, so any text other than 08:00:02 AM means something
        // else also wrote to the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("08:00:02 AM", title.getText().toString());
    }
}
