/*
 * Measures SpacesItemDecoration's offsets on a real three-column GridLayoutManager. gutters() lays
 * out six 10 px cells in a 300 px square and asks the decoration for each child's Rect. It joins
 * the four sides of every cell into one string that is compared whole, so a change to any side of
 * any cell fails the test.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpacesItemDecorationTest {

    /** Left/right/top/bottom gutters of the first six items of a 3-column grid, 30 px spacing. */
    private static String gutters(boolean includeEdge) {
        // Built but not set up: the activity serves only as a Context for the RecyclerView and its
        // layout manager.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).get();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand creates the six children; without this getChildCount()
        // is zero and the string would be empty.
        grid.layout(0, 0, 300, 300);
        SpacesItemDecoration decoration = new SpacesItemDecoration(3, 30, includeEdge);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            // A new RecyclerView.State is passed because the decoration is called outside a layout
            // pass.
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            out.append(rect.left).append('/').append(rect.right).append('/').append(rect.top).append('/').append(rect.bottom).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void edgesGetTheSpacingToo() {
        // Read each cell as left/right/top/bottom. Across a row the sides go 30/10, 20/20 and
        // 10/30, so each cell takes 40 and each inner gap adds up to 30, like the outer edges.
        // Only the first row has a top of 30, and every bottom is 30.
        assertEquals("30/10/30/30 20/20/30/30 10/30/30/30 30/10/0/30 20/20/0/30 10/30/0/30", gutters(true));
    }

    @Test
    public void withoutEdgesOnlyInnerGaps() {
        // Without edges each cell takes 20 and the inner gaps still add up to 30 (20+10, 10+20),
        // with 0 at the outer sides; the 30 between rows moves to the second row's top.
        assertEquals("0/20/0/0 10/10/0/0 20/0/0/0 0/20/30/0 10/10/30/0 20/0/30/0", gutters(false));
    }
}
