/*
 * Holds the app's in-memory state for the whole process: the screen number, the bazar and rate
 * lists, and twenty patti amount lists, ten single and ten double, each behind a plain getter and
 * setter. Screens reach it by casting the application context, as FragmentRates does, so a value
 * one screen stores with a setter is what another screen's getter returns. Nothing here is written
 * to disk, so in a new process every list is null again and the screen number is 0.
 */
package com.lorvimex.lorvimex;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application object. It keeps the number of the screen on show, the bazar and rate lists of
 * the home screen, and the amounts typed on each single and double patti tab ("key" the patti,
 * "val" the amount), which stay null until a tab saves some.
 */
public class GlobalClass extends Application {

    /**
     * Starts at 0, Java's default for an int field, until setFrag is called; nothing here checks
     * it against the number of screens.
     */
    private int frag;
    /**
     * Null until setArr_bazar runs; no field in this class has an initializer, and onCreate sets
     * none of them.
     */
    private ArrayList<HashMap<String, String>> arr_bazar;
    /**
     * FragmentRates reads this and builds its adapter only when it is not null, so before
     * FragmentHome stores it the rates list shows empty.
     */
    private ArrayList<HashMap<String, String>> arr_rates;
    /**
     * Ten single lists and, below, ten double lists, each separate: a tab's setter replaces only
     * its own field and leaves the other nineteen as they were.
     */
    private ArrayList<HashMap<String, Integer>> arr_single_frag0;
    private ArrayList<HashMap<String, Integer>> arr_single_frag1;
    private ArrayList<HashMap<String, Integer>> arr_single_frag2;
    private ArrayList<HashMap<String, Integer>> arr_single_frag3;
    private ArrayList<HashMap<String, Integer>> arr_single_frag4;
    private ArrayList<HashMap<String, Integer>> arr_single_frag5;
    private ArrayList<HashMap<String, Integer>> arr_single_frag6;
    private ArrayList<HashMap<String, Integer>> arr_single_frag7;
    private ArrayList<HashMap<String, Integer>> arr_single_frag8;
    private ArrayList<HashMap<String, Integer>> arr_single_frag9;
    /**
     * Like the single lists, each double list is null until its own setter runs, so a reader has
     * to check for null before iterating it.
     */
    private ArrayList<HashMap<String, Integer>> arr_double_frag0;
    private ArrayList<HashMap<String, Integer>> arr_double_frag1;
    private ArrayList<HashMap<String, Integer>> arr_double_frag2;
    private ArrayList<HashMap<String, Integer>> arr_double_frag3;
    private ArrayList<HashMap<String, Integer>> arr_double_frag4;
    private ArrayList<HashMap<String, Integer>> arr_double_frag5;
    private ArrayList<HashMap<String, Integer>> arr_double_frag6;
    private ArrayList<HashMap<String, Integer>> arr_double_frag7;
    private ArrayList<HashMap<String, Integer>> arr_double_frag8;
    private ArrayList<HashMap<String, Integer>> arr_double_frag9;

    /**
     * Application.onCreate runs before any activity of the process is created, so the Firebase
     * call below is done before RegisterActivity asks FirebaseInstanceId for a token.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // A device's FirebaseInitProvider does this before onCreate; a host that runs no content
        // provider does not, and FirebaseInstanceId.getInstance() needs the default app.
        FirebaseApp.initializeApp(this);
    }

    /**
     * Returns the last value given to setFrag, or 0 if none has been.
     */
    public int getFrag() {
        return frag;
    }

