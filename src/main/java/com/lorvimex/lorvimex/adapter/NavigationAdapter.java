/*
 * Fills the navigation drawer's list. Each row shows a title from the given list and an animated
 * GIF icon chosen by the same position. Tapping a title swaps the main content fragment or, at
 * position 16, logs the user out. The screen now shown is kept as an int in the application-wide
 * GlobalClass: each screen branch checks it, so a tap on the screen already shown does nothing,
 * then stores the new index after the swap. The header profile image is wired the same way in the
 * constructor, using 99 as its index, and every tap ends by closing the drawer after a short
 * delay.
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;
import com.lorvimex.lorvimex.SplashActivity;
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
import com.lorvimex.lorvimex.fragments.FragmentTripplePatti;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Menu titles in display order; a title's index selects both its icon and the action run when
     * it is tapped.
     */
    private ArrayList<String> arraylist;
    ImageView profileImage;
    DrawerLayout drawerLayout;
    private Context context;
    /**
     * GIF raw resources indexed by row position, 17 entries; onBindViewHolder indexes this array
     * by position, so the title list can hold at most 17 entries.
     */
    int[] iconResIds;
    /**
     * Application object shared with the rest of the app; holds the index of the screen now shown
     * and the arrays reset at positions 3 and 4.
     */
    GlobalClass globalClass;
    GoogleSignInOptions gso;
    GoogleSignInClient googleSignInClient;

    public NavigationAdapter(Activity context, ArrayList<String> arraylist, DrawerLayout drawerLayout, ImageView profileImage) {

        // The fields are only set for a non-null context; the calls after this block use
        // this.context.
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            this.context = context;
            this.drawerLayout = drawerLayout;
            this.profileImage = profileImage;
            iconResIds = new int[]{
                    R.raw.home1,
                    R.raw.spades,
                    R.raw.diamond,
                    R.raw.card,
                    R.raw.spades,
                    R.raw.three_cards,
                    R.raw.diamond,
                    R.raw.card,
                    R.raw.jodi_chart,
                    R.raw.panel_chart,
                    R.raw.history,
                    R.raw.history,
                    R.raw.clover,
                    R.raw.card,
                    R.raw.diamond,
                    R.raw.spades,
                    R.raw.logout
            };
        }



        // Google sign-in client built from the default sign-in options plus email; gmailSignOut
        // uses it when the user logs out.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this.context, gso);
        // The cast requires the app's Application class to be GlobalClass.
        globalClass = (GlobalClass) this.context.getApplicationContext();

        this.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 99 is the index used for the profile screen; if it is already shown, no new
                // fragment is made, but the drawer still closes.
                if (globalClass.getFrag() != 99) {
                    Fragment fragment = new FragmentProfile();
                    replaceFrag(fragment);
                    globalClass.setFrag(99);
                }
                // The Handler is made inside a click callback, so it posts to the main thread's
                // looper and the drawer closes 200 ms after the tap rather than within the click
                // handler.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigationAdapter.this.drawerLayout.closeDrawer(Gravity.START);
                    }
                }, 200);
            }
        });
    }

    /**
     * Signs out of Google; the completion listener is tied to the activity and does nothing with
     * the result, so logout carries on without waiting for it.
     */
    private void gmailSignOut() {

        googleSignInClient.signOut()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Replaces whatever is in R.id.framelayout with the given fragment, tagging each one "home",
     * and puts the transaction on the back stack so Back restores the previous screen. The context
     * must be an AppCompatActivity for the cast to succeed.
     */
    private void replaceFrag(Fragment fragment) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.framelayout, fragment, "home");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Turns a yyyy-MM-dd'T'HH:mm:ss timestamp into day, short month name and year (dd MMM, yyyy),
     * dropping the time; month names follow the device's default locale. Returns null, after
     * printing the stack trace, if parsing fails.
     */
    public String parseDate(String givenDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");
        String datetime = null;
        try {
            datetime = sdf1.format(sdf.parse(givenDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetime;

    }


    // binds the menu title and icon and handles the menu item clicks
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The position captured here is used later by the click listener to choose the action.
        final String title = arraylist.get(position);
        holder.title.setText(title);
        // Glide loads the raw GIF resource at the same index as the title and plays it in the
        // row's icon view.
        Glide.with(context).asGif().load(iconResIds[position]).into(holder.icon);

        // Only the title view takes clicks, not the whole row.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment;
                // Logs the screen index held before this tap.
                Log.e("TAG", globalClass.getFrag() + " (( ");
                // Positions 0 to 15 each open one screen, and the stored index equals the
                // position, so a second tap on the open item is ignored; position 16 logs out. For
                // example, tapping row 2 while 0 is stored replaces the home fragment with
                // FragmentJodi and stores 2.
                if (position == 0) {
                    if (globalClass.getFrag() != 0) {
                        fragment = new FragmentHome();
                        replaceFrag(fragment);
                        globalClass.setFrag(0);
                    }
                } else if (position == 1) {
                    if (globalClass.getFrag() != 1) {
                        fragment = new FragmentSingle();
                        replaceFrag(fragment);
                        globalClass.setFrag(1);
                    }
                } else if (position == 2) {
                    if (globalClass.getFrag() != 2) {
                        fragment = new FragmentJodi();
                        replaceFrag(fragment);
                        globalClass.setFrag(2);
                    }
                } else if (position == 3) {
                    if (globalClass.getFrag() != 3) {
                        // The ten single arrays in GlobalClass are set to null before
                        // FragmentSinglePatti is created, so it starts with none of them set.
                        globalClass.setArr_single_frag1(null);
                        globalClass.setArr_single_frag2(null);
                        globalClass.setArr_single_frag3(null);
                        globalClass.setArr_single_frag4(null);
                        globalClass.setArr_single_frag5(null);
                        globalClass.setArr_single_frag6(null);
                        globalClass.setArr_single_frag7(null);
                        globalClass.setArr_single_frag8(null);
                        globalClass.setArr_single_frag9(null);
                        globalClass.setArr_single_frag0(null);
                        fragment = new FragmentSinglePatti();
                        replaceFrag(fragment);
                        globalClass.setFrag(3);
                    }
                } else if (position == 4) {
                    if (globalClass.getFrag() != 4) {
                        // Same reset as position 3, for the ten double arrays before
                        // FragmentDoublePatti is created.
                        globalClass.setArr_double_frag1(null);
                        globalClass.setArr_double_frag2(null);
                        globalClass.setArr_double_frag3(null);
                        globalClass.setArr_double_frag4(null);
                        globalClass.setArr_double_frag5(null);
                        globalClass.setArr_double_frag6(null);
                        globalClass.setArr_double_frag7(null);
                        globalClass.setArr_double_frag8(null);
                        globalClass.setArr_double_frag9(null);
                        globalClass.setArr_double_frag0(null);
                        fragment = new FragmentDoublePatti();
                        replaceFrag(fragment);
                        globalClass.setFrag(4);
                    }
                } else if (position == 5) {
                    if (globalClass.getFrag() != 5) {
                        fragment = new FragmentTripplePatti();
                        replaceFrag(fragment);
                        globalClass.setFrag(5);
                    }
                } else if (position == 6) {
                    if (globalClass.getFrag() != 6) {
                        fragment = new FragmentHalfSangam();
                        replaceFrag(fragment);
                        globalClass.setFrag(6);
                    }
                } else if (position == 7) {
                    if (globalClass.getFrag() != 7) {
                        fragment = new FragmentFullSangam();
                        replaceFrag(fragment);
                        globalClass.setFrag(7);
                    }
                } else if (position == 8) {
                    if (globalClass.getFrag() != 8) {
                        fragment = new FragmentJodiChart();
                        replaceFrag(fragment);
                        globalClass.setFrag(8);
                    }
                } else if (position == 9) {
                    if (globalClass.getFrag() != 9) {
                        fragment = new FragmentPanelChart();
                        replaceFrag(fragment);
                        globalClass.setFrag(9);
                    }
                } else if (position == 10) {
                    if (globalClass.getFrag() != 10) {
                        fragment = new FragmentHistory();
                        replaceFrag(fragment);
                        globalClass.setFrag(10);
                    }
                } else if (position == 11) {
                    if (globalClass.getFrag() != 11) {
                        fragment = new FragmentRates();
                        replaceFrag(fragment);
                        globalClass.setFrag(11);
                    }
                } else if (position == 12) {
                    if (globalClass.getFrag() != 12) {
                        fragment = new FragmentPointHistory();
                        replaceFrag(fragment);
                        globalClass.setFrag(12);
                    }
                } else if (position == 13) {
                    if (globalClass.getFrag() != 13) {
                        fragment = new FragmentShare();
                        replaceFrag(fragment);
                        globalClass.setFrag(13);
                    }
                } else if (position == 14) {

                    if (globalClass.getFrag() != 14) {
                        fragment = new FragmentOffer();
                        replaceFrag(fragment);
                        globalClass.setFrag(14);
                    }

                }
                else if (position == 15) {

                    if (globalClass.getFrag() != 15) {
                        fragment = new FragmentNoti();
                        replaceFrag(fragment);
                        globalClass.setFrag(15);
                    }

                }
                else if (position == 16) {
                    // Logout reads from shared preferences how the user signed in: "fb" in any
                    // letter case ends the Facebook login session, and any other value signs out
                    // of Google.
                    SharedPreference sharedPreference = new SharedPreference();
                    String via = sharedPreference.getValue(context, "via");
                    if (via.equalsIgnoreCase("fb")) {
                        LoginManager.getInstance().logOut();
                    } else {
                        gmailSignOut();
                    }

                    // Stored preferences are wiped after the sign-out call is started, including
                    // the "via" value just read.
                    sharedPreference.clearSharedPreference(context);

                    // CLEAR_TASK together with NEW_TASK starts SplashActivity as the only activity
                    // in a fresh task, so Back cannot return to the logged-in screens; finish()
                    // also ends this activity.
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                // Runs after every branch, including a tap on the screen already open.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                }, 200);
            }
        });

    }


    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent; RecyclerView adds them itself.
        View view = mInflater.inflate(R.layout.row_navigation_item, parent, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            // tv_nav_item holds the title and img holds the GIF icon.
            title = itemView.findViewById(R.id.tv_nav_item);
            icon = itemView.findViewById(R.id.img);
        }
    }


}
