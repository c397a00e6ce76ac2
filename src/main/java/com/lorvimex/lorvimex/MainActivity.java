package com.lorvimex.lorvimex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.adapter.NavigationAdapter;
import com.lorvimex.lorvimex.fragments.FragmentHome;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Host of every screen: the toolbar with its title and the How to play action, the fragment
 * container framelayout, and the drawer with the profile picture and the menu, whose titles are in
 * the order of NavigationAdapter's screens.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ImageView profileImage;
    RecyclerView menuList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        profileImage = findViewById(R.id.img_profile);
        menuList = findViewById(R.id.recyclerview_nav);
        menuList.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Home", "Single", "Jodi", "Single Patti",
                "Double Patti", "Tripple Patti", "Half Sangam", "Full Sangam", "Jodi Chart", "Panel Chart",
                "Game History", "Game Rates", "Point History", "Share", "Offers", "Notifications", "Logout"));
        menuList.setAdapter(new NavigationAdapter(this, titles, drawerLayout, profileImage));

        toolbar.getMenu().add("How to play").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(MainActivity.this, HowToPlay.class));
                return true;
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationContentDescription("Menu");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Home is the first screen; a re-created activity gets its fragments back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, new FragmentHome(), "home")
                    .commit();
        }
    }

    /**
     * FragmentHome asks for CALL_PHONE through this activity (request code 98), so the result
     * comes here: it is handed on to the fragments on show.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the server time "HH:mm:ss" in the TextView and keeps it running, a tick a second. With
     * null (a time that did not parse) it runs from this device's time. It uses only its arguments,
     * since FragmentHome calls it on a MainActivity that is never started; a later call on the same
     * TextView takes over from the earlier clock.
     */
    public void showClock(final TextView textView, String time) {
        final Calendar clock = Calendar.getInstance();
        if (time != null) {
            try {
                Date serverTime = new SimpleDateFormat("HH:mm:ss").parse(time);
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(serverTime);
                clock.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                clock.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
                clock.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm:ss a");
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (textView.getTag(R.id.tvTitle) != this) {
                    return;
                }
                textView.setText(outputFormat.format(clock.getTime()));
                clock.add(Calendar.SECOND, 1);
                if (ViewCompat.isAttachedToWindow(textView)) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        textView.setTag(R.id.tvTitle, tick);
        tick.run();
    }
}
