/*
 * Supplies pager pages, each a new FragmentSPatti whose arguments carry a one-character label
 * under "patti" and one of ten fixed int arrays under "array". The constructor builds the ten
 * arrays once and keeps the GlobalClass it is given. getItem picks the array by page position, and
 * getCount reports the tab count passed in rather than the number of arrays. clearForm works apart
 * from paging: it blanks the EditTexts in a view tree and resets ten page slots held in
 * GlobalClass.
 */
package com.lorvimex.lorvimex.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.fragments.FragmentSPatti;

public class SinglePattiTabAdapter extends FragmentStatePagerAdapter {
    /**
     * This is the page count reported to the pager; nothing checks it against the ten arrays
     * below.
     */
    private int tabCount;
    /**
     * Each array holds twelve three-digit values. The array whose name ends in N goes to the page
     * labelled "N".
     */
    private int[] singlepatti1, singlepatti2, singlepatti3, singlepatti4,
            singlepatti5, singlepatti6, singlepatti7, singlepatti8,
            singlepatti9, singlepatti0;
    /**
     * Shared application object whose ten single-page slots clearForm sets to null.
     */
    GlobalClass globalApp;

    public SinglePattiTabAdapter(FragmentManager fm, int tabCount, GlobalClass globalClass) {
        super(fm);
        this.tabCount = tabCount;
        globalApp = globalClass;

        singlepatti1 = new int[]{128, 137, 146, 236, 245, 290, 380, 470, 489, 560, 678, 579};
        singlepatti2 = new int[]{129, 138, 147, 156, 237, 246, 345, 390, 480, 570, 679, 589};
        singlepatti3 = new int[]{120, 139, 148, 157, 238, 247, 256, 346, 490, 580, 670, 689};
        singlepatti4 = new int[]{130, 149, 158, 167, 239, 248, 257, 347, 356, 590, 680, 789};
        singlepatti5 = new int[]{140, 159, 168, 230, 249, 258, 267, 348, 357, 456, 690, 780};
        singlepatti6 = new int[]{123, 150, 169, 178, 240, 259, 268, 349, 358, 457, 367, 790};
        singlepatti7 = new int[]{124, 160, 179, 250, 269, 278, 340, 359, 368, 458, 467, 890};
        singlepatti8 = new int[]{125, 134, 170, 189, 260, 279, 350, 369, 378, 459, 567, 468};
        singlepatti9 = new int[]{126, 135, 180, 234, 270, 289, 360, 379, 450, 469, 478, 568};
        singlepatti0 = new int[]{127, 136, 145, 190, 235, 280, 370, 479, 460, 569, 389, 578};
    }

    /**
     * Walks group depth first and empties every EditText it finds.
     */
    public void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            // These ten setters sit inside the loop, so they run once per child at every level of
            // the walk. A group with no children never reaches them and keeps its stored values.
            globalApp.setArr_single_frag1(null);
            globalApp.setArr_single_frag2(null);
            globalApp.setArr_single_frag3(null);
            globalApp.setArr_single_frag4(null);
            globalApp.setArr_single_frag5(null);
            globalApp.setArr_single_frag6(null);
            globalApp.setArr_single_frag7(null);
            globalApp.setArr_single_frag8(null);
            globalApp.setArr_single_frag9(null);
            globalApp.setArr_single_frag0(null);

            // Recursion only enters a ViewGroup that has children, so empty containers are
            // skipped.
            if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm((ViewGroup)view);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 8 map to labels "1" to "9" with the matching array; for example, position
        // 3 gives label "4" and singlepatti4. Position 9, and any higher position, falls to the
        // default and gets label "0" with singlepatti0.
        switch (position) {
            case 0:
                // Each call builds a new fragment whose inputs travel in its arguments Bundle,
                // which the state pager can restore along with the fragment.
                Fragment fragment = new FragmentSPatti();
                Bundle bundle = new Bundle();
                bundle.putString("patti", "1");
                bundle.putIntArray("array", this.singlepatti1);
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                Fragment fragment2 = new FragmentSPatti();
                Bundle bundle2 = new Bundle();
                bundle2.putString("patti", "2");
                bundle2.putIntArray("array",this.singlepatti2);
                fragment2.setArguments(bundle2);
                return fragment2;
            case 2:
                Fragment fragment3 = new FragmentSPatti();
                Bundle bundle3 = new Bundle();
                bundle3.putString("patti", "3");
                bundle3.putIntArray("array",this.singlepatti3);
                fragment3.setArguments(bundle3);
                return fragment3;
            case 3:
                Fragment fragment4 = new FragmentSPatti();
                Bundle bundle4 = new Bundle();
                bundle4.putString("patti", "4");
                bundle4.putIntArray("array",this.singlepatti4);
                fragment4.setArguments(bundle4);
                return fragment4;
            case 4:
                Fragment fragment5 = new FragmentSPatti();
                Bundle bundle5 = new Bundle();
                bundle5.putString("patti", "5");
                bundle5.putIntArray("array",this.singlepatti5);
                fragment5.setArguments(bundle5);
                return fragment5;
            case 5:
                Fragment fragment6 = new FragmentSPatti();
                Bundle bundle6 = new Bundle();
                bundle6.putString("patti", "6");
                bundle6.putIntArray("array",this.singlepatti6);
                fragment6.setArguments(bundle6);
                return fragment6;
            case 6:
                Fragment fragment7 = new FragmentSPatti();
                Bundle bundle7 = new Bundle();
                bundle7.putString("patti", "7");
                bundle7.putIntArray("array",this.singlepatti7);
                fragment7.setArguments(bundle7);
                return fragment7;
            case 7:
                Fragment fragment8 = new FragmentSPatti();
                Bundle bundle8 = new Bundle();
                bundle8.putString("patti", "8");
                bundle8.putIntArray("array",this.singlepatti8);
                fragment8.setArguments(bundle8);
                return fragment8;
            case 8:
                Fragment fragment9 = new FragmentSPatti();
                Bundle bundle9 = new Bundle();
                bundle9.putString("patti", "9");
                bundle9.putIntArray("array",this.singlepatti9);
                fragment9.setArguments(bundle9);
                return fragment9;
            default:
                Fragment fragment0 = new FragmentSPatti();
                Bundle bundle0 = new Bundle();
                bundle0.putString("patti", "0");
                bundle0.putIntArray("array",this.singlepatti0);
                fragment0.setArguments(bundle0);
                return fragment0;
        }
    }
    @Override
    public int getCount() {
        // With tabCount above ten, every extra page repeats the "0" page. With tabCount below ten,
        // the later arrays are never used.
        return tabCount;
    }
}
