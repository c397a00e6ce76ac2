/*
 * Backs a RecyclerView of numbered rows, each with an amount field, and keeps the entered amounts
 * in step with lists held by the application's GlobalClass, chosen by a type string from "0" to
 * "9". The constructor copies any saved amounts from the matching GlobalClass list into an int
 * array aligned with the rows, and onBindViewHolder writes those amounts into recycled fields.
 * Each holder owns one TextWatcher, and onBindViewHolder must give it the row's position before
 * setting the text. Every text change stores the amount at that position, rebuilds the saved list
 * from all rows of 10 or more and broadcasts their sum locally with the type.
 */
package com.lorvimex.lorvimex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvimex.lorvimex.GlobalClass;
import com.lorvimex.lorvimex.InputFilterMin;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.model.ModelSingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PattiDAdapter extends RecyclerView.Adapter<PattiDAdapter.ViewHolder> {

    /**
     * Rows in display order; each row's getNumbers() value is both its label and the key used when
     * saving or restoring its amount.
     */
    private ArrayList<ModelSingle> arraylist;
    private LayoutInflater mInflater;
    /**
     * Amount per row, index-aligned with arraylist, where 0 means nothing entered. It is sized
     * once here from data.size(), so it only has slots for the rows present at construction.
     */
    private int[] array_edt;
    private Context context;
    /**
     * Saved key/amount maps for this type: the reference returned by the matching GlobalClass
     * getter, or null until the first edit when no branch below sets it.
     */
    ArrayList<HashMap<String, Integer>> pattiEntries;
    GlobalClass globalClass;
    /**
     * Selects which of GlobalClass's ten getter/setter pairs is used, and is sent with every
     * broadcast total.
     */
    String pattiType;
    /**
     * Shared by every holder's watcher; each text change resets it and sums all rows again.
     */
    int total = 0;

    /**
     * Restores saved amounts. For the list matching pattiType, each saved map's "key" is compared
     * with every row's number, and on a match its "val" becomes that row's amount. Example: a
     * saved entry with key 120 and val 50 puts 50 into the slot of the row numbered 120. Keys
     * matching no row are dropped, and when two saved entries share a key the later one wins. When
     * activity is null, nothing here runs.
     */
    public PattiDAdapter(Activity activity, ArrayList<ModelSingle> data, TextView tv_betnow, String pattiType) {
        if (activity != null) {
            mInflater = LayoutInflater.from(activity);
            this.arraylist = data;
            // Every slot starts at 0; only a matching saved entry below changes it.
            array_edt = new int[data.size()];
            for (int i = 0; i < arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            context = activity;
            this.pattiType = pattiType;
            // The application context is cast to GlobalClass, so the app's Application class must
            // be GlobalClass or this throws ClassCastException.
            globalClass = (GlobalClass) activity.getApplicationContext();
            if (pattiType.equals("1")) {
                // The chained assignment makes pattiEntries the very reference this getter
                // returns, which onTextChanged later clears and refills.
                ArrayList<HashMap<String, Integer>> arr_double_from1 = pattiEntries = globalClass.getArr_double_frag1();
                // A null list means nothing is saved for this type, so every amount stays 0.
                if (arr_double_from1 != null) {
                    for (int i = 0; i < arr_double_from1.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from1.get(i).get("key") + "--" + arr_double_from1.get(i).get("val"));
                            if (arraylist.get(j).getNumbers() == arr_double_from1.get(i).get("key")) {
                                Log.e("TAG", "set");
                                array_edt[j] = arr_double_from1.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("2")) {
                // Branches "2" through "0" repeat the "1" branch, each with its own GlobalClass
                // getter.
                ArrayList<HashMap<String, Integer>> arr_double_from2 = pattiEntries = globalClass.getArr_double_frag2();
                if (arr_double_from2 != null) {
                    for (int i = 0; i < arr_double_from2.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "2----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from2.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from2.get(i).get("key")) {
                                array_edt[j] = arr_double_from2.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("3")) {
                ArrayList<HashMap<String, Integer>> arr_double_from3 = pattiEntries = globalClass.getArr_double_frag3();
                if (arr_double_from3 != null) {
                    for (int i = 0; i < arr_double_from3.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "3----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from3.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from3.get(i).get("key")) {
                                array_edt[j] = arr_double_from3.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("4")) {
                ArrayList<HashMap<String, Integer>> arr_double_from4 = pattiEntries = globalClass.getArr_double_frag4();
                if (arr_double_from4 != null) {
                    for (int i = 0; i < arr_double_from4.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "4----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from4.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from4.get(i).get("key")) {
                                array_edt[j] = arr_double_from4.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("5")) {
                ArrayList<HashMap<String, Integer>> arr_double_from5 = pattiEntries = globalClass.getArr_double_frag5();
                if (arr_double_from5 != null) {
                    for (int i = 0; i < arr_double_from5.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "5----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from5.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from5.get(i).get("key")) {
                                array_edt[j] = arr_double_from5.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("6")) {
                ArrayList<HashMap<String, Integer>> arr_double_from6 = pattiEntries = globalClass.getArr_double_frag6();
                if (arr_double_from6 != null) {
                    for (int i = 0; i < arr_double_from6.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "6----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from6.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from6.get(i).get("key")) {
                                array_edt[j] = arr_double_from6.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("7")) {
                ArrayList<HashMap<String, Integer>> arr_double_from7 = pattiEntries = globalClass.getArr_double_frag7();
                if (arr_double_from7 != null) {
                    for (int i = 0; i < arr_double_from7.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "7----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from7.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from7.get(i).get("key")) {
                                array_edt[j] = arr_double_from7.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("8")) {
                ArrayList<HashMap<String, Integer>> arr_double_from8 = pattiEntries = globalClass.getArr_double_frag8();
                if (arr_double_from8 != null) {
                    for (int i = 0; i < arr_double_from8.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "8----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from8.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from8.get(i).get("key")) {
                                array_edt[j] = arr_double_from8.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("9")) {
                ArrayList<HashMap<String, Integer>> arr_double_from9 = pattiEntries = globalClass.getArr_double_frag9();
                if (arr_double_from9 != null) {
                    for (int i = 0; i < arr_double_from9.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "9----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from9.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from9.get(i).get("key")) {
                                array_edt[j] = arr_double_from9.get(i).get("val");
                            }
                        }
                    }
                }
            } else if (pattiType.equals("0")) {
                ArrayList<HashMap<String, Integer>> arr_double_from0 = pattiEntries = globalClass.getArr_double_frag0();
                if (arr_double_from0 != null) {
                    for (int i = 0; i < arr_double_from0.size(); i++) {
                        for (int j = 0; j < arraylist.size(); j++) {
                            Log.e("TAG", "0----------------------");
                            Log.e("TAG", arraylist.get(j).getNumbers() + "--" + arr_double_from0.get(i).get("key"));
                            if (arraylist.get(j).getNumbers() == arr_double_from0.get(i).get("key")) {
                                array_edt[j] = arr_double_from0.get(i).get("val");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the sum within the app only, under action "intentd", with extras "val" (the total) and
     * "patti" (this adapter's type), to whatever receiver registered for that action.
     */
    private void handleTotal(int total) {
        Intent intent = new Intent("intentd");
        intent.putExtra("val", total);
        intent.putExtra("patti", pattiType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Reformats a timestamp in year-month-day, 'T', hours:minutes:seconds form into day, short
     * English month name, comma and year. Both formats are built on each call.
     */
    public String parseDate(String inputDateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        String output = null;
        Date date = null;
        try {
            date = inputFormat.parse(inputDateStr);
            // When parsing fails, output stays null, so the method returns null after printing the
            // stack trace.
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Runs for each row shown. The setText at the end fires the holder's watcher, so binding alone
     * stores the amount again, rebuilds the saved list and broadcasts a total.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The row's number is shown as text and is also the key under which its amount is saved.
        int num = arraylist.get(position).getNumbers();
        holder.tv_num.setText("" + (num));
        holder.edt_num.setId(position);
        // This must come before setText below. The watcher writes into array_edt at its stored
        // position, so without this update a recycled holder would write the new row's text into
        // the slot of the row it showed before.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());

        // An amount is written back only when one has been entered for this row; other rows are
        // emptied, as a reused view may still show another row's amount.
        if (array_edt[holder.getAdapterPosition()] > 0) {
            // Amounts from 1 to 9 are shown again here, although onTextChanged leaves them out of
            // both the total and the saved list.
            holder.edt_num.setText("" + array_edt[holder.getAdapterPosition()]);
        } else {
            holder.edt_num.setText("");
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new holder gets its own watcher instance, so the positions of different visible
        // rows never overwrite one another.
        View view = mInflater.inflate(R.layout.row_single, parent, false);
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_num;
        EditText edt_num;
        public MyCustomEditTextListener myCustomEditTextListener;

        /**
         * The watcher is attached once per holder and stays across rebinds. This is why binding
         * updates its position instead of adding a new watcher.
         */
        ViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            edt_num = itemView.findViewById(R.id.edt_num);
            // Input to the amount field passes through an InputFilterMin built with 10.
            edt_num.setFilters(new InputFilter[]{new InputFilterMin(10)});
            this.myCustomEditTextListener = myCustomEditTextListener;
            edt_num.addTextChangedListener(myCustomEditTextListener);
        }
    }

    /**
     * Turns any change in one row's field into a full recalculation: that row's amount is updated,
     * then all rows are rescanned for the total and the saved list.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * Index into array_edt that this watcher writes to, set by updatePosition on every bind.
         */
        private int position;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            total = 0;
            // The list is the one GlobalClass holds for this type (the constructor takes it), or a
            // new one, rebuilt in place: an edit that leaves no row at 10 or more empties it too.
            if (pattiEntries == null) {
                pattiEntries = new ArrayList<>();
            }
            pattiEntries.clear();
            // Text that is not a plain int, such as a value above 2147483647, makes parseInt
            // throw NumberFormatException. Empty text zeroes the row; every edit sends the total.
            array_edt[position] = s.length() > 0 ? Integer.parseInt(s.toString()) : 0;
            // Only rows holding 10 or more count. Example: amounts 5, 10 and 25 give a total of 35
            // and two saved maps, and the row holding 5 is left out of both.
            for (int i = 0; i < arraylist.size(); i++) {
                if (array_edt[i] >= 10) {
                    total = total + array_edt[i];

                    // Each counted row adds a map of "key" (the row number) and "val" (the
                    // amount), then hands the same list to this type's GlobalClass setter. The
                    // setter therefore runs once per counted row, each time with the list built so
                    // far, and the last call carries every counted row.
                    if (pattiType.equals("1")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag1(pattiEntries);
                    } else if (pattiType.equals("2")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag2(pattiEntries);
                    } else if (pattiType.equals("3")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag3(pattiEntries);
                    } else if (pattiType.equals("4")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag4(pattiEntries);
                    } else if (pattiType.equals("5")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag5(pattiEntries);
                    } else if (pattiType.equals("6")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag6(pattiEntries);
                    } else if (pattiType.equals("7")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag7(pattiEntries);
                    } else if (pattiType.equals("8")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag8(pattiEntries);
                    } else if (pattiType.equals("9")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag9(pattiEntries);
                    } else if (pattiType.equals("0")) {
                        HashMap<String, Integer> data = new HashMap<>();
                        data.put("key", arraylist.get(i).getNumbers());
                        data.put("val", array_edt[i]);
                        pattiEntries.add(data);
                        globalClass.setArr_double_frag0(pattiEntries);
                    }
                }
            }
            // A broadcast goes out on every change, with 0 when no row reaches 10.
            handleTotal(total);
        }

        /**
         * Called from onBindViewHolder with the holder's adapter position, before its text is set.
         */
        public void updatePosition(int position) {
            this.position = position;
        }

        /**
         * Nothing is done before or after a change; all work happens in onTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
