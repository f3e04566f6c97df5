/*
 * Checks that FlowLayout builds one child per adapter item and wraps the children into rows. Each
 * child is a fixed 40 by 20 px view in a 100 px wide layout, so a row is 20 px high. After items
 * are added and notifyDataSetChanged is called, the layout rebuilds its children from the adapter.
 * layout() measures and places it the way a parent would.
 */
package com.seltavan.opern.tools.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {
    @Test
    public void wrapsRowsAndRefillsOnDataChange() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return items.size(); }
            public Object getItem(int i) { return items.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convertView, ViewGroup parent) {
                View view = new View(context);
                // Every child gets the same fixed size and no margins, which the asserted offsets
                // rely on.
                view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
                return view;
            }
        };
        FlowLayout flowLayout = new FlowLayout(context, null);
        flowLayout.setAdapter(adapter);
        layout(flowLayout);
        // Two 40 px views fit in 100 px; the third starts a second row.
        assertEquals(40, flowLayout.getMeasuredHeight());
        assertEquals(40, flowLayout.getChildAt(1).getLeft());
        // The third child would end at 120 px, past the 100 px width, so it wraps to left 0 on a
        // second row at top 20.
        assertEquals(0, flowLayout.getChildAt(2).getLeft());
        assertEquals(20, flowLayout.getChildAt(2).getTop());

        items.add("d");
        items.add("e");
        adapter.notifyDataSetChanged();
        // Five items make rows of 2, 2 and 1, so the height is 3 × 20 = 60 and the fifth child
        // sits at top 40.
        layout(flowLayout);
        assertEquals(5, flowLayout.getChildCount());
        assertEquals(60, flowLayout.getMeasuredHeight());
        assertEquals(40, flowLayout.getChildAt(4).getTop());
    }

    private void layout(FlowLayout flowLayout) {
        // The height spec is UNSPECIFIED so the measured height is what the rows need; the layout
        // is then placed at exactly that height.
        flowLayout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flowLayout.layout(0, 0, 100, flowLayout.getMeasuredHeight());
    }
}
