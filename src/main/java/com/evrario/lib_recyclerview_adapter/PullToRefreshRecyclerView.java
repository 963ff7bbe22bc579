/*
 * Stacks a zero-height header spinner, the list taking the remaining space, and a hidden footer
 * spinner in one vertical layout. Touch handling takes a downward drag only while the list sits at
 * its top, and sizes the header from the drag distance; the list's scroll listener drives loading.
 * Both paths share the refreshing and loading flags, so neither can start while the other runs,
 * and only finishRefresh clears them.
 */
package com.evrario.lib_recyclerview_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;

/**
 * A list with a spinner above it and one below it. Pulling the list down from its top past the
 * refresh height calls the listener's onRefresh; scrolling it to its end calls onLoadMore. Each
 * keeps its spinner shown until finishRefresh (also finishLoading, refreshComplete) ends it.
 */
public class PullToRefreshRecyclerView extends LinearLayout
        implements PullToRefreshLayout, PullToRefreshBase, PullToRefreshView, RefreshLayout, RefreshView {
    private final ProgressBar header;
    private final PullableRecyclerView recyclerView;
    private final ProgressBar footer;
    /**
     * Halved pull distance that starts a refresh: 60 dp, which is 120 px at density 2.
     */
    private final int refreshHeight;
    /**
     * Minimum downward movement before the layout takes the gesture from the list, so taps and
     * small jitters still reach the rows.
     */
    private final int touchSlop;
    private PullToRefreshLayout.OnRefreshListener listener;
    private boolean allowRefresh = true;
    private boolean allowLoad = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * Finger Y at the last ACTION_DOWN; both touch methods measure the pull from it.
     */
    private float downY;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        // Height 0 hides the header until a pull stretches it.
        addView(header, LayoutParams.MATCH_PARENT, 0);
        recyclerView = new PullableRecyclerView(context);
        // Height 0 with weight 1 gives the list all the space the header and footer leave.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    loadMoreAtEnd();
                }
            }
        });
    }

    public PullableRecyclerView getPullableRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshListener(PullToRefreshLayout.OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isAllowRefresh() {
        return allowRefresh;
    }

    public void setAllowRefresh(boolean allowRefresh) {
        this.allowRefresh = allowRefresh;
    }

    public boolean isAllowLoad() {
        return allowLoad;
    }

    public void setAllowLoad(boolean allowLoad) {
        this.allowLoad = allowLoad;
    }

    /** Ends the running refresh or load after delayMillis, hiding its spinner. */
    public void finishRefresh(int delayMillis) {
        // Both flags are cleared whichever operation ran, so a new refresh or load can start once
        // the delay passes.
        postDelayed(() -> {
            refreshing = false;
            loading = false;
            setHeaderHeight(0);
            footer.setVisibility(GONE);
        }, delayMillis);
    }

    public void finishLoading(int delayMillis) {
        finishRefresh(delayMillis);
    }

    public void refreshComplete(int delayMillis) {
        finishRefresh(delayMillis);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Takes the gesture once the finger has moved down more than the touch slop since
        // ACTION_DOWN and a pull is allowed; after that onTouchEvent receives the events.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop && canPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the header follows the finger at half its speed
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // This runs only when no child took the down event; returning canPull decides
                // whether this view keeps getting the rest of the gesture.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                return true;
            case MotionEvent.ACTION_UP:
                // Example: with refreshHeight 120, a 300 px drag gives pulled 150, so the refresh
                // starts and the header stays at 120 until finishRefresh.
                if (pulled >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                    return true;
                }
                // a shorter pull springs back, as does a cancelled one
            default:
                setHeaderHeight(0);
                return true;
        }
    }

    private boolean canPull() {
        // Requires the list to be scrolled fully to its top and no refresh or load to be running.
        return allowRefresh && !refreshing && !loading && recyclerView.canPullDown();
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    private void loadMoreAtEnd() {
        RecyclerView.Adapter adapter = getAdapter();
        // Other adapter types, and a missing adapter, do not block loading; a BaseRecyclerAdapter
        // can turn it off through loadMoreEnabled.
        boolean adapterLoads = !(adapter instanceof BaseRecyclerAdapter) || ((BaseRecyclerAdapter<?>) adapter).getLoadMoreEnabled();
        // canPullUp confirms the list can scroll no further, so a load starts at the very end and
        // not on every downward scroll.
        if (allowLoad && adapterLoads && !loading && !refreshing && listener != null && recyclerView.canPullUp()) {
            // Setting the flag before calling the listener keeps later scroll events from asking
            // for the same page again.
            loading = true;
            footer.setVisibility(VISIBLE);
            listener.onLoadMore(this);
        }
    }
}
