/*
 * Supplies a pager with tabCount pages, each a new FragmentDPatti whose argument Bundle carries a
 * label string under "patti" and one of ten fixed int arrays under "array". The constructor fills
 * all ten arrays, so every page the pager requests already has its data. getItem then picks the
 * label and the array by position. clearForm works apart from paging: it walks a view tree,
 * empties the EditText views in it and sets the ten double-frag arrays in the shared GlobalClass
 * to null, so typed inputs and that shared state are reset together.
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
import com.lorvimex.lorvimex.fragments.FragmentDPatti;

/**
 * As a FragmentStatePagerAdapter it lets the framework destroy pages that leave the screen and
 * keep only their saved state. That is why getItem must be able to rebuild any page from its
 * position alone.
 */
public class DoublePattiTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count the pager reads through getCount. It is set once in the constructor and never
     * changed here.
     */
    private int tabCount;
    /**
     * Shared application state. Only clearForm touches it, setting its ten double-frag arrays to
     * null.
     */
    GlobalClass globalState;
    //Constructor to the class
    public DoublePattiTabAdapter(FragmentManager fm, int tabCount, GlobalClass globalState) {
        super(fm);
        //Initializing tab count
        this.tabCount = tabCount;
        this.globalState=globalState;
        // The arrays are built once per adapter, and every getItem call for the matching tab
        // passes the same one. Each array holds nine values.
        doublepatti1=new int[]{100,119,155,227,335,344,399,588,669};
        doublepatti2=new int[]{200,110,228,255,336,499,660,688,778};
        doublepatti3=new int[]{300,166,229,337,355,445,599,779,788};
        doublepatti4=new int[]{400,112,220,266,338,446,455,699,770};
        doublepatti5=new int[]{500,113,122,177,339,366,447,799,889};
        doublepatti6=new int[]{600,114,277,330,448,466,556,880,899};
        doublepatti7=new int[]{700,115,133,188,223,377,449,557,566};
        doublepatti8=new int[]{800,116,224,233,288,440,477,558,990};
        doublepatti9=new int[]{900,117,144,199,225,388,559,577,667};
        doublepatti0=new int[]{550,668,244,299,226,488,677,118,334};
    }
    /**
     * These are declared after the constructor yet assigned in it. Having no initialiser of their
     * own, they keep the values the constructor gives them.
     */
    private int doublepatti1[];
    private int doublepatti2[];
    private int doublepatti3[];
    private int doublepatti4[];
    private int doublepatti5[];
    private int doublepatti6[];
    private int doublepatti7[];
    private int doublepatti8[];
    private int doublepatti9[];
    private int doublepatti0[];

    /**
     * Walks group depth first: each child that is an EditText is emptied, and each child that is a
     * ViewGroup with children is walked the same way. The ten GlobalClass arrays are set to null
     * once per child visited, at every level, so after a call on a group with at least one child
     * they are null. On a group with no children the loop body never runs and nothing changes.
     */
    public void clearForm(ViewGroup group)
    {
        // count is read once before looping, so the group's children must not be added or removed
        // during the walk.
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);

            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }

            globalState.setArr_double_frag1(null);
            globalState.setArr_double_frag2(null);
            globalState.setArr_double_frag3(null);
            globalState.setArr_double_frag4(null);
            globalState.setArr_double_frag5(null);
            globalState.setArr_double_frag6(null);
            globalState.setArr_double_frag7(null);
            globalState.setArr_double_frag8(null);
            globalState.setArr_double_frag9(null);
            globalState.setArr_double_frag0(null);

            if (view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm(((ViewGroup)view));
        }    }

    @Override
    public int getCount() {
        // Whatever number was passed in gives that many pages. With a count above ten, each extra
        // page repeats the "0" page.
        return tabCount;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // Positions 0 to 8 map to labels "1" to "9", each with the array of the same suffix.
            // Every other position, including 9, falls to the default branch and gets label "0"
            // with doublepatti0. A new fragment is made on every call, because the state adapter
            // may destroy pages and request them again.
            case 0:
                // Each branch follows the same order: make the fragment, fill a fresh Bundle, and
                // attach it with setArguments before returning. The framework keeps arguments set
                // this way and hands them back when it recreates the fragment, so the label and
                // array stay available to FragmentDPatti after recreation.
                Fragment fragment1 = new FragmentDPatti();
                Bundle arguments = new Bundle();
                arguments.putString("patti","1");
                arguments.putIntArray("array",doublepatti1);
                fragment1.setArguments(arguments);
                return fragment1;
            case 1:
                Fragment fragment2 = new FragmentDPatti();
                Bundle arguments2 = new Bundle();
                arguments2.putString("patti","2");
                arguments2.putIntArray("array",doublepatti2);
                fragment2.setArguments(arguments2);
                return fragment2;
            case 2:
                Fragment fragment3 = new FragmentDPatti();
                Bundle arguments3 = new Bundle();
                arguments3.putString("patti","3");
                arguments3.putIntArray("array",doublepatti3);
                fragment3.setArguments(arguments3);
                return fragment3;
            case 3:
                Fragment fragment4 = new FragmentDPatti();
                Bundle arguments4 = new Bundle();
                arguments4.putString("patti","4");
                arguments4.putIntArray("array",doublepatti4);
                fragment4.setArguments(arguments4);
                return fragment4;
            case 4:
                Fragment fragment5 = new FragmentDPatti();
                Bundle arguments5 = new Bundle();
                arguments5.putString("patti","5");
                arguments5.putIntArray("array",doublepatti5);
                fragment5.setArguments(arguments5);
                return fragment5;
            case 5:
                Fragment fragment6 = new FragmentDPatti();
                Bundle arguments6 = new Bundle();
                arguments6.putString("patti","6");
                arguments6.putIntArray("array",doublepatti6);
                fragment6.setArguments(arguments6);
                return fragment6;
            case 6:
                Fragment fragment7 = new FragmentDPatti();
                Bundle arguments7 = new Bundle();
                arguments7.putString("patti","7");
                arguments7.putIntArray("array",doublepatti7);
                fragment7.setArguments(arguments7);
                return fragment7;
            case 7:
                Fragment fragment8 = new FragmentDPatti();
                Bundle arguments8 = new Bundle();
                arguments8.putString("patti","8");
                arguments8.putIntArray("array",doublepatti8);
                fragment8.setArguments(arguments8);
                return fragment8;
            case 8:
                Fragment fragment9 = new FragmentDPatti();
                Bundle arguments9= new Bundle();
                arguments9.putString("patti","9");
                arguments9.putIntArray("array",doublepatti9);
                fragment9.setArguments(arguments9);
                return fragment9;
            default:
                Fragment fragment0 = new FragmentDPatti();
                Bundle arguments0 = new Bundle();
                arguments0.putString("patti","0");
                arguments0.putIntArray("array",doublepatti0);
                fragment0.setArguments(arguments0);
                return fragment0;
        }
    }
}
