/*
 * Lists numbers with one editable amount per row for one patti type, "0" to "9", and keeps the
 * entered amounts in GlobalClass so that a new adapter can show them again. The constructor copies
 * the saved entries for that type into array_edt, which holds each row's amount. Each holder owns
 * one MyCustomEditTextListener, and onBindViewHolder updates its position before setting the row's
 * text, so every text change, typed or caused by binding, lands on the right row. Each change
 * rebuilds the total and the saved entries from all rows, then broadcasts the total together with
 * the patti type.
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

public class PattiSAdapter extends RecyclerView.Adapter<PattiSAdapter.ViewHolder> {

    /**
     * Built from the activity in the constructor; onCreateViewHolder inflates every row with it.
     */
    private LayoutInflater mInflater;
    /**
     * Rows to show: row i shows the number from getNumbers(), and its amount lives at
     * array_edt[i].
     */
    private ArrayList<ModelSingle> arraylist;
    /**
     * Amount per row, parallel to arraylist and sized once in the constructor, so the list must
     * keep that size while the adapter is in use. Zero means no amount.
     */
    private int[] array_edt;
    private Context context;
    /**
     * Picks which of the ten GlobalClass lists is read in the constructor and written on each
     * edit. Any value other than "0" to "9" restores nothing and saves nothing, and a null value
     * throws at the first equals call in the constructor.
     */
    String pattiType;
    /**
     * Sum of the amounts of 10 or more; it is reset and recomputed on every text change, then
     * broadcast.
     */
    int total = 0;
    /**
     * Entries of the form key = row number, val = amount. It stays null until the constructor
     * finds a saved list for the type or the first edit creates one.
     */
    ArrayList<HashMap<String, Integer>> selectedEntries;
    /**
     * Application object, cast from the context's application context, so the application class
     * must be GlobalClass or the cast throws.
     */
    GlobalClass globalClass;

    // data is passed into the constructor
    public PattiSAdapter(Activity context, ArrayList<ModelSingle> arraylist, TextView totalAmount, String pattiType) {
        // Fields are set only when context is non-null; with a null context the list, the amount
        // array and the inflater stay null.
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
            this.arraylist = arraylist;
            // Every row starts at zero, so rows with no saved entry show an empty field.
            array_edt = new int[arraylist.size()];
            for (int i = 0; i < this.arraylist.size(); i++) {
                array_edt[i] = 0;
            }
            this.context = context;
            this.pattiType = pattiType;
            globalClass = (GlobalClass) context.getApplicationContext();
            // Each branch restores from the GlobalClass list for its type. For every saved entry,
            // every row whose number equals the entry's key takes its val, and with duplicate keys
            // the later entry wins. Example: a saved {key=5, val=20} and row 3 showing 5 give
            // array_edt[3] = 20. Saved numbers that no row shows are ignored.
            if (this.pattiType.equals("1")) {
                // The chained assignment makes the field and the local the same list; if
                // GlobalClass returns null, the field stays null until the first edit.
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag1();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key") + "--" + selectedEntries.get(j).get("val"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                Log.e("TAG", "set");
                                // Each matching saved entry needs a "val" value, because it is
                                // unboxed into the int array.
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("2")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag2();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "2----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("3")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag3();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "3----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("4")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag4();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "4----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("5")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag5();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "5----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("6")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag6();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "6----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("7")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag7();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "7----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("8")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag8();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "8----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("9")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag9();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "9----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            } else if (this.pattiType.equals("0")) {
                ArrayList<HashMap<String, Integer>> selectedEntries = this.selectedEntries = globalClass.getArr_single_frag0();
                if (selectedEntries != null) {
                    for (int j = 0; j < selectedEntries.size(); j++) {
                        for (int i = 0; i < this.arraylist.size(); i++) {
                            Log.e("TAG", "0----------------------");
                            Log.e("TAG", this.arraylist.get(i).getNumbers() + "--" + selectedEntries.get(j).get("key"));
                            if (this.arraylist.get(i).getNumbers() == selectedEntries.get(j).get("key")) {
                                array_edt[i] = selectedEntries.get(j).get("val");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a local broadcast with action "intent", carrying the total under "val" and the patti
     * type under "patti", so a receiver can tell which type's total changed. It goes through
     * LocalBroadcastManager, so only receivers registered with that manager in this process get
     * it.
     */
    private void handleTotal(int t) {
        Intent i = new Intent("intent");
        i.putExtra("val", t);
        i.putExtra("patti", this.pattiType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    @Override
    public int getItemCount() {
        // One row per list entry; array_edt was sized to match this count at construction.
        return arraylist.size();
    }

    /**
     * Turns a timestamp of year-month-day, a literal T, and hours:minutes:seconds into day,
     * English three-letter month and year, and drops the time of day. Locale.ENGLISH keeps month
     * names independent of the device language. Returns null when the text does not match the
     * input pattern.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "dd MMM, yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    // binds the data to the text view in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The number is shown as plain text; the amount comes from array_edt, not from the model.
        int num = arraylist.get(position).getNumbers();
        holder.numberText.setText("" + num);
        // The amount field's view id becomes the row position, so the id changes each time the
        // holder is reused for another row.
        holder.amountEdit.setId(position);
        // This must run before the setText calls below. setText fires the watcher, which writes
        // into array_edt at its stored position, so a recycled holder with a stale position would
        // overwrite the previous row's amount.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        // Only positive amounts are written back; other rows are emptied, as a reused view may
        // still show another row's amount. Setting the text also recomputes the total and the
        // stored selection, and sends the broadcast.
        if (array_edt[holder.getAdapterPosition()] > 0) {
            holder.amountEdit.setText("" + array_edt[holder.getAdapterPosition()]);
        } else {
            holder.amountEdit.setText("");
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the row's number.
         */
        TextView numberText;
        /**
         * Amount entry; its id is reset to the row position on every bind.
         */
        EditText amountEdit;
        /**
         * Created with the holder and attached once in the constructor; rebinding only moves its
         * position.
         */
        public MyCustomEditTextListener myCustomEditTextListener;

        /**
         * Runs once per created view, and the watcher is added only here, so a field never carries
         * two watchers.
         */
        ViewHolder(View itemView, MyCustomEditTextListener listener) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_num);
            amountEdit = itemView.findViewById(R.id.edt_num);
            // Replaces any filters the layout set with a single InputFilterMin built with 10.
            amountEdit.setFilters(new InputFilter[]{new InputFilterMin(10)});
            this.myCustomEditTextListener = listener;
            amountEdit.addTextChangedListener(myCustomEditTextListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = mInflater.inflate(R.layout.row_single, parent, false);
        // Each holder gets its own watcher, because a watcher stores one row position.
        MyCustomEditTextListener myCustomEditTextListener = new MyCustomEditTextListener();
        return new ViewHolder(view, myCustomEditTextListener);
    }

    /**
     * TextWatcher tied to one holder's amount field; only onTextChanged acts. It writes the new
     * amount into array_edt at its current position, then recomputes the total and the saved
     * entries across the whole list.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * Adapter position of the row that this watcher's field currently shows, set by
         * updatePosition on each bind.
         */
        private int position;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // no op
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // The total and the selection are rebuilt from every row, not just the edited one.
            // The selection is the list GlobalClass holds for this type (the constructor takes
            // it), or a new one, rebuilt in place: an edit that leaves no row at 10 or more
            // empties it too.
            total = 0;
            // A new list is needed only when the constructor found no saved list for this type, or
            // the type is not "0" to "9".
            if (selectedEntries == null) {
                selectedEntries = new ArrayList<>();
            }
            selectedEntries.clear();
            // The text must be a plain integer within int range, otherwise parseInt throws. Empty
            // text zeroes the row, and every edit sends the total.
            array_edt[position] = s.length() > 0 ? Integer.parseInt(s.toString()) : 0;

            // only amounts of at least 10 count towards the total and the stored selection
            for (int j = 0; j < arraylist.size(); j++) {
                if (array_edt[j] >= 10) {
                    // Example: amounts [5, 10, 25] give a total of 35 and two saved entries; the 5
                    // counts for neither.
                    total = total + array_edt[j];
                    // Each qualifying row adds {key=row number, val=amount}, so row number 7 with
                    // amount 15 adds {key=7, val=15}. The setter for the type then receives the
                    // same list object again, once per qualifying row, so at the end of the loop
                    // GlobalClass holds the entries of every row of 10 or more.
                    if (pattiType.equals("1")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag1(selectedEntries);
                    } else if (pattiType.equals("2")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag2(selectedEntries);
                    } else if (pattiType.equals("3")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag3(selectedEntries);
                    } else if (pattiType.equals("4")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag4(selectedEntries);
                    } else if (pattiType.equals("5")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag5(selectedEntries);
                    } else if (pattiType.equals("6")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag6(selectedEntries);
                    } else if (pattiType.equals("7")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag7(selectedEntries);
                    } else if (pattiType.equals("8")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag8(selectedEntries);
                    } else if (pattiType.equals("9")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag9(selectedEntries);
                    } else if (pattiType.equals("0")) {
                        HashMap<String, Integer> hash = new HashMap<>();
                        hash.put("key", arraylist.get(j).getNumbers());
                        hash.put("val", array_edt[j]);
                        selectedEntries.add(hash);
                        globalClass.setArr_single_frag0(selectedEntries);
                    }
                }
            }

            // Sent after the loop, so the broadcast carries the sum over all rows, not only the
            // edited one.
            handleTotal(total);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }

        /**
         * Called by onBindViewHolder before it sets the field's text; the stored value decides
         * where the next change is written.
         */
        public void updatePosition(int position) {
            this.position = position;
        }
    }
}
