// Stand-in for Android-PullToRefresh's base view (not served): a plain layout around the refreshable view;
// pullDown()/pullUp() do what the user's pull gesture does.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only clears the flag. The library also resets its header or footer view.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    /** The user pulls the list down: refreshes if the mode allows it and no refresh is running. */
    public boolean pullDown() {
        if ((mode != Mode.PULL_FROM_START && mode != Mode.BOTH) || listener == null || refreshing) {
            return false;
        }
        refreshing = true;
        listener.onPullDownToRefresh(this);
        return true;
    }

    /** The user pulls the list up at its end: loads more if the mode allows it and no refresh is running. */
    public boolean pullUp() {
        if ((mode != Mode.PULL_FROM_END && mode != Mode.BOTH) || listener == null || refreshing) {
            return false;
        }
        refreshing = true;
        listener.onPullUpToRefresh(this);
        return true;
    }
}
