/*
 * Builds one child view per adapter item and wraps the children into rows that fit the content
 * width. Measuring and layout share a single walk, rows(): onMeasure runs it only to total the
 * height, and onLayout runs it again to place the children, so both agree on where each row
 * breaks. Nothing is shown until setAdapter is called. After that, each data change rebuilds every
 * child from scratch.
 */
package com.seltavan.opern.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltavan.opern.R;

/**
 * Lays its adapter's views left to right in rows, starting a new row when the next view doesn't
 * fit; horizontalSpacing between views, verticalSpacing between rows.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Read once from the FlowLayout styleable in pixels. Both spacings default to 0 when the
     * attribute is absent.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private BaseAdapter adapter;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        a.recycle();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Any later notifyDataSetChanged on the adapter comes back here and rebuilds the children
        // through addViews.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                addViews();
            }
        });
        addViews();
    }

    private void addViews() {
        // Every child is removed first and getView gets a null convertView, so no view is reused
        // and the adapter builds each row anew.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured before rows() reads their measured widths and heights.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are computed over the width inside the padding. For example, a width of 480 with 16
        // px padding on each side gives a maxWidth of 448.
        int height = rows(width - getPaddingLeft() - getPaddingRight(), false);
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the width actually granted, minus the same padding, so the row breaks match the
        // ones found during measuring.
        rows(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the children in rows no wider than maxWidth, placing them when layout is set; returns
     * the height of all rows.
     */
    private int rows(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 guard puts the first view of a row in place even when it is wider than
            // maxWidth, so no empty row appears. Example: maxWidth 300, views 120 wide, spacing
            // 10. The views land at x 0 and 130, then x is 260, and 260 + 120 = 380 > 300, so the
            // third view wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row adds its height but no trailing verticalSpacing.
        return y + rowHeight;
    }
}
