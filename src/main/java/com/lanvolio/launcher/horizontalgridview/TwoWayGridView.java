/*
 * Shows every item of a ListAdapter side by side in one horizontally scrolling row. The
 * constructor nests a LinearLayout inside a HorizontalScrollView. setAdapter registers a
 * DataSetObserver, and each data change rebuilds the whole row through fill.
 */
package com.lanvolio.launcher.horizontalgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A grid that scrolls sideways: one row of the adapter's views.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    /**
     * The row that fill empties and refills; it is the scroll view's only child.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        scroll.addView(row);
        addView(scroll);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    /**
     * Builds a fresh view for every position with no convertView, so nothing is recycled. Clicking
     * a child reports its position and the adapter's item id through performItemClick.
     */
    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(child, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }
}