    /**
     * Stores the value as is; a later call overwrites it, so only the most recent screen number is
     * kept.
     */
    public void setFrag(int frag) {
        this.frag = frag;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * what every later caller sees.
     */
    public ArrayList<HashMap<String, String>> getArr_bazar() {
        return arr_bazar;
    }

    /**
     * Keeps the reference passed in; changes the caller makes to that list afterwards show through
     * the getter, and passing null returns the field to its unset state.
     */
    public void setArr_bazar(ArrayList<HashMap<String, String>> arr_bazar) {
        this.arr_bazar = arr_bazar;
    }

    /**
     * Returns the same list object each time, or null before setArr_rates; FragmentRates relies on
     * that null to skip its adapter.
     */
    public ArrayList<HashMap<String, String>> getArr_rates() {
        return arr_rates;
    }

    /**
     * Replacing the list does not update a rates screen already on show, since FragmentRates reads
     * the field only when it creates its view.
     */
    public void setArr_rates(ArrayList<HashMap<String, String>> arr_rates) {
        this.arr_rates = arr_rates;
    }

    /**
     * By reference: changing an entry's amount through the returned list changes the stored amount
     * too.
     */
    public ArrayList<HashMap<String, Integer>> getArr_single_frag0() {
        return arr_single_frag0;
    }

    /**
     * Stores the reference as given; each of the nineteen other patti setters works the same way
     * on its own field.
     */
    public void setArr_single_frag0(ArrayList<HashMap<String, Integer>> arr_single_frag0) {
        this.arr_single_frag0 = arr_single_frag0;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag1() {
        return arr_single_frag1;
    }

    public void setArr_single_frag1(ArrayList<HashMap<String, Integer>> arr_single_frag1) {
        this.arr_single_frag1 = arr_single_frag1;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag2() {
        return arr_single_frag2;
    }

    public void setArr_single_frag2(ArrayList<HashMap<String, Integer>> arr_single_frag2) {
        this.arr_single_frag2 = arr_single_frag2;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag3() {
        return arr_single_frag3;
    }

    public void setArr_single_frag3(ArrayList<HashMap<String, Integer>> arr_single_frag3) {
        this.arr_single_frag3 = arr_single_frag3;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag4() {
        return arr_single_frag4;
    }

    public void setArr_single_frag4(ArrayList<HashMap<String, Integer>> arr_single_frag4) {
        this.arr_single_frag4 = arr_single_frag4;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag5() {
        return arr_single_frag5;
    }

    public void setArr_single_frag5(ArrayList<HashMap<String, Integer>> arr_single_frag5) {
        this.arr_single_frag5 = arr_single_frag5;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag6() {
        return arr_single_frag6;
    }

    public void setArr_single_frag6(ArrayList<HashMap<String, Integer>> arr_single_frag6) {
        this.arr_single_frag6 = arr_single_frag6;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag7() {
        return arr_single_frag7;
    }

    public void setArr_single_frag7(ArrayList<HashMap<String, Integer>> arr_single_frag7) {
        this.arr_single_frag7 = arr_single_frag7;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag8() {
        return arr_single_frag8;
    }

    public void setArr_single_frag8(ArrayList<HashMap<String, Integer>> arr_single_frag8) {
        this.arr_single_frag8 = arr_single_frag8;
    }

    public ArrayList<HashMap<String, Integer>> getArr_single_frag9() {
        return arr_single_frag9;
    }

    public void setArr_single_frag9(ArrayList<HashMap<String, Integer>> arr_single_frag9) {
        this.arr_single_frag9 = arr_single_frag9;
    }

    /**
     * Same rule as the single lists: the stored object comes back, and a getter called before its
     * setter returns null.
     */
    public ArrayList<HashMap<String, Integer>> getArr_double_frag0() {
        return arr_double_frag0;
    }

    public void setArr_double_frag0(ArrayList<HashMap<String, Integer>> arr_double_frag0) {
        this.arr_double_frag0 = arr_double_frag0;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag1() {
        return arr_double_frag1;
    }

    public void setArr_double_frag1(ArrayList<HashMap<String, Integer>> arr_double_frag1) {
        this.arr_double_frag1 = arr_double_frag1;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag2() {
        return arr_double_frag2;
    }

    public void setArr_double_frag2(ArrayList<HashMap<String, Integer>> arr_double_frag2) {
        this.arr_double_frag2 = arr_double_frag2;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag3() {
        return arr_double_frag3;
    }

    public void setArr_double_frag3(ArrayList<HashMap<String, Integer>> arr_double_frag3) {
        this.arr_double_frag3 = arr_double_frag3;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag4() {
        return arr_double_frag4;
    }

    public void setArr_double_frag4(ArrayList<HashMap<String, Integer>> arr_double_frag4) {
        this.arr_double_frag4 = arr_double_frag4;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag5() {
        return arr_double_frag5;
    }

    public void setArr_double_frag5(ArrayList<HashMap<String, Integer>> arr_double_frag5) {
        this.arr_double_frag5 = arr_double_frag5;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag6() {
        return arr_double_frag6;
    }

    public void setArr_double_frag6(ArrayList<HashMap<String, Integer>> arr_double_frag6) {
        this.arr_double_frag6 = arr_double_frag6;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag7() {
        return arr_double_frag7;
    }

    public void setArr_double_frag7(ArrayList<HashMap<String, Integer>> arr_double_frag7) {
        this.arr_double_frag7 = arr_double_frag7;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag8() {
        return arr_double_frag8;
    }

    public void setArr_double_frag8(ArrayList<HashMap<String, Integer>> arr_double_frag8) {
        this.arr_double_frag8 = arr_double_frag8;
    }

    public ArrayList<HashMap<String, Integer>> getArr_double_frag9() {
        return arr_double_frag9;
    }

    public void setArr_double_frag9(ArrayList<HashMap<String, Integer>> arr_double_frag9) {
        this.arr_double_frag9 = arr_double_frag9;
    }
}
