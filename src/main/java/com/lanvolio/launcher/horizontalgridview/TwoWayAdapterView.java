/*
 * Abstract FrameLayout base for adapter-driven views that report item clicks. Subclasses own the
 * adapter through getAdapter and setAdapter, and call performItemClick when a child is tapped. The
 * call is then forwarded to the single registered listener.
 */
package com.lanvolio.launcher.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A view whose children come from an adapter and report item clicks.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Only one listener is held; setting another replaces it, and null clears it.
     */
    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns false when no listener is set, so the caller can tell whether the click was handled.
     * The listener receives this view as the parent.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
